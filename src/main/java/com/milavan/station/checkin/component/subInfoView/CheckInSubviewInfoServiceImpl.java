/*
 * Implements the service by forwarding each call to the shared helper, adding a sourceFrom value.
 */
package com.milavan.station.checkin.component.subInfoView;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

import app.util.RequestCallback;

public class CheckInSubviewInfoServiceImpl implements ICheckInSubviewInfoService {

    /**
     * Read once, when this instance is created, and reused for every request.
     */
    private final String sourceFrom = StationAndDeviceInfoUtils.getInstance().getSourceFrom();

    @Override
    public void doBatchSendMsg(final RequestCallback<Boolean> callback) {
        CheckInSubviewInfoHelper.getInstance().batchSendCheckInMsg(sourceFrom,callback);
    }

    @Override
    public void getPackageBizInfo(final String params,final RequestCallback<String> callback) {
        CheckInSubviewInfoHelper.getInstance().queryPackageBizNumInfo(params,sourceFrom,callback);
    }
}
