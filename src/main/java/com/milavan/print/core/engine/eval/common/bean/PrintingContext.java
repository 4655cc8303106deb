/*
 * Carries a document's position in a run (total and index) and a start timestamp taken when the
 * object is created. formatStartTime renders that timestamp with a pattern the caller supplies.
 */
package com.milavan.print.core.engine.eval.common.bean;

import lombok.Data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * print context
 **/
@Data
public class PrintingContext {

    final int total;

    final int index;

    @SuppressWarnings("all")
    private long taskStartMillis = System.currentTimeMillis();

    private Object taskStartTime;

    public PrintingContext(int total, int index) {
        this.total = total;
        this.index = index;
    }

    /**
     * documentCount and documentNumber return the same values as total and index under other
     * names.
     */
    public int documentCount() {
        return total;
    }

    public int documentNumber() {
        return index;
    }

    /**
     * format as time string
     * @param pattern date format
     * @return formatted date
     */
    public String formatStartTime(String pattern){
        Date date =new Date(taskStartMillis);
        // A new SimpleDateFormat is built on each call, so each call may use a different pattern;
        // an invalid pattern makes this constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

}
