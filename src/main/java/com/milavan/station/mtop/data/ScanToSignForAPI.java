/*
 * Requests a sign-for recommendation for one mail number and reports the outcome on the shared
 * event bus as a cn event. requestRecommend tags the request with the API_SCAN_SIGN_UP_RECOMMEND
 * ordinal, while getRequestType returns the API_SCAN_SIGN_FOR one. The response handler posts
 * cn(true, model) only when the result is non-null, successful and has a model, and cn(false,
 * null) otherwise. The aw handler always posts a failing cn with a fresh DTO that carries a
 * message.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.c.a.aw;
import com.milavan.station.c.a.cn;
import com.milavan.station.mtop.api.IScanToSignForAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ScanToSignUpRecommendDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationSignUpRecommendRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationSignUpRecommendResponse;

public class ScanToSignForAPI extends BaseAPI implements IScanToSignForAPI {

    @Nullable
    private static ScanToSignForAPI instance;

    private ScanToSignForAPI() {
    }

    @Nullable
    public static ScanToSignForAPI getInstance() {
        if (instance == null) {
            instance = new ScanToSignForAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_SCAN_SIGN_FOR.ordinal();
    }

    @Override
    public void requestRecommend(String mailNo) {
        MtopMilavanStationPoststationSignUpRecommendRequest request = new MtopMilavanStationPoststationSignUpRecommendRequest();
        request.setMailNo(mailNo);
        mMtopUtil.request(request, ECNMtopRequestType.API_SCAN_SIGN_UP_RECOMMEND.ordinal(), MtopMilavanStationSignUpRecommendResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationSignUpRecommendResponse response) {
        Result<ScanToSignUpRecommendDTO> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            ScanToSignUpRecommendDTO data = result.getModel();
            mEventBus.post(new cn(true, data));
        } else {
            mEventBus.post(new cn(false, null));
        }
    }

    public void onEvent(@NonNull aw event) {
        ScanToSignUpRecommendDTO dto = new ScanToSignUpRecommendDTO();
        // No request-type check is made here, so every aw delivered to this subscriber produces a
        // cn post. A null event falls back to a fixed network-exception message.
        if (event != null) {
            dto.setMessage(event.c());
        } else {
            dto.setMessage("网络异常");
        }
        mEventBus.post(new cn(false, dto));
    }
}
