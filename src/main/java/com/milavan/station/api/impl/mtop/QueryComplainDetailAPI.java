/*
 * Fetches the detail of one complaint order by id and forwards the answer as a
 * CommunityComplainDetailEvent. getComplainDetail builds and sends the request. The success
 * handler posts the model, and the error handler posts a failure that carries the system-error
 * flag. A response that is unsuccessful or has no model posts nothing.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.api.IQueryComplainDetailAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.CommunityComplainDetailEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainOrderQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainOrderQueryResponse;
import com.taobao.verify.Verifier;

/**
 * 获取投诉详情
 */
public class QueryComplainDetailAPI extends BaseAPI implements IQueryComplainDetailAPI {
    @Nullable
    private static QueryComplainDetailAPI instance = null;

    private QueryComplainDetailAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static QueryComplainDetailAPI getInstance() {
        if (null == instance) {
            // Created lazily on the first call; later calls return the same object.
            instance = new QueryComplainDetailAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_DETAIL.ordinal();
    }

    @Override
    public void getComplainDetail(long id, boolean hasActions) {
        MtopMilavanStationComplainOrderQueryRequest request = new MtopMilavanStationComplainOrderQueryRequest();;
        request.setId(id);
        request.setHasActions(hasActions);
        // The station id comes from MilavanRuntime and is parsed as a long. A non-numeric id makes
        // Long.parseLong throw NumberFormatException before any request is sent.
        request.setStationId(Long.parseLong(MilavanRuntime.getInstance().getStationInfo().getStationId()));

        // Tagged with API_COMPLAIN_DETAIL so the error handler below can recognise its own
        // failures.
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainOrderQueryResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationComplainOrderQueryResponse response) {
        Result<MBStationComplainOrderDTO> result = response.getData();
        // All three checks must pass for the detail to be posted; otherwise no event follows.
        if (null != result && result.getSuccess() && null != result.getModel()) {
            mEventBus.post(new CommunityComplainDetailEvent(true, result.getModel()));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Failures that belong to other request types are ignored.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new CommunityComplainDetailEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}
