/*
 * Requests the data for the main page. On a successful response with a model, it posts the
 * CNMainPageDataDTO itself on the event bus. Subscribers must therefore listen for that DTO type,
 * since no wrapper event reports success or failure and other responses post nothing.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryMainPageDataAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.CNMainPageDataDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationGetMainPageDataRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationGetMainPageDataResponse;
import com.taobao.verify.Verifier;

/**
 * 获取主页数据
 */
public class QueryMainPageDataAPI extends BaseAPI implements IQueryMainPageDataAPI {
    @Nullable
    private static QueryMainPageDataAPI instance = null;

    private QueryMainPageDataAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static QueryMainPageDataAPI getInstance() {
        if (null == instance) {
            instance = new QueryMainPageDataAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_MAIN_PAGE_DATA.ordinal();
    }

    @Override
    public void getMainPageData() {
        MtopMilavanStationPoststationGetMainPageDataRequest request = new MtopMilavanStationPoststationGetMainPageDataRequest();

        // The request carries no parameters of its own and is tagged with
        // API_QUERY_MAIN_PAGE_DATA.
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationGetMainPageDataResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationGetMainPageDataResponse response) {
        Result<CNMainPageDataDTO> result = response.getData();
        // Only a successful result with a model reaches subscribers.
        if (null != result && result.getSuccess() && null != result.getModel()) {
            final CNMainPageDataDTO model = result.getModel();
            mEventBus.post(model);
        }
    }
}
