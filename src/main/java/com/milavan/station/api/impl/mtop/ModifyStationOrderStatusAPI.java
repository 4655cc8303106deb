/*
 * Sets the status of one station order, found by its order code for the given station and user,
 * and reports the answer as a ModifyStationOrderStatusEvent. The request is tagged with
 * API_MODIFY_STATION_ORDER_STATUS. The response handler passes the server's String model on both
 * success and failure, and the error handler posts a failure only for errors carrying that same
 * tag.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IModifyStationOrderStatusAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.ModifyStationOrderStatusEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeResponse;

public class ModifyStationOrderStatusAPI extends BaseAPI implements IModifyStationOrderStatusAPI {
    @Nullable
    private static ModifyStationOrderStatusAPI instance = null;

    private ModifyStationOrderStatusAPI() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    @Nullable
    public static ModifyStationOrderStatusAPI getInstance() {
        if (instance == null) {
            instance = new ModifyStationOrderStatusAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_MODIFY_STATION_ORDER_STATUS.ordinal();
    }

    /**
     * The boxed arguments are set on the request as given, with no null check in this method.
     */
    @Override
    public void modifyStationOrderStatusByStaOrderCode(Long stationId, Long userId, String staOrderCode,
                                                       Integer status) {
        MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeRequest request
                = new MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeRequest();
        request.setStationId(stationId);
        request.setUserId(userId);
        request.setStationOrderCode(staOrderCode);
        request.setStatus(status);
        mMtopUtil.request(request, getRequestType(),
                MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeResponse.class);
    }

    /**
     * A failure event still carries the model String whenever a Result exists, so subscribers can
     * read a server-supplied value even when the status change failed. With no Result the value is
     * null.
     */
    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeResponse response) {
        Result<String> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new ModifyStationOrderStatusEvent(true, result.getModel()));
        } else {
            mEventBus.post(new ModifyStationOrderStatusEvent(false,
                    result == null ? null : result.getModel()));
        }
    }

    /**
     * Uses the one-argument constructor, so the event has no model, and the system-error flag is
     * copied from the error.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new ModifyStationOrderStatusEvent(false)
                    .setSystemError(event.isSystemError()));
        }
    }
}
