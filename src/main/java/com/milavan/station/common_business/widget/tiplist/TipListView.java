/*
 * Shows receiver tips as a vertical stack of TextViews, one for each tip with non-empty text. Each
 * render call throws away the old lines and builds them again from the list. styled turns a tip's
 * spans into colour or bold spans, after clamping each range to the text. The view is GONE when no
 * line was added and VISIBLE otherwise.
 */
package com.milavan.station.common_business.widget.tiplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.ocr.model.userinfo.Span;
import com.milavan.station.ocr.model.userinfo.TextStyle;

import java.util.List;

/**
 * The receiver tips of the check-in form, one line per TextStyle. A span whose style names a
 * colour ("#RRGGBB") colours its range; the style "bold" makes it bold. No tips hide the view.
 */
public class TipListView extends LinearLayout {

    public TipListView(Context context) {
        this(context, null);
    }

    public TipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void render(List<TextStyle> tips) {
        // Old lines are cleared first, so a second render replaces the tips instead of appending
        // to them.
        removeAllViews();
        if (tips == null || tips.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        for (TextStyle tip : tips) {
            // Null tips and tips without text add no blank line.
            if (tip == null || TextUtils.isEmpty(tip.getText())) {
                continue;
            }
            TextView line = new TextView(getContext());
            line.setText(styled(tip));
            addView(line);
        }
        // Visibility is decided by the lines actually added, so a list like [null, ""] still hides
        // the view.
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private static CharSequence styled(TextStyle tip) {
        String text = tip.getText();
        SpannableString result = new SpannableString(text);
        // Without spans the tip is shown as plain text.
        if (tip.getSpans() == null) {
            return result;
        }
        for (Span span : tip.getSpans()) {
            // The range is clamped to the text. For "abc", a span from -2 to 10 becomes 0 to 3,
            // and a span from 2 to 1 is skipped by the check below.
            int start = Math.max(0, span.getStart());
            int end = Math.min(text.length(), span.getEnd());
            if (start >= end || TextUtils.isEmpty(span.getStyle())) {
                continue;
            }
            String style = span.getStyle();
            if (style.startsWith("#")) {
                try {
                    // Color.parseColor throws IllegalArgumentException for text it cannot read as
                    // a colour; the catch below leaves that range plain.
                    result.setSpan(new ForegroundColorSpan(Color.parseColor(style)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException ignored) {
                    // not a colour: the range keeps the default look
                }
            } else if ("bold".equalsIgnoreCase(style)) {
                // The word is matched without case, so "BOLD" also works; a style that is neither
                // a colour nor bold adds nothing.
                result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
