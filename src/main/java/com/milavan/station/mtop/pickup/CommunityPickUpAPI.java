/*
 * Handles three community-point pickup calls: a paged query of packages waiting for checkout, a
 * batch checkout, and a cancel of a checkout. Each call sends a request under its own request
 * type. Replies come back through the typed onEvent handlers, and the error handler routes
 * MtopErrorEvent by that type. Results are posted on the event bus as CommunityPickUpGroupResult,
 * PickUpOutBoundResult or CancelPickUpOutBoundResult. Checkout and cancel also close a node of the
 * "CHAIN_PACKAGE_CHECK_OUT" BLM chain, tagged with the task ids saved in the shared taskIds field.
 */
package com.milavan.station.mtop.pickup;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.CommunityPickUpGroupDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.api.ICommunityPickUpAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationBatchCheckoutStationOrderTasksRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCancelStationOrderTasksRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQuery4PreCheckoutOrderTaskListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCancelunpickuptaskResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationUnpickuptasklistResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationUnpickuptaskoutboundResponse;
import com.milavan.wenger_apm.XoneBLM;

import com.milavan.station.bus.event.CancelPickUpOutBoundResult;
import app.util.CommunityPickUpGroupResult;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.PickUpOutBoundResult;

/**
 * 社区点的取件接口
 */
public class CommunityPickUpAPI extends BaseAPI implements ICommunityPickUpAPI {

    /**
     * Task ids of the latest checkout or cancel call, read later when the reply or error closes
     * the BLM node. A second call before the first reply overwrites it, so both replies are tagged
     * with the newer ids.
     */
    private String taskIds;

    @Nullable
    private static CommunityPickUpAPI instance;

    public static CommunityPickUpAPI getInstance() {
        // Lazy singleton built without synchronization, and callers always receive a non-null
        // instance.
        if (null == instance) {
            instance = new CommunityPickUpAPI();
        }
        return instance;
    }

    private CommunityPickUpAPI() {
    }

    @Override
    public void cancelPickUpOrderOutBound(String taskIds, String sourceFrom) {
        // Saved before sending because the response and error handlers get no request data and
        // need the ids for the BLM record.
        this.taskIds = taskIds;
        MtopMilavanStationPoststationCancelStationOrderTasksRequest apiRequest =
                new MtopMilavanStationPoststationCancelStationOrderTasksRequest();
        apiRequest.setTaskIds(taskIds);
        apiRequest.setSourceFrom(sourceFrom);
        // Sent under the cancel request type; onEvent(MtopErrorEvent) posts a failed
        // CancelPickUpOutBoundResult for a transport error here.
        mMtopUtil.sendRequest(apiRequest, ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal(),
                MtopMilavanStationPoststationCancelunpickuptaskResponse.class);
    }

    @Override
    public void getPackageOrderList(int PageSize, int pageIndex, String sourceFrom) {
        MtopMilavanStationPoststationQuery4PreCheckoutOrderTaskListRequest apiRequest =
                new MtopMilavanStationPoststationQuery4PreCheckoutOrderTaskListRequest();
        apiRequest.setPageIndex(pageIndex);
        apiRequest.setPageSize(PageSize);
        apiRequest.setSourceFrom(sourceFrom);
        // Sent under getRequestType(), so a failure here is caught by the first branch of
        // onEvent(MtopErrorEvent).
        mMtopUtil.sendRequest(apiRequest, getRequestType(),
                MtopMilavanStationPoststationUnpickuptasklistResponse.class);

    }

    @Override
    protected int getRequestType() {
        // The list query is this API's default type. Checkout and cancel pass their own constants
        // to sendRequest instead.
        return ECNMtopRequestType.API_COMMUNITYPICKUP_LIST.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCancelunpickuptaskResponse apiResponse) {
        Result<UnpickupTaskOutBoundDTO> dataResult = apiResponse.getData();
        // A null data result or getSuccess() false takes the failure branch, which ends the
        // NODE_REMOVE_PACKAGE node as "FAILED".
        if (null != dataResult && dataResult.getSuccess()) {
            //blm
            XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_REMOVE_PACKAGE",
                    taskIds, "", "NODE_EVENT_SUCCESS_CODE", null);
            // The request-type ordinal is sent with the result so subscribers can tell a cancel
            // result from other outbound results.
            mEventBus.post(new CancelPickUpOutBoundResult(true, dataResult.getModel(), ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal()));
        } else {
            XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_REMOVE_PACKAGE",
                    taskIds, "", "FAILED", null);
            mEventBus.post(new CancelPickUpOutBoundResult(false, null, ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal()));
        }
    }

    @Override
    public void pickUpOrderOutBound(String taskIds, String selectedOperation, String sourceFrom) {
        this.taskIds = taskIds;
        MtopMilavanStationPoststationBatchCheckoutStationOrderTasksRequest apiRequest =
                new MtopMilavanStationPoststationBatchCheckoutStationOrderTasksRequest();
        apiRequest.setTaskIds(taskIds);
        apiRequest.setSourceFrom(sourceFrom);
        // A null or empty selectedOperation leaves the request field at its default instead of
        // sending an empty value.
        if (!TextUtils.isEmpty(selectedOperation)) {
            apiRequest.selectedOperation = selectedOperation;
        }
        mMtopUtil.sendRequest(apiRequest, ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal(),
                MtopMilavanStationPoststationUnpickuptaskoutboundResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationUnpickuptaskoutboundResponse apiResponse) {
        Result<UnpickupTaskOutBoundDTO> dataResult = apiResponse.getData();
        if (null != dataResult && dataResult.getSuccess()) {
            // The success BLM node closes only when there is a model with no popupVO and a
            // non-empty resultMsg containing "成功". A success with a popupVO still posts true below
            // but leaves the node open. For example, resultMsg "出库成功" with no popup closes the
            // node, while the same message with a popup does not.
            if (dataResult.getModel() != null && dataResult.getModel().popupVO == null
                    && !TextUtils.isEmpty(dataResult.getModel().resultMsg)
                    && dataResult.getModel().resultMsg.contains("成功")) {
                //blm
                XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_MULTI_PACKAGE_CHECK_OUT",
                        taskIds, "", "NODE_EVENT_SUCCESS_CODE", null);
            }
            // Posted for every successful data result, even when the model is null or carries a
            // popup.
            mEventBus.post(new PickUpOutBoundResult(true, dataResult.getModel(), ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal()));
        } else {
            // Any non-success here closes the checkout node as "FAILED", the same node the success
            // branch closes.
            XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_MULTI_PACKAGE_CHECK_OUT",
                    taskIds, "", "FAILED", null);
            mEventBus.post(new PickUpOutBoundResult(false, null, ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal()));
        }

    }

    public void onEvent(@NonNull MtopMilavanStationPoststationUnpickuptasklistResponse mtopRes) {
        Result<CommunityPickUpGroupDTO> dtoResult = mtopRes.getData();
        // Unlike the checkout path, the list result carries no request type and writes no BLM
        // record.
        if (null != dtoResult && dtoResult.getSuccess()) {
            mEventBus.post(new CommunityPickUpGroupResult(true, dtoResult.getModel()));
        } else {
            mEventBus.post(new CommunityPickUpGroupResult(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // A list error forwards the system error. A checkout error closes the BLM node as FAILED
        // and shows the error message, or the description if there is no message. A cancel error
        // closes the cancel BLM node as FAILED and posts a failed cancel result.
        if (event.getRequestType() == getRequestType()) {
            // setSystemError returns the result, so the event's system error rides on the posted
            // failure.
            mEventBus.post(new CommunityPickUpGroupResult(false, null).setSystemError(event.getSystemError()));
        } else if (event.getRequestType() == ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal()) {
            // A checkout transport error ends the BLM node and may show a toast, but posts no
            // PickUpOutBoundResult, so result subscribers hear nothing for this failure.
            XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_MULTI_PACKAGE_CHECK_OUT",
                    taskIds, "", "FAILED", null);
            //出库失败时提示错误信息
            if (!TextUtils.isEmpty(event.getErrorMessage())) {
                ToastUtil.show(BaseAPI.mContext, event.getErrorMessage());
            } else if (!TextUtils.isEmpty(event.getErrorDesc())) {
                ToastUtil.show(BaseAPI.mContext, event.getErrorDesc());
            }
        } else if (event.getRequestType() == ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal()) {
            XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_REMOVE_PACKAGE",
                    taskIds, "", "FAILED", null);
            // Here a failed cancel result is posted, matching what the response handler posts for
            // an unsuccessful cancel.
            mEventBus.post(new CancelPickUpOutBoundResult(false, null, ECNMtopRequestType.API_COMMUNITYPICKUP_CANCEL_REMOVE_PACKAGE.ordinal()));
        }
    }
}
