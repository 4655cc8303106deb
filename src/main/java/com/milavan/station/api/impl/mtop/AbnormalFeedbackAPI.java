/*
 * Fetches the exception feedback records kept for a station order and commits a new feedback entry
 * for one. Each call fills a request, passes it to the shared request utility tagged with this
 * class's request type, and returns at once. The answer arrives later on the event bus: the
 * onEvent handler for the matching response class turns it into a
 * GetOrderExceptionFeedbackInfoEvent or a CommitOrderExceptionFeedbackInfoEvent for listeners. A
 * failure tagged with this type posts failure events of both kinds. BaseAPI.setContext must have
 * run first, because it sets the shared request utility that both calls use.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IAbnormalFeedbackAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.CommitOrderExceptionFeedbackInfoEvent;
import com.milavan.station.eventbus.event.GetOrderExceptionFeedbackInfoEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBPostFeedBackInfoMtop;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse;
import com.taobao.verify.Verifier;

public class AbnormalFeedbackAPI extends BaseAPI implements IAbnormalFeedbackAPI {
    /**
     * Created lazily by getInstance; the BaseAPI constructor registers the new instance on the
     * default event bus, so its onEvent handlers begin receiving responses from then on.
     */
    @Nullable
    private static AbnormalFeedbackAPI instance = null;
    //淘超快递业务类型写死为1
    public static final int BIZ_TYPE_TMALL_MARKET = 1;

    private AbnormalFeedbackAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * The first call builds the instance and each later call returns that same object.
     */
    @Nullable
    public static AbnormalFeedbackAPI getInstance() {
        if (instance == null) {
            instance = new AbnormalFeedbackAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // The get and commit requests both carry this one ordinal, which is how the MtopErrorEvent
        // handler below recognises failures belonging to this class.
        return ECNMtopRequestType.API_QUERY_ABNORMAL_REQUEST.ordinal();
    }

    @Override
    public void doFeed(String feed) {

    }

    @Override
    public void getOrderExceptionFeedbackInfo(Long stationId, int bizType, String staOrderCode, int recordSize) {
        // The four arguments are copied into the request as given, without checks; the result
        // reaches callers only as a GetOrderExceptionFeedbackInfoEvent.
        MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest request = new MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoRequest();
        request.setStationId(stationId);
        request.setBizType(bizType);
        request.setStaOrderCode(staOrderCode);
        request.setRecordSize(recordSize);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationGetOrderExceptionFeedbackInfoResponse event) {
        Result<MBPostFeedBackInfoMtop> result = event.getData();
        // Success needs a non-null result flagged successful with a non-null model; an
        // unsuccessful flag or an empty model posts a failure event with a null model instead.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new GetOrderExceptionFeedbackInfoEvent(true, result.getModel()));
        } else {
            mEventBus.post(new GetOrderExceptionFeedbackInfoEvent(false, null));
        }
    }

    @Override
    public void commitOrderExceptionFeedbackInfo(Long stationId, int bizType, String staOrderCode, String reasonCode, String remark) {
        MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest request = new MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoRequest();
        request.setStationId(stationId);
        request.setBizType(bizType);
        request.setStaOrderCode(staOrderCode);
        request.setReasonCode(reasonCode);
        request.setRemark(remark);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCommitOrderExceptionFeedbackInfoResponse event) {
        Result<Boolean> result = event.getData();
        // A commit counts as successful only when the model is true: a successful result whose
        // model is false or null still posts the failure event carrying (false, false).
        if (result != null && result.getSuccess() && result.getModel() != null && result.getModel()) {
            mEventBus.post(new CommitOrderExceptionFeedbackInfoEvent(true, result.getModel()));
        } else {
            mEventBus.post(new CommitOrderExceptionFeedbackInfoEvent(false, false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Request types are enum ordinals, so errors raised for other APIs' types are ignored
        // here. The get and commit calls share a type, so both failure events are posted; the
        // system-error flag is carried onto the get failure event.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new GetOrderExceptionFeedbackInfoEvent(false, null).setSystemError(event.isSystemError()));
            mEventBus.post(new CommitOrderExceptionFeedbackInfoEvent(false, false));
        }
    }
}
