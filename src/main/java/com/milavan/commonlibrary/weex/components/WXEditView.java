/*
 * Weex component that shows an EditText: initView builds the host view with a fixed size and a
 * hint, and the "param" property writes its value into that view as text.
 */
package com.milavan.commonlibrary.weex.components;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXEditView extends WXComponent<EditText> {

    public WXEditView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean lazy) {
        super(instance, dom, parent, instanceId, lazy);
    }

    @Override
    protected void initView() {
        EditText mEditText = new EditText(mInstance.getContext());
        // LinearLayout.LayoutParams takes raw pixels, so this is 1000 by 500 pixels on every
        // screen density.
        mEditText.setLayoutParams(new LinearLayout.LayoutParams(1000, 500));
        mEditText.setHint("weex tag test");
        // Storing the view in mHost makes it the component's host; setLocation writes through
        // mHost, so it depends on initView having run first.
        mHost = mEditText;
    }

    @WXComponentProp(name = "param")
    public void setLocation(String new_text) {
        mHost.setText(new_text);
    }

    @WXComponentProp(name = "param2")
    public void setName(String new_text2) {
    }


}
