/*
 * Declares one call that returns a write URL for an upload of the given type.
 */
package com.milavan.station.api;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

public interface IGetOssWriteUrlAPI {

    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * Callers must check the returned String for null before using it.
     */
    @Nullable
    String getosswriteurl(String type);
}
