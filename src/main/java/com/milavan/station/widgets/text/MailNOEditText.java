/*
 * Mail number field that uses a single input filter, set at construction, to drop spaces, line
 * feeds, tabs and carriage returns from anything typed or pasted, on top of the scan and clear
 * behavior it inherits. setFilters replaces any filters set before init() runs.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 屏蔽回车，空格
 */
public class MailNOEditText extends StationScanClearEditText {
    private static final String SPACE = " ";
    private static final String NEW_LINE = "\n";
    private static final String TAB = "\t";
    private static final String ENTER = "\r";
    private static final String REPLACE_TEXT = "";

    private boolean contains(String text) {
        return text.contains(SPACE) || text.contains(NEW_LINE) ||
                text.contains(TAB) || text.contains(ENTER);
    }

    public MailNOEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MailNOEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MailNOEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Returning null keeps the input as is, so an empty source, as in a deletion, passes
        // untouched. A single blank character becomes empty, and longer input loses every blank,
        // so pasting 'AB 12' with a trailing newline inserts 'AB12'.
        setFilters(new InputFilter[] { (source, start, end, dest, dstart, dend) -> {
            if (source.length() == 1) {
                if (contains(source.toString())) {
                    return REPLACE_TEXT;
                }
            } else if (source.length() > 1) {
                String text = source.toString();
                if (contains(text)) {
                    return text.replace(SPACE, REPLACE_TEXT).replace(NEW_LINE, REPLACE_TEXT)
                        .replace(TAB, REPLACE_TEXT).replace(ENTER, REPLACE_TEXT);
                }
            }
            return null;
        }});
    }
}
