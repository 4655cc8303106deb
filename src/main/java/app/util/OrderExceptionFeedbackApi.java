/*
 * Sends order-exception feedback requests and turns their replies into app events. Callers get the
 * shared instance, then call commitOrderException or queryOrderException; each builds a request
 * and hands it to mMtopUtil together with the response class. Replies come back through the
 * onEvent overloads, which post a CommitResultEvent or a FeedbackInfoEvent on mEventBus. Both
 * calls are sent with the same request type, so the MtopErrorEvent handler reports failures of
 * either call as a failed FeedbackInfoEvent.
 */
package app.util;

import com.milavan.station.model.event.MtopErrorEvent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.MBPostFeedBackInfoMtop;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.request.deprecated.MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest;
import com.milavan.station.common_business.request.deprecated.MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse;

public class OrderExceptionFeedbackApi extends BaseAPI implements ApiEventSubscriber {

    /**
     * Shared instance: getInstance creates it lazily on the first call and reuses it afterwards.
     */
    @Nullable
    protected static OrderExceptionFeedbackApi instance;
    public static final int BIZ_TYPE_TMALL_MARKET = 1;

    protected OrderExceptionFeedbackApi() {
    }

    /**
     * use this method to get the instance of the API
     */
    @Nullable
    public static OrderExceptionFeedbackApi getInstance() {
        if (null == instance) {
            instance = new OrderExceptionFeedbackApi();
        }
        return instance;
    }

    /**
     * A session change leaves this API as it is, because the method body is empty.
     */
    @Override
    public void onSessionChanged(String s) {

    }

    /**
     * 反馈订单异常提报
     */
    @Override
    public void commitOrderException(Long stationId, int bizType, String staOrderCode, String reasonCode, String remark) {
        // Nothing is returned here; the reply reaches onEvent for the commit response type, and a
        // failure reaches onEvent(MtopErrorEvent).
        MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest request = new MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest();
        request.setStationId(stationId);
        request.setBizType(bizType);
        request.setStaOrderCode(staOrderCode);
        request.setReasonCode(reasonCode);
        request.setRemark(remark);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse.class);
    }

    /**
     * 查询订单反馈详情
     */
    @Override
    public void queryOrderException(Long stationId, int bizType, String staOrderCode, int recordSize) {
        // recordSize is passed through unchanged; the reply is delivered to the onEvent overload
        // for the query response type.
        MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest request = new MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest();
        request.setStationId(stationId);
        request.setBizType(bizType);
        request.setStaOrderCode(staOrderCode);
        request.setRecordSize(recordSize);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse.class);
    }

    @Override
    protected int getRequestType() {
        // Both requests are tagged with this value, and the error handler compares against it to
        // pick out this API's failures.
        return ECNMtopRequestType.API_QUERY_ABNORMAL_REQUEST.ordinal();
    }

    /**
     * event response from query feed back info
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse response) {
        Result<MBPostFeedBackInfoMtop> result = response.getData();
        // Success requires a non-null Result, a true success flag and a non-null model; any other
        // outcome, including a missing Result, posts a failed event with a null model.
        if (null != result && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new FeedbackInfoEvent(true, result.getModel()));
            return;
        }
        mEventBus.post(new FeedbackInfoEvent(false, null));
    }

    /**
     * event response from commit the feed back info
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse response) {
        Result<Boolean> result = response.getData();
        // The model must be both non-null and true, so a reply whose model is false is reported as
        // a failure, and CommitResultEvent(true, true) is the only success form.
        if (null != result && result.getSuccess() && result.getModel() != null && result.getModel()) {
            mEventBus.post(new CommitResultEvent(true, result.getModel()));
            return;
        }
        mEventBus.post(new CommitResultEvent(false, false));
    }

    /**
     * error event from query method
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        // Errors of other request types are ignored; a matching error from either commit or query
        // becomes a failed FeedbackInfoEvent that carries the system error.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new FeedbackInfoEvent(false, null).setSystemError(event.getSystemError()));
        }
    }
}
