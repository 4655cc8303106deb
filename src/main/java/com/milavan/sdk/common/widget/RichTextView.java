/*
 * A TextView that fills $title$ placeholders in a template with the values of SmsTemplateAttribute
 * entries and colors each inserted value. setRichText stores the content and attributes and clears
 * old spans. getSpanInfos then substitutes placeholders while recording a SpanInfo for each
 * insertion, and stringToRichString applies a foreground color span per record. The color swap set
 * by the five-argument overload stays in effect for later two-argument calls.
 */
package com.milavan.sdk.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.module.SpanInfo;

import java.util.ArrayList;

public class RichTextView extends TextView {

    /**
     * getSpanInfos appends to this list, so both setRichText overloads clear it before rebuilding.
     */
    private ArrayList<SpanInfo> mSpanInfos = new ArrayList<>();
    private SmsTemplateAttribute[] mSmsTemplateAttributes;
    private String mContent;
    int index;
    private int mBeforColor;
    private int mAfterColor;
    private boolean mNeedChangeColor;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 将模板中的 $title$ 替换为对应的值，并记录各值的着色区间
     *
     * @return 替换后的文本
     */
    public String getSpanInfos() {
        String content = mContent;
        // mContent and mSmsTemplateAttributes must both be non-null. Attributes are handled in
        // array order, and every occurrence of one title is replaced before the next title is
        // processed.
        for (int i = 0; i < mSmsTemplateAttributes.length; i++) {
            while (content.contains("$" + mSmsTemplateAttributes[i].getTitle() + "$")) {
                // Each pass replaces the first remaining occurrence of the placeholder.
                int index = content.indexOf("$" + mSmsTemplateAttributes[i].getTitle() + "$", 0);
                String value = mSmsTemplateAttributes[i].getValue();
                if (TextUtils.isEmpty(value)) {
                    // A null or empty value becomes "", so the placeholder is removed and a
                    // zero-length span is recorded.
                    value = "";
                }
                // Example: in "Hi $name$!" with value "Bob", the index is 3 and the placeholder
                // length is 4 + 2 = 6, giving "Hi Bob!".
                content = content.substring(0, index) + value
                        + content.substring(index + mSmsTemplateAttributes[i].getTitle().length() + 2);
                // When the swap is on, an attribute whose color equals beforeColor is painted with
                // afterColor. Any other attribute keeps its own color.
                if (mNeedChangeColor && mSmsTemplateAttributes[i].getColor() == mBeforColor) {
                    mSpanInfos.add(new SpanInfo(index, index + value.length(), mAfterColor));
                } else {
                    mSpanInfos.add(new SpanInfo(index, index + value.length(), mSmsTemplateAttributes[i].getColor()));
                }
                // Spans that start after the replaced placeholder shift by the value length minus
                // the placeholder length, which is 3 - 6 = -3 in the "Bob" example. The new span
                // starts exactly at index, so it is not shifted.
                for (SpanInfo mSpanInfo : mSpanInfos) {
                    if (mSpanInfo.getStartIndex() > index) {
                        mSpanInfo.setStartIndex(mSpanInfo.getStartIndex() + value.length() - mSmsTemplateAttributes[i].getTitle().length() - 2);
                        mSpanInfo.setEndIndex(mSpanInfo.getEndIndex() + value.length() - mSmsTemplateAttributes[i].getTitle().length() - 2);
                    }
                }
            }
        }
        return content;
    }

    /**
     * 设置富文本
     */
    public void setRichText(String content, SmsTemplateAttribute[] smsTemplateAttributes) {
        this.mContent = content;
        this.mSmsTemplateAttributes = smsTemplateAttributes;
        mSpanInfos.clear();
        setText(stringToRichString(getSpanInfos()));
    }

    /**
     * 设置富文本
     *
     * @param beforeColor     需要替换的颜色
     * @param afterColor      替换后的颜色
     * @param needChangeColor 是否替换颜色
     */
    public void setRichText(String content, SmsTemplateAttribute[] smsTemplateAttributes,
                            int beforeColor, int afterColor,
                            boolean needChangeColor) {
        this.mContent = content;
        this.mSmsTemplateAttributes = smsTemplateAttributes;
        mSpanInfos.clear();
        this.mBeforColor = beforeColor;
        this.mAfterColor = afterColor;
        this.mNeedChangeColor = needChangeColor;
        setText(stringToRichString(getSpanInfos()));
    }


    /**
     * string 变 richString
     */
    public SpannableString stringToRichString(String content) {
        SpannableString spannableString;
        // Empty content yields an empty SpannableString, and no recorded spans are applied.
        if (TextUtils.isEmpty(content)) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(content);
            for (int i = 0; i < mSpanInfos.size(); i++) {
                // SPAN_INCLUSIVE_EXCLUSIVE means the color also extends to text inserted at a
                // span's start, but not to text inserted at its end.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mSpanInfos.get(i).getColor());
                spannableString.setSpan(colorSpan, mSpanInfos.get(i).getStartIndex(), mSpanInfos.get(i).getEndIndex(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
