/*
 * Queries the recipient's name and user tags for a phone number during check-in and posts them as
 * a NameAndTagEvent on mEventBus. questNameAndTagByPhone copies its arguments onto the request and
 * sends it through mMtopUtil tagged with this class's request-type ordinal. The response handler
 * posts the tag list on success. The error handler posts a failure only for errors that carry that
 * same ordinal.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.NameAndTagEvent;
import com.milavan.station.mtop.api.ISearchNameAndTagByPhoneAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponse;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SearchNameAndTagByPhoneAPI extends BaseAPI implements ISearchNameAndTagByPhoneAPI {

    @Nullable
    protected static SearchNameAndTagByPhoneAPI instance;

    protected SearchNameAndTagByPhoneAPI() {
    }

    @Nullable
    public static SearchNameAndTagByPhoneAPI getInstance() {
        if (instance == null)
            instance = new SearchNameAndTagByPhoneAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_NEW_COMMON_SEARCH_NAME_AND_TAG.ordinal();

    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponse event) {
        Result<List<CommonWhUserTagDTO>> commonWhUserTagDTOResult = event.getData();
        // A null result, a false success flag or a null model all post failure with a null list;
        // an empty list still counts as success.
        if (commonWhUserTagDTOResult != null && commonWhUserTagDTOResult.getSuccess() && commonWhUserTagDTOResult.getModel() != null) {
            mEventBus.post(new NameAndTagEvent(true, commonWhUserTagDTOResult.getModel()));
        } else {
            mEventBus.post(new NameAndTagEvent(false, null));
        }
    }

    @Override
    public void questNameAndTagByPhone(String mobile, boolean needCheckUserTag, int collectOrderType, String encryptedMobileKey, String sourceFrom, String mailNo, String companyCode, int operateType) {
        MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest request = new MtopMilavanStationPoststationCollectQueryUserInfo4CheckInRequest();
        request.setMobile(mobile);
        request.setNeedCheckUserTag(needCheckUserTag);
        request.setCollectOrderType(collectOrderType);
        request.setSourceFrom(sourceFrom);
        request.setEncryptedMobileKey(encryptedMobileKey);
        request.setMailNo(mailNo);
        // companyCode is parsed only when it is non-empty, so otherwise the company id is left
        // unset. A non-numeric code makes Long.valueOf throw NumberFormatException, which is not
        // caught here, so the request is never sent.
        if (!TextUtils.isEmpty(companyCode))
            request.setCompanyId(Long.valueOf(companyCode));
        request.setOperateType(operateType);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationCollectQueryUserInfo4CheckInResponse.class);
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getApiType() == getRequestType()) {
            // The failure event carries neither an error code nor a message, so subscribers only
            // learn that the lookup failed.
            mEventBus.post(new NameAndTagEvent(false, null));
        }
    }
}
