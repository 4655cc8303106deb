package com.milavan.sdk.humanactivities.mtop;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Result of a request started through CNMtopNetwork; system and business errors both end in onFail.
 */
public interface ICNMtopResultListener {

    void onSuccess(MtopResponse mtopResponse);

    void onFail(MtopResponse mtopResponse);
}
