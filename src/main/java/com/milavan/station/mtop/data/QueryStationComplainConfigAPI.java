/*
 * Fetches the station complaint configuration and reports it as a QueryStationComplainConfigEvent.
 * getComplainConfig sends a request with no fields under this class's request code, and the typed
 * reply arrives at the response onEvent overload. A result that is present, successful and has a
 * model posts success with the config DTO; anything else posts failure with null.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IQueryStationComplainConfigAPI;
import com.milavan.station.mtop.business.datamodel.MBStationComplainConfigDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationComplainConfigGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainConfigGetResponse;

import com.milavan.station.eventbus.event.QueryStationComplainConfigEvent;
import com.milavan.station.model.event.MtopErrorEvent;

public class QueryStationComplainConfigAPI extends BaseAPI implements IQueryStationComplainConfigAPI {

    /**
     * Created lazily on the first getInstance call and reused after that, without locking.
     */
    @Nullable
    protected static QueryStationComplainConfigAPI instance;

    @Nullable
    public static QueryStationComplainConfigAPI getInstance(){
        if(instance == null){
            instance = new QueryStationComplainConfigAPI();
        }

        return instance;
    }

    protected QueryStationComplainConfigAPI(){}

    @Override
    public void getComplainConfig(){
        // Nothing is set on the request; it is sent with its defaults.
        MtopMilavanStationPoststationComplainConfigGetRequest request = new MtopMilavanStationPoststationComplainConfigGetRequest();
        mMtopUtil.sendRequest(request,getRequestType(),MtopMilavanStationComplainConfigGetResponse.class);
    }

    @Override
    protected int getRequestType(){
        return ECNMtopRequestType.API_COMPLAIN_CONFIG.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationComplainConfigGetResponse result) {
        Result<MBStationComplainConfigDTO> r = result.getData();
        // A missing result, a false success flag and a null model all lead to the same failure
        // event with a null config.
        if (r == null || !r.getSuccess() || r.getModel() == null) {
            mEventBus.post(new QueryStationComplainConfigEvent(false, null));
            return;
        }
        // The DTO is passed to listeners as the server returned it.
        mEventBus.post(new QueryStationComplainConfigEvent(true, r.getModel()));
    }

    // Errors for this request are not reported.
    public void onEvent(@NonNull MtopErrorEvent event) {
        // Both return values are thrown away, so nothing is compared and nothing is posted for any
        // request code.
        event.getRequestCode();
        getRequestType();
    }
}
