/*
 * Sends a request that sets one station configuration value by key and reports its outcome as an
 * UpdateResultEvent on the event bus. updateStationConfigByKey builds the request and passes it to
 * mMtopUtil, tagged with this API's request type. The two onEvent handlers then each post a result
 * event. The error handler does so only for errors that carry the same request type.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.update.UpdateResultEvent;
import com.milavan.station.mtop.api.IUpdateStationConfigAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse;

public class UpdateStationConfigAPI extends BaseAPI implements IUpdateStationConfigAPI {

    @Nullable
    protected static UpdateStationConfigAPI instance = null;

    @Nullable
    public static UpdateStationConfigAPI getInstance() {
        if(instance == null) {
            instance = new UpdateStationConfigAPI();
        }
        return instance;
    }

    protected UpdateStationConfigAPI() {
    }

    @Override
    protected int getRequestType() {
        // The enum ordinal both tags the outgoing request and filters MtopErrorEvent, so the two
        // stay consistent even if the constants are reordered.
        return ECNMtopRequestType.API_UPDATE_STATION_CONFIG.ordinal();
    }

    @Override
    public void updateStationConfigByKey(String featureKey, String newValue) {
        MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest request =
            new MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest();
        request.setFeatureKey(featureKey);
        request.setNewValue(newValue);

        mMtopUtil.request(request, getRequestType(),
            MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse response) {
        Result<Boolean> r = response.getData();
        // Success needs a non-null Result, a set success flag and a non-null model. The Boolean
        // model is passed through as it is, so a successful call whose model is false still posts
        // false.
        if (r != null && r.getSuccess() && r.getModel() != null) {
            mEventBus.post(new UpdateResultEvent(r.getModel()));
        } else {
            mEventBus.post(new UpdateResultEvent(false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Error events from other APIs arrive here too and are ignored unless their request type
        // matches this API's.
        if (event.getRequestType() == getRequestType()){
            mEventBus.post(new UpdateResultEvent(false).setError(event.getError()));
        }
    }

}
