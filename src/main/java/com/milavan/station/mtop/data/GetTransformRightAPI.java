/*
 * Sends a transform-right query over MTOP and turns the reply into a GetTransformRightEvent posted
 * on the event bus. queryGetTransformRight fires a parameterless request tagged with this API's
 * request type, and the reply arrives later through onEvent, which reduces it to a boolean flag.
 * The class is a singleton created lazily in a static field, and creation takes no lock.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.bus.event.GetTransformRightEvent;
import com.milavan.station.mtop.api.IGetTransformRightAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDigtransformGetTransformRightRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDigtransformGetTransformRightResponse;

public class GetTransformRightAPI extends BaseAPI implements IGetTransformRightAPI {

    @Nullable
    protected static GetTransformRightAPI instance; // the current instance

    /**
     * Replaced on every response, so it holds only the most recently posted event.
     */
    private GetTransformRightEvent mGetTransformRightEvent;

    protected GetTransformRightAPI() {
        super();
    }

    @Nullable
    public static GetTransformRightAPI getInstance() {
        if (instance == null) {
            instance = new GetTransformRightAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // The value is the enum constant's ordinal, so reordering ECNMtopRequestType constants
        // changes the number sent with requests.
        return ECNMtopRequestType.API_GET_TRANSFORM_RIGHT.ordinal();
    }

    @Override
    public void queryGetTransformRight() {
        MtopMilavanStationPoststationDigtransformGetTransformRightRequest request = new MtopMilavanStationPoststationDigtransformGetTransformRightRequest();
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationDigtransformGetTransformRightResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDigtransformGetTransformRightResponse response) {
        // The flag is true only when a Result is present and its model equals the string "1". A
        // null Result or any other model, such as "0" or null, gives false, while the event's
        // first argument is always true.
        boolean status = response.getData() != null && TextUtils.equals("1", response.getData().getModel());
        mGetTransformRightEvent = new GetTransformRightEvent(true, status);
        mEventBus.post(mGetTransformRightEvent);
    }

}
