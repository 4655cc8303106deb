package com.milavan.station.phone.weex.component.input;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.widget.weex.STWXEditText;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The station's Weex input: the stock input hosting an STWXEditText, which tells paste from
 * typing. WXInputKeyboard builds its custom keyboard on it.
 */
public class WXInput extends com.taobao.weex.ui.component.WXInput {

    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXInput(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    /** Hides the soft keyboard from this input. */
    public void hideSoftKeyboard() {
        STWXEditText host = (STWXEditText) getHostView();
        if (host != null) {
            InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(host.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected STWXEditText initComponentHostView(@NonNull Context context) {
        return new STWXEditText(context);
    }
}
