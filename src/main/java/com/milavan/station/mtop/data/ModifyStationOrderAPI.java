/*
 * Sends four kinds of order change: a full modification built from ModifyOrderReq, an edit of
 * contact and courier data, package exception handling and a return to the logistics company.
 * Results are posted as ModifyStationOrderEvent on mEventBus, not through a view callback. All
 * four requests name the same response class, so every reply goes through the one response
 * onEvent, and the posted event does not say which call produced it. Only returnToLgCompany uses
 * its own request type; the error handler accepts both types.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IModifyStationOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.param.ModifyOrderReq;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectReturnToLgCompanyRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationModifyStationOrderInfoRequest;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceModifyStationOrderRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationPackageExceptionHandleRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceModifyStationOrderResponse;

import com.milavan.station.eventbus.event.ModifyStationOrderEvent;
import com.milavan.station.model.event.MtopErrorEvent;

public class ModifyStationOrderAPI extends BaseAPI implements IModifyStationOrderAPI
{

    @Nullable
    protected static ModifyStationOrderAPI instance;

    @Nullable
    public static ModifyStationOrderAPI getInstance()
    {
        if (instance == null)
        {
            instance = new ModifyStationOrderAPI();
        }

        return instance;
    }

    protected ModifyStationOrderAPI()
    {

    }

    @Override
    protected int getRequestType()
    {
        return ECNMtopRequestType.API_MODIFY_STATION_ORDER.ordinal();
    }

    @Override
    public void modifyStationOrder(@NonNull ModifyOrderReq modifyOrderReq)
    {
        MtopCnwirelessCNPostStationServiceModifyStationOrderRequest request = new MtopCnwirelessCNPostStationServiceModifyStationOrderRequest();
        request.setStationId(Long.valueOf(modifyOrderReq.getStationId()));
        request.setUserId(Long.valueOf(modifyOrderReq.getUserId()));
        request.setStationOrderCode(modifyOrderReq.getStationOrderCode());
        request.setMailNo(modifyOrderReq.getMailNo());
        request.setLcCompanyId(modifyOrderReq.getLcCompanyId());
        request.setLcCompanyName(modifyOrderReq.getLcCompanyName());
        request.setSerialNo(modifyOrderReq.getSerialNo());
        request.setMobileNo(modifyOrderReq.getMobileNo());
        request.setContactName(modifyOrderReq.getContactName());
        request.setMovePackageOperate(modifyOrderReq.isMovePackageOperate());
        request.setNeedSendMessage(modifyOrderReq.isNeedSendMessage());
        request.setStatus(modifyOrderReq.getStatus());
        request.setStaRejectReason(modifyOrderReq.getStaRejectReason());
        request.setCusRejectReason(modifyOrderReq.getCusRejectReason());
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceModifyStationOrderResponse.class);
    }


    /**
     * A null result, a cleared success flag or a missing model posts a failed event, carrying the
     * server message when a result exists. Otherwise the model decides the outcome. For example,
     * success with model false posts ModifyStationOrderEvent(false) with the server message.
     */
    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceModifyStationOrderResponse event)
    {
        Result<Boolean> modifyOrderResult = event.getData();
        if (modifyOrderResult == null || !modifyOrderResult.getSuccess() || modifyOrderResult.getModel() == null)
        {
            mEventBus.post(new ModifyStationOrderEvent(false).setMessage(modifyOrderResult == null ? null : modifyOrderResult.getMsgInfo()));
        }
        else
        {
            mEventBus.post(new ModifyStationOrderEvent(modifyOrderResult.getModel().booleanValue()).setMessage(modifyOrderResult.getMsgInfo()));
        }
    }

    @Override
    public void returnToLgCompany(String stationOrderCode, String reason, String sourceFrom)
    {
        MtopMilavanStationPoststationCollectReturnToLgCompanyRequest request = new MtopMilavanStationPoststationCollectReturnToLgCompanyRequest();
        request.setStationOrderCode(stationOrderCode);
        request.setSourceFrom(sourceFrom);
        request.setReason(reason);
        // Its separate request type matters only for error routing. The reply is parsed as the
        // modify order response and handled like the others.
        mMtopUtil.request(request, ECNMtopRequestType.API_HANDLE_EXCEPTION_RETURN_LGCOMPANY.ordinal(), MtopCnwirelessCNPostStationServiceModifyStationOrderResponse.class);
    }

    /**
     * Both request types post a failed event with the transport error message as it is, with no
     * default text, so the message may be empty. The other three calls use the default type and
     * are covered by the same check.
     */
    public void onEvent(@NonNull MtopErrorEvent event)
    {
        if (event.getRequestType() == getRequestType() || event.getRequestType() == ECNMtopRequestType.API_HANDLE_EXCEPTION_RETURN_LGCOMPANY.ordinal())
        {
            mEventBus.post(new ModifyStationOrderEvent(false).setMessage(event.getErrorMessage()));
        }
    }

    @Override
    public void modifyStationOrder(String orderCode, String contract, String mobileNoString, long cpId, String cpName, String sourceFrom)
    {
        // Builds the same request class that InventoryQueryAPI.saveInventoryOrderInfo sends, but
        // with this class's request type and response class, so the outcome arrives as a
        // ModifyStationOrderEvent.
        MtopMilavanStationPoststationModifyStationOrderInfoRequest request = new MtopMilavanStationPoststationModifyStationOrderInfoRequest();
        request.setStationOrderCode(orderCode);
        request.setContactName(contract);
        request.setMobileNo(mobileNoString);
        request.setLcCompanyId(cpId);
        request.setLcCompanyName(cpName);
        request.setSourceFrom(sourceFrom);
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceModifyStationOrderResponse.class);
    }

    @Override
    public void exceptionHandle(String stationOrderCode, String recName, String mobile, long companyId,
                                String companyName, boolean isVouchToSend, String sourceFrom)
    {
        MtopMilavanStationPoststationPackageExceptionHandleRequest request = new MtopMilavanStationPoststationPackageExceptionHandleRequest();
        request.setStationOrderCode(stationOrderCode);
        request.setRecName(recName);
        request.setMobile(mobile);
        request.setCompanyId(companyId);
        request.setCompanyName(companyName);
        // isVouchToSend is sent as the request's needSendMsg flag.
        request.setNeedSendMsg(isVouchToSend);
        request.setSourceFrom(sourceFrom);
        // Uses the default type, so a transport failure here also posts a failed
        // ModifyStationOrderEvent.
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceModifyStationOrderResponse.class);
    }
}
