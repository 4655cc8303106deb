/*
 * A TextView that takes text in which pairs of dollar signs mark highlighted runs, strips the
 * markers and colours each run. setRichText stores the raw content. getSpanInfos removes the
 * markers while recording each run's start and end in mSpanInfos, and stringToRichString turns
 * those ranges into colour spans on the stripped text. Because the ranges live in a shared field,
 * getSpanInfos has to run before stringToRichString for the same content.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavan.sdk.common.module.SpanInfo;

import java.util.ArrayList;

public class SendRecordRichTextView extends TextView{
    private static final String CHAR = "$";
    private static final String RegexCHAR = "\\"+CHAR;
    /**
     * 存储区间
     */
    private ArrayList<SpanInfo> mSpanInfos = new ArrayList<>();

    /**
     * 需要进行转化的String
     */
    private String mContent;
    int index;
    public SendRecordRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SendRecordRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendRecordRichTextView(Context context) {
        super(context);
    }

    /**
     * 获取富文本区间数组
     */
    public String getSpanInfos() {
        String newStr = "";
        newStr = mContent;

        mSpanInfos.clear();

        // A null content makes indexOf throw, which is swallowed here, so null is returned and
        // stringToRichString then shows empty text.
        try {
            while (true) {
                // Each pass finds the first two remaining $ signs, and the span ends one earlier
                // because the opening $ is removed before the run. Example: "a$bc$d" gives start
                // 1, close 4, span 1 to 3 and the text "abcd", so "bc" is coloured. A lone $ has
                // no closing partner and stays in the text.
                final int oldStartIndex = newStr.indexOf(CHAR, 0);
                final int oldCloseIndex = newStr.indexOf(CHAR, oldStartIndex + 1);
                if ((oldCloseIndex >= 0) && (oldStartIndex >= 0) && (oldCloseIndex >= oldStartIndex)) {
                    final int newStartIndex = oldStartIndex;
                    final int newCloseIndex = oldCloseIndex - 1;
                    final SpanInfo arrayStruct = new SpanInfo(newStartIndex, newCloseIndex, 0xFF1A87F6);
                    // Both removals hit the pair just found, since earlier pairs are already gone.
                    // Ranges recorded earlier stay valid because every later removal happens to
                    // their right.
                    newStr = newStr.replaceFirst(RegexCHAR, "");
                    newStr = newStr.replaceFirst(RegexCHAR, "");

                    mSpanInfos.add(arrayStruct);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return newStr;
    }

    /**
     * 设置富文本字符串
     */
    public void setRichText(String content) {
        this.mContent = content;
        mSpanInfos.clear();
        // getSpanInfos is evaluated as the argument, so the ranges are filled before the spans are
        // applied.
        setText(stringToRichString(getSpanInfos()));
    }

    /**
     * 将string转化为RichString
     */
    public SpannableString stringToRichString(String string) {
        SpannableString rSpannableString;
        if (TextUtils.isEmpty(string)) {
            rSpannableString = new SpannableString("");
        } else {
            rSpannableString = new SpannableString(string);
            for (int i = 0; i < mSpanInfos.size(); i++) {
                // Inclusive-exclusive: the end index is the first uncoloured character, and text
                // inserted at the run's start joins the run.
                rSpannableString.setSpan(new ForegroundColorSpan(mSpanInfos.get(i).getColor()), mSpanInfos.get(i).getStartIndex(), mSpanInfos.get(i).getEndIndex(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return rSpannableString;
    }

}
