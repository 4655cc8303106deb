/*
 * Changes one station configuration value, chosen by a feature key, for a user on the server and
 * reports whether it took effect as an UpdateStationConfigEvent. updateStationConfigByKey builds
 * the request and sends it through mMtopUtil with this API's request type. The response onEvent
 * overload reads the boolean result. The MtopErrorEvent overload handles call failures carrying
 * the same tag.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IUpdateStationConfigAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.UpdateStationConfigEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse;
import com.taobao.verify.Verifier;

public class UpdateStationConfigAPI extends BaseAPI implements IUpdateStationConfigAPI {

    @Nullable
    private static UpdateStationConfigAPI instance = null;

    private UpdateStationConfigAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static UpdateStationConfigAPI getInstance() {
        if (instance == null) {
            instance = new UpdateStationConfigAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_UPDATE_STATION_CONFIG.ordinal();
    }

    @Override
    public void updateStationConfigByKey(String userId, String featureKey, String newValue) {
        MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest request = new MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyRequest();

        // userId must be a decimal string that fits a long. A null or non-numeric value makes
        // Long.valueOf throw NumberFormatException before anything is sent.
        request.setUserId(Long.valueOf(userId));
        request.setFeatureKey(featureKey);
        request.setNewValue(newValue);

        this.mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceUpdateStationConfigByKeyResponse response) {
        final Result<Boolean> result = response.getData();
        // The event's flag is the server's boolean itself, so a successful call that returns false
        // is reported the same way as a failure. A missing result or a null model also maps to
        // false.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            this.mEventBus.post(new UpdateStationConfigEvent(result.getModel().booleanValue()));
        } else {
            this.mEventBus.post(new UpdateStationConfigEvent(false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            this.mEventBus.post(new UpdateStationConfigEvent(false).setSystemError(event.isSystemError()));
        }
    }
}
