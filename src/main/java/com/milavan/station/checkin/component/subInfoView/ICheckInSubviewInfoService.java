/*
 * Contract for the two remote calls the component makes: batch message sending and count lookup by
 * keys.
 */
package com.milavan.station.checkin.component.subInfoView;

import app.util.RequestCallback;

public interface ICheckInSubviewInfoService {

    /**
     * 一键发短信
     */
    void doBatchSendMsg(final RequestCallback<Boolean> callback);

    /**
     * 获取业务信息
     */
    void getPackageBizInfo(String keys,final RequestCallback<String> callback);
}
