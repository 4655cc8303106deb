/*
 * Requests the pre-sell count for a source and reports it as a PreSellCountEvent.
 * requenstPreSellCount sends the request through mMtopUtil under this class's request type. The
 * reply, or a matching error, returns through the onEvent handlers. getInstance creates one
 * instance on first use and returns it afterwards.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.PreSellCountEvent;
import com.milavan.station.mtop.api.ICommonPreCountPreSellAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectCountPreSellRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectCountPreSellResponse;

public class CommonPreSellAPI  extends BaseAPI implements ICommonPreCountPreSellAPI {

    @Nullable
    protected static CommonPreSellAPI instance;

    protected CommonPreSellAPI()
    {
    }

    @Nullable
    public static CommonPreSellAPI getInstance()
    {
        if(instance == null)
            instance = new CommonPreSellAPI();
        return instance;
    }
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMMON_PRE_SELL_COUNT.ordinal();
    }

    @Override
    public void requenstPreSellCount(String sourceFrom) {
        MtopMilavanStationPoststationCollectCountPreSellRequest req=new MtopMilavanStationPoststationCollectCountPreSellRequest();
        req.setSourceFrom(sourceFrom);
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCollectCountPreSellResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectCountPreSellResponse event) {
        Result<CommonCountToWaitData> result = event.getData();
        // Any non-null result posts an event flagged true without checking the success flag, so
        // the count data can be null; a null result posts nothing.
        if (result != null) {
            CommonCountToWaitData data = result.getModel();
            mEventBus.post(new PreSellCountEvent(true, data));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            // Errors of this request type post a failed event with null data and no error code
            // attached.
            mEventBus.post(new PreSellCountEvent(false, null));
        }
    }

}
