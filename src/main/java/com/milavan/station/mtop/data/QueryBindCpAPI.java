/*
 * Queries the stations bound to the current account and the user's personal info, and delivers the
 * results to a registered callback instead of the event bus. queryBindStations and queryUserInfo
 * send requests with no parameters; the first uses this API's request type and the second uses
 * API_QUERY_USER_INFO. The response handlers call the callback only when the reply is successful
 * and a callback has been set. setCallback must therefore come before the reply arrives, or the
 * result is lost.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.customview.adapter.callback.IQueryBindCpCallback;
import com.milavan.station.mtop.api.IQueryBindCp;
import com.milavan.station.mtop.business.datamodel.CnStationUserInfo;
import com.milavan.station.mtop.business.datamodel.StationSwitchCompanyData;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCnaccountBlindstationQueryRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCnaccountPersonalInfoQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCnaccountBlindstationQueryResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCnaccountPersonalInfoQueryResponse;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;

/**
 * 查询绑定的驿站；以及用户基本信息
 */
public class QueryBindCpAPI extends BaseAPI implements IQueryBindCp {

    @Nullable
    protected static QueryBindCpAPI instance;
    /**
     * Only one callback is held. Each setCallback replaces the previous one, and a null value
     * stops delivery.
     */
    private IQueryBindCpCallback callback;

    protected QueryBindCpAPI() {

    }

    public static QueryBindCpAPI getInstance() {
        if (instance == null) {
            instance = new QueryBindCpAPI();
        }
        return instance;
    }


    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_BINDS_STATIONS.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCnaccountBlindstationQueryResponse response) {
        Result<List<StationSwitchCompanyData>> data = response.getData();
        // Unsuccessful or empty replies are dropped without calling the callback, so the caller
        // receives neither a success nor an error for them.
        if (data != null && data.getSuccess()) {
            if(callback != null){
                callback.onSuccuss(data.getModel());
            }
        }
    }


    @Override
    public void queryBindStations() {
        MtopMilavanStationPoststationCnaccountBlindstationQueryRequest request = new MtopMilavanStationPoststationCnaccountBlindstationQueryRequest();
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationPoststationCnaccountBlindstationQueryResponse.class);
    }


    @Override
    public void queryUserInfo() {
        MtopMilavanStationPoststationCnaccountPersonalInfoQueryRequest request = new MtopMilavanStationPoststationCnaccountPersonalInfoQueryRequest();
        mMtopUtil.sendRequest(request, ECNMtopRequestType.API_QUERY_USER_INFO.ordinal(), MtopMilavanStationPoststationCnaccountPersonalInfoQueryResponse.class);
    }

    public void setCallback(IQueryBindCpCallback callback) {
        // The handlers read this field when a reply arrives, not when the request is sent.
        this.callback = callback;
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCnaccountPersonalInfoQueryResponse response){
        Result<CnStationUserInfo> data = response.getData();
        if (data != null && data.getSuccess()) {
            if(callback != null){
                // The model is passed as returned and may be null if the server sent none.
                callback.onUserInfoSuccuss(data.getModel());
            }
        }
    }


    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        // Only errors for the bind-stations request reach callback.onError; a user-info error
        // triggers no callback.
        if(errorEvent.getRequestType() == getRequestType()){
            if(callback != null){
                callback.onError(errorEvent);
            }
        }else if(errorEvent.getRequestType() == ECNMtopRequestType.API_QUERY_USER_INFO.ordinal()){

        }
    }

}
