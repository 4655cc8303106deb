/*
 * Logs the raw response body of an ad registration request at debug level, whatever the outcome.
 * It takes no retry, callback or state change.
 */
package com.milavan.station.ads.engine.service;

import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.request.MtopSspAdRegisterRequestV2;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RegisterSSPListenerV2 implements IRemoteBaseListener {
    private static final String TAG = RegisterSSPListenerV2.class.getSimpleName();


    MtopSspAdRegisterRequestV2 request;

    public RegisterSSPListenerV2(MtopSspAdRegisterRequestV2 request) {
        this.request = request;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // A failure with no response or no body returns without logging anything.
        if (mtopResponse == null || mtopResponse.getBytedata() == null) return;
        AdsLog.d(TAG,new String(mtopResponse.getBytedata()));
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        AdsLog.d(TAG,new String(mtopResponse.getBytedata()));
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (mtopResponse == null || mtopResponse.getBytedata() == null) return;
        AdsLog.d(TAG,new String(mtopResponse.getBytedata()));
    }
}
