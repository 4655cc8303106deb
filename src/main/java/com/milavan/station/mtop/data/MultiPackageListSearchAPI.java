/*
 * Runs two package queries, a paged multi-package list and a customer lookup by group id, and
 * publishes each outcome on the event bus. Each query method sends its request under its own
 * request-type ordinal: the list uses this API's type and the group lookup uses
 * API_QUERY_CUSTOM_GROUP. Replies reach the onEvent overload for their response class. The error
 * handler chooses which result type to post by comparing the error's request type with those two
 * values. The last posted list and group events stay in mEvent and event, and each post overwrites
 * them.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IMultiPakcageListSearchAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectGetCustomerByGroupIdRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectMultiPackageListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectGetCustomerByGroupIdResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectMultiPackageListResponse;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.CustomGroupResult;
import com.milavan.station.bus.event.MultiPackageListResult;

/**
 * 包裹的列表查询API
 */
public class MultiPackageListSearchAPI extends BaseAPI implements IMultiPakcageListSearchAPI {

    /**
     * Holds the most recent list result, built by either the response handler or the error
     * handler.
     */
    private MultiPackageListResult mEvent;
    private CustomGroupResult event;
    protected static MultiPackageListSearchAPI mInstance = null;

    protected MultiPackageListSearchAPI() {

    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MultiPackageListSearchAPI getInstance() {
        if (mInstance == null) {
            mInstance = new MultiPackageListSearchAPI();
        }
        return mInstance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_MAULTI_PACKAGE_LIST.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectMultiPackageListResponse response) {

        Result<List<MultiPackageDTO>> data = response.getData();
        if (data != null) {
            List<MultiPackageDTO> model = data.getModel();
            // The server's success flag and message are passed through unchanged, so a reply with
            // success false still posts a result carrying its model and message.
            mEvent = new MultiPackageListResult(data.getSuccess(), model);
            mEvent.setMessage(data.getMsgInfo());
            mEventBus.post(mEvent);
        } else {
            mEvent = new MultiPackageListResult((data != null ? data.getSuccess() : false), null);
            mEvent.setMessage(data == null || TextUtils.isEmpty(data.getMsgInfo()) ? ("无法获取包裹数据，请稍后再试") : data.getMsgInfo());
            mEventBus.post(mEvent);
        }
    }


    @Override
    public void queryCustomGroupById( String groupId, String ncSig, String ncToken,String ncSessionId) {
        MtopMilavanStationPoststationCollectGetCustomerByGroupIdRequest request = new MtopMilavanStationPoststationCollectGetCustomerByGroupIdRequest();
        request.setGroupId(groupId);
        request.setNcSig(ncSig);
        request.setNcToken(ncToken);
        request.setNcSessionId(ncSessionId);
        mMtopUtil.sendRequest(request, ECNMtopRequestType.API_QUERY_CUSTOM_GROUP.ordinal(), MtopMilavanStationPoststationCollectGetCustomerByGroupIdResponse.class);
    }

    @Override
    public void searchMultiPackageList(String pageSize, String pageIndex) {

        MtopMilavanStationPoststationCollectMultiPackageListRequest mMtopMilavanStationPoststationCollectMultiPackageListRequest = new MtopMilavanStationPoststationCollectMultiPackageListRequest();
        mMtopMilavanStationPoststationCollectMultiPackageListRequest.setPageIndex(pageIndex);
        mMtopMilavanStationPoststationCollectMultiPackageListRequest.setPageSize(pageSize);
        mMtopUtil.sendRequest(mMtopMilavanStationPoststationCollectMultiPackageListRequest, getRequestType(), MtopMilavanStationPoststationCollectMultiPackageListResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectGetCustomerByGroupIdResponse response) {
        Result<MultiPackageDTO> data = response.getData();
        if (data != null) {
            MultiPackageDTO model = data.getModel();
            // The group reply works like the list reply: the model and message are posted whatever
            // the success flag is.
            event = new CustomGroupResult(data.getSuccess(), model);
            event.setMessage(data.getMsgInfo());
            mEventBus.post(event);
        } else {
            event = new CustomGroupResult((data != null ? data.getSuccess() : false), null);
            event.setMessage(data == null || TextUtils.isEmpty(data.getMsgInfo()) ? ("无法获取包裹数据，请稍后再试") : data.getMsgInfo());
            mEventBus.post(event);
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        String defaultMsg = "无法获取包裹数据，请稍后再试";
        // Errors for the list type become a MultiPackageListResult, errors for the group lookup
        // become a CustomGroupResult, and errors of any other request type are ignored. Both use
        // the error's own message when it is non-empty and the default text otherwise.
        if (errorEvent != null && errorEvent.getRequestType() == getRequestType()) {
            mEvent = new MultiPackageListResult(false, null);
            mEvent.setMessage(TextUtils.isEmpty(errorEvent.getMessage()) ? (defaultMsg) : errorEvent.getMessage());
            mEventBus.post(mEvent);
       }else if(errorEvent != null && errorEvent.getRequestType() == ECNMtopRequestType.API_QUERY_CUSTOM_GROUP.ordinal()){
            event = new CustomGroupResult(false,null);
            event.setMessage(TextUtils.isEmpty(errorEvent.getMessage()) ? (defaultMsg) : errorEvent.getMessage());
            mEventBus.post(event);
       }
    }
}
