/*
 * Wraps the two remote requests used on the check-in screen. Each method builds a string parameter
 * map holding sourceFrom, plus keys for the count query. It then hands that map and the caller's
 * callback to a request object created once per helper instance.
 */
package com.milavan.station.checkin.component.subInfoView;

import java.util.HashMap;
import java.util.Map;

import com.milavan.station.mtop.standard.request.BatchSendCheckInMsg;
import com.milavan.station.mtop.standard.request.GetPackageBizNumInfo;
import app.util.RequestCallback;

/**
 * 件易签里面使用的接口请求信息
 */
public class CheckInSubviewInfoHelper {
    private static CheckInSubviewInfoHelper instance = null;

    /**
     * Lazily creates one shared helper on the first call and returns it afterwards.
     */
    public static CheckInSubviewInfoHelper getInstance(){
        if(instance == null){
            instance = new CheckInSubviewInfoHelper();
        }
        return instance;
    }

    //接口
    private final BatchSendCheckInMsg mBatchSendCheckInMsg;
    private final GetPackageBizNumInfo mGetPackageBizNumInfo;

    public CheckInSubviewInfoHelper(){
        mBatchSendCheckInMsg = new BatchSendCheckInMsg();
        mGetPackageBizNumInfo = new GetPackageBizNumInfo();
    }

    public void batchSendCheckInMsg(String sourceFrom, final RequestCallback<Boolean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("sourceFrom",sourceFrom);
        mBatchSendCheckInMsg.request(params,callback);
    }

    /**
     * keys is passed through unchanged, for example the JSON array string built by the component.
     */
    public void queryPackageBizNumInfo(String keys,String sourceFrom,final RequestCallback<String> callback){
        Map<String,String> params = new HashMap<>();
        params.put("sourceFrom",sourceFrom);
        params.put("keys",keys);
        mGetPackageBizNumInfo.request(params,callback);
    }

}
