/*
 * Reads one station configuration value by feature key and posts it as a StationConfigEvent on
 * mEventBus. queryStationConfigByKey sends the request through mMtopUtil tagged with this class's
 * request-type ordinal. The response handler posts the string value. The error handler, matched on
 * that ordinal, posts false with an empty value and the error message.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.StationConfigEvent;
import com.milavan.station.mtop.api.IQueryStationConfigAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceGetStationConfigByKeyResponse;
import com.milavan.wireless.uikit.utils.StringUtil;

@SuppressWarnings("WeakerAccess")
public class QueryStationConfigAPI extends BaseAPI implements IQueryStationConfigAPI {

    @Nullable
    protected static QueryStationConfigAPI instance;

    protected QueryStationConfigAPI() {
    }

    @Nullable
    public static QueryStationConfigAPI getInstance() {
        if (instance == null)
            instance = new QueryStationConfigAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_STATION_CONFIG.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceGetStationConfigByKeyResponse event) {
        Result<String> stationConfigValueResult = event.getData();
        // StringUtil.isNotEmpty rejects a missing or empty value. In that case, and for a null or
        // unsuccessful result, the event is built with true and an empty string, so a subscriber
        // tells a missing value apart by the empty string, not by the flag.
        if (stationConfigValueResult != null
                && stationConfigValueResult.getSuccess()
                && StringUtil.isNotEmpty(stationConfigValueResult.getModel())) {
            mEventBus.post(new StationConfigEvent(true, stationConfigValueResult.getModel()));
        } else {
            mEventBus.post(new StationConfigEvent(true, ""));
        }
    }

    @Override
    public void queryStationConfigByKey(String key) {
        MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest request =
                new MtopCnwirelessCNPostStationServiceGetStationConfigByKeyRequest();
        // A NumberFormatException thrown while setting the key or sending is printed and
        // swallowed, and no StationConfigEvent is posted for that call.
        try {
            request.setFeatureKey(key);
            mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceGetStationConfigByKeyResponse.class);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getApiType() == getRequestType()) {
            mEventBus.post(new StationConfigEvent(false, "")
                    .setErrorMessage(event.getErrorMessage()));
        }
    }
}
