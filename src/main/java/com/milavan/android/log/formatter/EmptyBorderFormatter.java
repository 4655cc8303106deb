/*
 * Makes xlog draw no log borders: format ignores the given lines and always returns an empty
 * string.
 */
package com.milavan.android.log.formatter;

import com.elvishew.xlog.formatter.border.BorderFormatter;

public class EmptyBorderFormatter implements BorderFormatter {


    @Override
    public String format(String[] content) {
        return "";
    }
}
