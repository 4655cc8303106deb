/*
 * Colours chosen parts of a price text in a spannable copy of it.
 */
package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colors the given parts of a price text, each found after the one before it.
 */
public class PriceTextFormatter {

    public static SpannableStringBuilder highlight(String text, String[] parts, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = 0;
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            // The search starts after the last match. For "1 of 1" and parts {"1","1"}, the spans
            // cover index 0 and then index 5. A part that is missing or empty is skipped, and the
            // search start does not move.
            int start = text.indexOf(part, from);
            if (start < 0) {
                continue;
            }
            int end = start + part.length();
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return builder;
    }
}
