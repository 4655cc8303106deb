/*
 * Sends a paged peripheral query for one device and reports the result as a
 * PeripheralDeviceListEvent. The request carries the token, index code, type and paging values,
 * and is tagged with this class's request type. The response handler posts success only with a
 * non-empty model list, so a successful result with zero items is posted as failure with a null
 * list. A response whose data is null posts no event at all.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IPeripheralDevicesListAPI;
import com.milavan.station.bus.event.PeripheralDeviceListEvent;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDeviceQueryExtDeviceRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceQueryExtDeviceResponse;

import java.util.List;

public class PeripheralDevicesListAPI extends BaseAPI implements IPeripheralDevicesListAPI {

    @Nullable
    private static PeripheralDevicesListAPI instance = null;

    @Nullable
    public static PeripheralDevicesListAPI getInstance() {
        if (instance == null) {
            instance = new PeripheralDevicesListAPI();
        }

        return instance;
    }

    private PeripheralDevicesListAPI() {
    }

    @Override
    public void getContralByAllPeripheralList(String deviceToken, String indexCode, String type, int pageIndex, int pageSize) {
        MtopMilavanStationPoststationDeviceQueryExtDeviceRequest mtopRequest = new MtopMilavanStationPoststationDeviceQueryExtDeviceRequest();
        mtopRequest.setDeviceToken(deviceToken);
        mtopRequest.setIndexCode(indexCode);
        mtopRequest.setType(type);
        mtopRequest.setPageIndex(pageIndex);
        mtopRequest.setPageSize(pageSize);
        mMtopUtil.request(mtopRequest, getRequestType(), MtopMilavanStationPoststationDeviceQueryExtDeviceResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDeviceQueryExtDeviceResponse response) {
        if(response == null) {
            return ;
        }

        if(response.getData() == null){
            return ;
        }

        Result<List<PeripheralDevicesDTO>> result = response.getData();
        // Example: success true with a model of 0 items fails the size check and posts failure. A
        // model of 3 items posts success with that list.
        if(result == null || !result.getSuccess() || result.getModel() == null || result.getModel().size() <= 0){
            mEventBus.post(new PeripheralDeviceListEvent(false, null) );
            return ;
        }
        mEventBus.post(new PeripheralDeviceListEvent(true,result.getModel()) );
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_PERIPHERAL_DEVICES_LIST.ordinal();
    }

}
