/*
 * Fetches the complaint configuration for one station and reports it as a
 * QueryStationComplainConfigEvent on mEventBus. getComplainConfig sends a request tagged with
 * getRequestType and asks mMtopUtil for a MtopMilavanStationComplainConfigGetResponse. The onEvent
 * overload for that type posts the MBStationComplainConfigDTO model on success, or null on
 * failure. The single shared object comes from getInstance.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryStationComplainConfigAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryStationComplainConfigEvent;
import com.milavan.station.mtop.business.datamodel.MBStationComplainConfigDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainConfigGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainConfigGetResponse;
import com.taobao.verify.Verifier;

public class QueryStationComplainConfigAPI extends BaseAPI implements IQueryStationComplainConfigAPI {

    @Nullable
    private static QueryStationComplainConfigAPI instance = null;

    private QueryStationComplainConfigAPI() {
        super();
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Lazily creates the one shared instance on the first call, then returns it unchanged, so the
     * result is never null.
     */
    @Nullable
    public static QueryStationComplainConfigAPI getInstance() {
        if(null == instance) {
            instance = new QueryStationComplainConfigAPI();
        }
        return instance;
    }

    /**
     * The station id is passed through as given, with no range check; zero or a negative id is
     * still sent.
     */
    @Override
    public void getComplainConfig(long stationId) {
        MtopMilavanStationComplainConfigGetRequest request = new MtopMilavanStationComplainConfigGetRequest();
        request.setStationId(stationId);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainConfigGetResponse.class);
    }

    /**
     * Returns this enum constant's ordinal, which identifies this request type.
     */
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_CONFIG.ordinal();
    }

    /**
     * Receives the response type that getComplainConfig names in its mMtopUtil.request call.
     */
    public void onEvent(@NonNull MtopMilavanStationComplainConfigGetResponse response) {
        Result<MBStationComplainConfigDTO> data = response.getData();
        // A null Result, a false getSuccess, or a null model each lead to (false, null); only a
        // non-null model is posted with true.
        if(data != null && data.getSuccess() && data.getModel() != null) {
            mEventBus.post(new QueryStationComplainConfigEvent(true, data.getModel()));
        } else {
            mEventBus.post(new QueryStationComplainConfigEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if(event.getRequestType() == getRequestType()) {

        }
    }
}
