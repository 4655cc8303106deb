/*
 * Handles the result of an exposure report request for a batch of ad display records. On success
 * the batch goes to the callback, or to DataSourceCenter.updateRecord when there is no callback.
 * Both failure paths run the same steps: they log the response body, then continue only when DB
 * persistence is enabled. They then report to the monitor under a scene chosen by isRetry, and
 * hand the batch to the callback or back to DataSourceCenter.
 */
package com.milavan.station.ads.engine.service;

import com.alibaba.fastjson.JSON;
import com.milavan.station.ads.engine.AdsEngine;
import com.milavan.station.ads.engine.db.AdsDisplayRecord;
import com.milavan.station.ads.engine.log.AdsLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ExposureListener implements IRemoteBaseListener {
    private boolean isRetry;
    private ExposureReportCallback callback;
    /**
     * Defaults to an empty list, so a null records argument still gives an empty batch to JSON,
     * the callback and DataSourceCenter.
     */
    List<AdsDisplayRecord> mRecords = new ArrayList<>();
    private static final String TAG =ExposureListener.class.getSimpleName();
    private static final String SCENE_1 = "REPORT_DATA";
    private static final String SCENE_2 = "RETRY_REPORT_DATA";

    public ExposureListener(List<AdsDisplayRecord> records, boolean isRetry, ExposureReportCallback callback) {
        if(records!=null){
            // The caller's list is kept by reference, not copied.
            mRecords = records;
        }
        this.isRetry = isRetry;
        this.callback = callback;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // A failure without a response body is handled like any other failure.
        String errorBody = (mtopResponse != null && mtopResponse.getBytedata() != null)
                ? new String(mtopResponse.getBytedata()) : null;
        AdsLog.e(TAG, "onError : " + errorBody);
        // With persistence off, a failure is only logged: there is no monitor entry, no callback
        // and no re-save.
        if (!AdsEngine.getInstance().getAdsConfig().getUseDBPersistence()){
            return;
        }
        if (AdsEngine.getInstance().getMonitor() != null) {
            // The scene is RETRY_REPORT_DATA for a retry listener and REPORT_DATA otherwise, and
            // the payload is the whole batch serialized as JSON.
            AdsEngine.getInstance().getMonitor().errorMonitor("EXPOSURE_BIZ", isRetry ? SCENE_2 : SCENE_1, JSON.toJSONString(mRecords));
        }
        if(callback != null){
            // An empty string stands in for a missing body, so callback.failed never receives null
            // as the message.
            callback.failed(mRecords, errorBody != null ? errorBody : "", "onError");
        }else{
            // With no callback, failed records are saved again and another report round is
            // scheduled.
            DataSourceCenter.getInstance().saveRecords(mRecords);
            DataSourceCenter.getInstance().reportExposure();
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Success skips the persistence check that both failure paths apply.
        if(callback != null){
            callback.success(mRecords);
        }else{
            DataSourceCenter.getInstance().updateRecord(mRecords);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // Same handling as onError, including the "onError" label passed to the callback.
        String errorBody = (mtopResponse != null && mtopResponse.getBytedata() != null)
                ? new String(mtopResponse.getBytedata()) : null;
        AdsLog.e(TAG, "onSystemError : " + errorBody);
        if (!AdsEngine.getInstance().getAdsConfig().getUseDBPersistence()){
            return;
        }
        if (AdsEngine.getInstance().getMonitor() != null) {
            AdsEngine.getInstance().getMonitor().errorMonitor("EXPOSURE_BIZ", isRetry ? SCENE_2 : SCENE_1, JSON.toJSONString(mRecords));
        }
        if(callback != null){
            callback.failed(mRecords, errorBody != null ? errorBody : "", "onError");
        }else{
            DataSourceCenter.getInstance().saveRecords(mRecords);
            DataSourceCenter.getInstance().reportExposure();
        }
    }
}
