/*
 * Callback that receives a Throwable to report.
 */
package com.milavan.wireless.cdss.utils;

public interface ExceptionReporterAdapter {
    void report(Throwable e);
}
