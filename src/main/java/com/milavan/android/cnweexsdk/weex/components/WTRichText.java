/*
 * Extends the Weex text component with a tags property that styles ranges of its text. setTags
 * reads the text from the DOM attributes and adds link and color spans to the Spannable kept as
 * the DOM object's extra. It then enables link movement on the host view. Tapping a link span
 * calls setTags again with the stored tags instead of opening its URL.
 */
package com.milavan.android.cnweexsdk.weex.components;

import android.os.Parcel;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.taobao.verify.Verifier;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WTRichText extends WXText {

    /**
     * Kept so that a link tap can apply the same tags again.
     */
    private ArrayList<HashMap<String, Object>> mTags;

    public WTRichText(WXSDKInstance instance,
                      WXDomObject node, WXVContainer parent,
                      String instanceId, boolean lazy) {
        super(instance, node, parent, lazy);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * WTRichText 支持tags标签属性，格式：tags="{array,tag}"其中tag格式为{start,end,color,href}
     * start:左区间 end:右区间 color:该区间文字颜色 href:该区间文字点击链接
     * @param tags
     */
    @WXComponentProp(name = "tags")//tag格式为{start,end,color,href}
    public void setTags(ArrayList<HashMap<String, Object>> tags) {
        // Stored before the empty check, so a null or empty list still replaces earlier tags. The
        // DOM extra must be a Spannable, and start and end must be integer strings, since a value
        // such as 3.0 makes parseInt throw.
        this.mTags = tags;
        if (tags == null || tags.size() == 0) return;
        if (mDomObj != null) {
            String text = WXAttr.getValue(mDomObj.attr);
            if (!TextUtils.isEmpty(text)) {
                int textLength = text.length();
                Spannable spannable = (Spannable) mDomObj.getExtra();
                for (HashMap<String, Object> map : tags) {

                    int start = map.get("start") == null ? 0 : Integer.parseInt(map.get("start").toString());

                    int end = map.get("end") == null ? 0 : Integer.parseInt(map.get("end").toString());

                    String color = map.get("color") == null ? "" : map.get("color").toString();

                    String href = map.get("href") == null ? "" : map.get("href").toString();

                    // A tag whose start is not below its end ends the loop, so later tags are not
                    // applied; missing start and end both default to 0 and hit this case.
                    if (start >= end) {
                        return;
                    }
                    // Clamps end to the text length. For length 10, start 3 end 15 styles 3 to 10,
                    // while start 12 end 15 becomes 12 to 10 and is skipped below.
                    if (end > textLength) {
                        end = textLength;
                    }
                    if (start < 0 || start >= end) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(href)) {
                        spannable.setSpan(new WTClickableURLSpan(href), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(color)) {
                        // EXCLUSIVE_INCLUSIVE lets text inserted at the end of the range take the
                        // color too.
                        spannable.setSpan(new ForegroundColorSpan(getTextColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                mHost.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    //通过颜色字符串获得color值，解析失败时返回0
    public int getTextColor(String index) {
        // WXResourceUtils reports an unparsable color as Integer.MIN_VALUE. That value and empty
        // input both give 0, which is fully transparent.
        if (!TextUtils.isEmpty(index)) {
            int color = WXResourceUtils.getColor(index);
            if (color != Integer.MIN_VALUE) {
                return color;
            }
        }
        return 0;
    }


    public class WTClickableURLSpan extends URLSpan {

        public WTClickableURLSpan(Parcel src) {
            super(src);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public WTClickableURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // Replaces URLSpan's default behavior of opening the URL.
            setTags(mTags);
        }

        /**
         * Left empty, so the link gets no default underline or link color and the color span
         * decides its look.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
