/*
 * Queries logistics orders by mail number through two different MTOP requests and reports each one
 * on the event bus. getOrderInfo uses the request type from getRequestType and is answered with a
 * QueryOrderByMailFinishEvent. getMoveAndExceptionOrderInfo is tagged with
 * API_GET_ME_ORDER_BY_MAIL_NO and answered with a MailQueryResult. Both share one MtopErrorEvent
 * handler, which branches on the request type to decide which kind of failure to post. Neither
 * success path requires a non-null model.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryOrderByMailAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryOrderByMailFinishEvent;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoResponse;
import com.milavan.station.common_business.model.MENewMailQueryData;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQueryOrderByMailNo4MERequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQueryOrderByMailNo4MEResponse;
import com.taobao.verify.Verifier;

import java.util.List;

import app.util.MailQueryResult;

/**
 * 获取物流订单信息
 */
public class QueryOrderByMailNoAPI extends BaseAPI implements IQueryOrderByMailAPI {
    @Nullable
    private static QueryOrderByMailNoAPI instance = null;

    private QueryOrderByMailNoAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static QueryOrderByMailNoAPI getInstance() {
        if (null == instance) {
            // Created on the first call and reused afterwards.
            instance = new QueryOrderByMailNoAPI();
        }

        return instance;
    }

    @Override
    public void getOrderInfo(String stationId, String userId, @Nullable String mailNo) {
        // A null mail number becomes "" and surrounding whitespace is trimmed, so "  123 " is sent
        // as "123".
        if (mailNo==null){
            mailNo="";
        }
        mailNo=mailNo.trim();
        MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoRequest request =
                new MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoRequest();
        request.setMailNo(mailNo);
        // The request's user id field takes the stationId argument, and its station id field takes
        // userId.
        request.setUserId(stationId);
        request.setStationId(userId);

        mMtopUtil.request(request, getRequestType(),
                MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoResponse.class);
    }

    /**
     * The answer comes as a MailQueryResult; a blank mail number is sent as "".
     */
    @Override
    public void getMoveAndExceptionOrderInfo(String mailNo, int bizSource, String sourceFrom) {
        MtopMilavanStationPoststationCollectQueryOrderByMailNo4MERequest request =
                new MtopMilavanStationPoststationCollectQueryOrderByMailNo4MERequest();
        // The API name is set explicitly on this request before sending.
        request.setAPI_NAME("mtop.milavan.station.poststation.collect.queryOrderByMailNo4ME");
        request.setMailNo(mailNo == null ? "" : mailNo.trim());
        request.setBizSource(bizSource);
        request.setSourceFrom(sourceFrom);
        // This request uses its own request type instead of getRequestType, which lets
        // onEvent(MtopErrorEvent) tell the two queries apart.
        mMtopUtil.request(request, ECNMtopRequestType.API_GET_ME_ORDER_BY_MAIL_NO.ordinal(),
                MtopMilavanStationPoststationCollectQueryOrderByMailNo4MEResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectQueryOrderByMailNo4MEResponse response) {
        Result<List<MENewMailQueryData>> result = response.getData();
        // Only the success flag is checked, so a successful answer may carry a null list.
        if (null != result && result.getSuccess()) {
            mEventBus.post(new MailQueryResult(result.getModel(), true));
        } else {
            MailQueryResult failure = new MailQueryResult(null, false);
            // The error code and message are copied from the result when it exists; a null result
            // gives a failure with neither set.
            if (result != null) {
                failure.setErrorCode(result.getMsgCode());
                failure.setMessage(result.getMsgInfo());
            }
            mEventBus.post(failure);
        }
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_ORDER_BY_MAIL_NO.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMailNoResponse response) {
        Result<List<LogisticOrderData>> result = response.getData();
        // As with the other query, the list may be null on success.
        if (null != result && result.getSuccess()) {

            mEventBus.post(new QueryOrderByMailFinishEvent(true, result.getModel()));
        } else {
            mEventBus.post(new QueryOrderByMailFinishEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new QueryOrderByMailFinishEvent(false, null).setSystemError(event.isSystemError()));
        } else if (event.getRequestType() == ECNMtopRequestType.API_GET_ME_ORDER_BY_MAIL_NO.ordinal()) {
            // A failure of the second query takes the error code, the system-error flag and the
            // return message from the error event. Error events of any other type are ignored.
            MailQueryResult failure = new MailQueryResult(null, false);
            failure.setErrorCode(event.getErrorCode());
            failure.setSystemError(event.isSystemError()).setMessage(event.getRetMsg());
            mEventBus.post(failure);
        }
    }
}
