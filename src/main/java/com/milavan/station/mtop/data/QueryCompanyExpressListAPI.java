/*
 * Requests a logistics company's express list and reports the outcome as a CompanyExpressListEvent
 * on mEventBus. Both request methods send through mMtopUtil tagged with the same request-type
 * ordinal and expect the same response class, so one response handler serves both. A
 * MtopErrorEvent is only acted on when its API type equals that ordinal, so errors from other APIs
 * never produce a failure event here.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.CompanyExpressListEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.IQueryCompanyExpressAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQueryCommonExpressListRequest;
import com.milavan.station.mtop.business.request.WhCompanyExpressListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryCompanyExpressListResponse;

import java.util.List;

public class QueryCompanyExpressListAPI extends BaseAPI implements IQueryCompanyExpressAPI {

    @Nullable
    protected static QueryCompanyExpressListAPI instance;

    protected QueryCompanyExpressListAPI() {
    }

    @Nullable
    public static QueryCompanyExpressListAPI getInstance() {
        if (instance == null)
            instance = new QueryCompanyExpressListAPI();
        return instance;
    }

    @Override
    public void getExpressList(String companyId,String sourceFrom) {
        MtopMilavanStationPoststationCollectQueryCommonExpressListRequest request = new MtopMilavanStationPoststationCollectQueryCommonExpressListRequest();
        request.setLogisticsCompanyId(companyId);
        request.setSourceFrom(sourceFrom);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationQueryCompanyExpressListResponse.class);
    }

    @Override
    public void getNewExpressList(String companyId,String sourceFrom) {
        WhCompanyExpressListRequest request = new WhCompanyExpressListRequest();
        request.setLogisticsCompanyId(companyId);
        request.setSourceFrom(sourceFrom);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationQueryCompanyExpressListResponse.class);
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_CP_EXPRESS_LIST.ordinal();
    }

    /**
     * Success needs a non-null result, a true success flag and a non-null model; any other case
     * posts a failure event with a null list, so each reply produces exactly one event.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationQueryCompanyExpressListResponse event) {
        Result<List<SpayStaExpressRelationDTO>> result = event.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            List<SpayStaExpressRelationDTO> list = result.getModel();
            mEventBus.post(new CompanyExpressListEvent(true, list));
        } else {
            mEventBus.post(new CompanyExpressListEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event){
        // The failure event also carries the server's error message, which the response handler's
        // failure branch does not set.
        if (event.getApiType() == getRequestType()) {
            mEventBus.post(new CompanyExpressListEvent(false, null)
                    .setErrorMessage(event.getErrorMessage()));
        }
    }
}
