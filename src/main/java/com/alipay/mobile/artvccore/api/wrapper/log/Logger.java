/*
 * Logging interface with one method per level from verbose to error, each taking a tag and a
 * message and returning an int; error adds an overload with a Throwable.
 */
package com.alipay.mobile.artvccore.api.wrapper.log;

import com.taobao.verify.Verifier;

public interface Logger {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public int v(String tag, String msg);

    public int d(String tag, String msg);

    public int i(String tag, String msg);

    public int w(String tag, String msg);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);
}
