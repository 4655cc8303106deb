/*
 * Declares one call that submits a station's answer to a complaint result, with a remark and
 * images.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

/**
 * imgUrls arrives as one String, so several images must share it; agreeResult and noTellCustomer
 * are plain flags.
 */
public interface IQueryComplainProcessAPI {

    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;
    /** 申诉结果 */
    void submitInfo(long complainId, boolean agreeResult,
                    String complainRemark, String imgUrls,
                    boolean noTellCustomer,  long userId);
}
