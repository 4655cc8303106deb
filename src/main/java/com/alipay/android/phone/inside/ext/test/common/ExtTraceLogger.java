/*
 * Writes each message through LoggerFactory.f(), with the tag prefixed by "InsideExtTest_".
 */
package com.alipay.android.phone.inside.ext.test.common;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class ExtTraceLogger {

    public static void logTrace(String tag, String message) {
        LoggerFactory.f().b("InsideExtTest_" + tag, message);
    }
}
