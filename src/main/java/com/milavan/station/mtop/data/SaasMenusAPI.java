/*
 * Requests location menus for a string of location codes over MTOP and reports the result as a
 * LocationMenusEvent on the event bus. getLocationMenus passes the codes into the request
 * unchanged. The response handler copies the Result's success flag and model string into the
 * event, while the failure handler posts a failed event only for this API's request type. The
 * singleton is created eagerly in a static field.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.bus.event.LocationMenusEvent;
import com.milavan.station.bus.event.MtopFailureEvent;
import com.milavan.station.mtop.api.ILocationMenusAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationProductGetLocationMenusRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationProductGetLocationMenusResponse;

public class SaasMenusAPI extends BaseAPI implements ILocationMenusAPI {

    /**
     * Reassigned on every delivered response and every matching failure, so it holds only the
     * latest posted event.
     */
    LocationMenusEvent locationMenuEvent;

    protected static SaasMenusAPI mInstance = new SaasMenusAPI();

    public static SaasMenusAPI getInstance() {
        return mInstance;
    }

    protected SaasMenusAPI() {

    }


    @Override
    public void getLocationMenus(String locationCodes) {
        MtopMilavanStationPoststationProductGetLocationMenusRequest request = new MtopMilavanStationPoststationProductGetLocationMenusRequest();
        request.setLocationCodes(locationCodes);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationProductGetLocationMenusResponse.class);
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_LOCATION_MENU.ordinal();
    }



    public void onEvent(@Nullable MtopMilavanStationPoststationProductGetLocationMenusResponse mtopMilavanStationPoststationProductGetLocationMenusResponse) {
        // A null response or null Result posts a failed event with no menus, so every delivered
        // response produces an event. Otherwise the event's success is the Result's own flag, and
        // the model is set as menus even when that flag is false.
        if (mtopMilavanStationPoststationProductGetLocationMenusResponse != null && mtopMilavanStationPoststationProductGetLocationMenusResponse.getData() != null) {
            Result<String> result = mtopMilavanStationPoststationProductGetLocationMenusResponse.getData();
            locationMenuEvent = new LocationMenusEvent(mtopMilavanStationPoststationProductGetLocationMenusResponse.getData().getSuccess(),
                    null);
            locationMenuEvent.setMenus(result.getModel());
            mEventBus.post(locationMenuEvent);
        } else {
            locationMenuEvent = new LocationMenusEvent(false,
                    null);
            mEventBus.post(locationMenuEvent);
        }
    }

    public void onEvent(@NonNull MtopFailureEvent mtopFailureEvent) {
        if (mtopFailureEvent.getRequestType() == getRequestType()) {
            locationMenuEvent = new LocationMenusEvent(false,
                    null);
            // A null or empty failure message is not copied, so the event gets an error message
            // only from a non-empty one.
            if (!TextUtils.isEmpty(mtopFailureEvent.getErrorMessage())) {
                locationMenuEvent.setErrorMessage(mtopFailureEvent.getErrorMessage());
            }
            mEventBus.post(locationMenuEvent);
        }
    }
}
