/*
 * Changes the status of one station order, identified by its order code, and reports the outcome
 * as a ModifyStationOrderStatusEvent. modifyStationOrderStatusByStaOrderCode sends the request
 * through mMtopUtil under this API's request type. The reply comes back later to the response
 * handler, and request errors tagged with the same type reach the ApiErrorEvent handler. Both
 * handlers post the same event type, so a listener handles one type for success and failure.
 * getInstance creates the single instance lazily.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.eventbus.event.ModifyStationOrderStatusEvent;
import com.milavan.station.mtop.api.IModifyStationOrderStatusAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeResponse;

/**
 * 更新快递信息状态
 */
public class ModifyStationOrderStatusAPI extends BaseAPI implements IModifyStationOrderStatusAPI {

    @Nullable
    protected static ModifyStationOrderStatusAPI instance;

    @Nullable
    public static ModifyStationOrderStatusAPI getInstance() {
        if (null == instance) {
            instance = new ModifyStationOrderStatusAPI();
        }
        return instance;
    }

    protected ModifyStationOrderStatusAPI() {
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_MODIFY_STATION_ORDER_STATUS.ordinal();
    }

    @Override
    public void modifyStationOrderStatusByStaOrderCode(Long stationId, Long queryStationId, String mailNo, Integer status) {
        MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeRequest mRequest =
                new MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeRequest();
        mRequest.setStationId(stationId);
        mRequest.setUserId(queryStationId);
        mRequest.setStationOrderCode(mailNo);
        mRequest.setStatus(status);
        mMtopUtil.request(mRequest, getRequestType(), MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeResponse.class);

    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeResponse response) {
        Result<String> result = response.getData();
        // On success the event carries the model, which is a String returned by the server.
        if (null != result && result.getSuccess()) {
            mEventBus.post(new ModifyStationOrderStatusEvent(true, result.getModel()));
        } else {
            // A failed reply still forwards the model string whenever a result is present. Only a
            // missing result gives the event a null model.
            mEventBus.post(new ModifyStationOrderStatusEvent(false, null != result ? result.getModel() : null));
        }
    }

    public void onEvent(@NonNull ApiErrorEvent errorEvent) {
        if (errorEvent.getRequestType() == this.getRequestType()) {
            // The error path uses the one-argument event constructor and attaches the error
            // message. It runs only for errors tagged with this API's request type.
            mEventBus.post(new ModifyStationOrderStatusEvent(false).setErrorMessage(errorEvent.getErrorMessage()));
        }
    }
}
