/*
 * Sends a paged station device-list query and turns its outcome into a MonitorDeviceListEvent
 * posted on mEventBus. getStationMonitorDeveiceList copies its four arguments into a request
 * object and hands it to mMtopUtil, together with this class's request type and response class. It
 * posts nothing itself. The two onEvent handlers then post success with the model list. They post
 * failure with a null list for a missing or unsuccessful response, and for an ApiErrorEvent that
 * carries the same request type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IMonitorDeveiceListAPI;
import com.milavan.station.bus.event.MonitorDeviceListEvent;
import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDeviceQueryDeviceRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceQueryDeviceResponse;

import java.util.List;

public class MonitorDeveiceListAPI extends BaseAPI implements IMonitorDeveiceListAPI {

    @Nullable
    private static MonitorDeveiceListAPI instance = null;

    @Nullable
    public static MonitorDeveiceListAPI getInstance() {
        if (instance == null) {
            instance = new MonitorDeveiceListAPI();
        }

        return instance;
    }

    private MonitorDeveiceListAPI() {
    }

    @Override
    public void getStationMonitorDeveiceList(String channel, String deviceToken, int pageIndex, int pageSize) {
        MtopMilavanStationPoststationDeviceQueryDeviceRequest mtopRequest = new MtopMilavanStationPoststationDeviceQueryDeviceRequest();
        mtopRequest.setChannel(channel);
        mtopRequest.setDeviceToken(deviceToken);
        mtopRequest.setPageIndex(pageIndex);
        mtopRequest.setPageSize(pageSize);
        mMtopUtil.request(mtopRequest, getRequestType(), MtopMilavanStationPoststationDeviceQueryDeviceResponse.class);
    }

    @Override
    protected int getRequestType() {
        // The enum ordinal is the int tag passed with the request and compared in the error
        // handler. It must therefore differ from the tags of other APIs.
        return ECNMtopRequestType.API_MONITOR_DEVEICE_LIST.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDeviceQueryDeviceResponse response) {
        if(response == null) {
            return ;
        }

        // A response without data is posted as failure with a null list.
        if(response.getData() == null){
            mEventBus.post(new MonitorDeviceListEvent(false, null) );
            return ;
        }

        Result<List<DeviceControlDTO>> result = response.getData();
        // Success needs all three conditions: a non-null result, getSuccess true and a non-null
        // model. An empty model list still counts as success here.
        if(result == null || !result.getSuccess() || result.getModel() == null){
            mEventBus.post(new MonitorDeviceListEvent(false, null) );
            return ;
        }
        mEventBus.post(new MonitorDeviceListEvent(true,result.getModel()) );
    }

    /**
     * An ApiErrorEvent of this instance's request type becomes a failure event; errors of other
     * requests are ignored.
     */
    public void onEvent(@NonNull ApiErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new MonitorDeviceListEvent(false,null) );
        }
    }

}
