/*
 * Builds one spannable string from the tags and sets it as the view's text, replacing any earlier
 * text. For example, a stroke tag "A" and a filled tag "B" with separator " " give "A B", where A
 * is drawn in its color and B in white on its color; the separator has no span.
 */
package com.milavan.commonlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * A line of small tags: each tag's text in its color, outlined tags as colored text, filled tags
 * as white text on the color, one separator between tags.
 */
public class CustomTagView extends TextView {

    /**
     * color is a color int handed straight to the spans, not a resource id.
     */
    public static class TagItem {
        public final String text;
        public final int color;
        public final boolean stroke;

        public TagItem(String text, int color, boolean stroke) {
            this.text = text;
            this.color = color;
            this.stroke = stroke;
        }
    }

    public CustomTagView(Context context) {
        super(context);
    }

    public CustomTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(List<TagItem> tags, String separator) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An empty list gives empty text.
        for (TagItem tag : tags) {
            // The check uses the builder's length, so when the first tag's text is empty no
            // separator goes before the next tag.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            int start = builder.length();
            builder.append(tag.text);
            int end = builder.length();
            if (tag.stroke) {
                // Exclusive on both ends, so each span covers only its tag's text and not the
                // separator around it.
                builder.setSpan(new ForegroundColorSpan(tag.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // The background span fills the tag, and the white foreground keeps the text
                // readable on it.
                builder.setSpan(new BackgroundColorSpan(tag.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }
}
