/*
 * Uploads the result of a network port detection (port, IP, finished flag and source) and posts
 * the outcome as an RtspSaveEvent on mEventBus. saveDetectInfo tags the request with the
 * API_SAVE_RTSP_INFO ordinal instead of getRequestType(), and the error handler matches on that
 * same ordinal.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.RtspSaveEvent;
import com.milavan.station.mtop.api.ISaveDetectAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCmNetworkPortDetectUploadRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCmNetworkPortDetectUploadResponse;

public class SaveRtspAPI extends BaseAPI implements ISaveDetectAPI {
    protected static SaveRtspAPI instance;

    protected SaveRtspAPI() {
    }

    @Nullable
    public static SaveRtspAPI getInstance() {
        if (instance == null)
            instance = new SaveRtspAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_CHECK_RTSP_DETECT.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCmNetworkPortDetectUploadResponse event) {
        Result<Boolean> result = event.getData();
        // The boolean model is passed through as the second value, so a successful call can still
        // report false. A null, unsuccessful or model-less result posts false for both values.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new RtspSaveEvent(true, result.getModel()));
        } else {
            mEventBus.post(new RtspSaveEvent(false, false));
        }
    }

    @Override
    public void saveDetectInfo(int port, String ip, boolean isFinished, String sourceFrom) {
        MtopMilavanStationPoststationCmNetworkPortDetectUploadRequest request = new MtopMilavanStationPoststationCmNetworkPortDetectUploadRequest();
        request.setPort(port);
        request.setIp(ip);
        request.setFinish(isFinished);
        request.setSourceFrom(sourceFrom);
        mMtopUtil.request(request, ECNMtopRequestType.API_SAVE_RTSP_INFO.ordinal(), MtopMilavanStationPoststationCmNetworkPortDetectUploadResponse.class);
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Matches API_SAVE_RTSP_INFO, the ordinal the upload is sent with; errors tagged with the
        // API_CHECK_RTSP_DETECT ordinal from getRequestType() are ignored here.
        if (event.getApiType() == ECNMtopRequestType.API_SAVE_RTSP_INFO.ordinal()) {
            mEventBus.post(new RtspSaveEvent(false, false));
        }
    }
}
