/*
 * Weex component backed by a TextView whose tel property shows a phone number as a tappable link
 * to a tel: URI.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 自定义文本控件
 */

public class RichText extends WXComponent<TextView> {
    public RichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean lazy) {
        super(instance, dom, parent, lazy);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView view = new TextView(context);
        // LinkMovementMethod lets taps reach the URLSpan set in setTelLink; without it the number
        // would show but not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @WXComponentProp(name = "tel")
    public void setTelLink(String tel) {
        SpannableString spannableString = new SpannableString(tel);
        URLSpan urlSpan = new URLSpan("tel:"+tel);
        // The span covers the whole string, from 0 to tel.length(). For "12345", the link text is
        // 12345 and the target is tel:12345.
        spannableString.setSpan(urlSpan, 0, tel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) getRealView()).setText(spannableString);
    }
}
