/*
 * Sends the pre-list requests of this screen (contact query, check-in by user, getSecrectNoX,
 * return before check-in, bind mobile change, smart call) through the shared mMtopUtil and routes
 * every reply to one ICommonPreMtopCallback. Each send method tags its request with a request type
 * ordinal; the onEvent overload for the response class, or the MtopErrorEvent overload keyed on
 * those ordinals, then calls the listener. setListener must have been called before any reply or
 * error arrives, because the handlers call mMtopCallback directly. mTempActionType carries the
 * check-in action type from stationCheckInByUser to its reply or error.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.customview.adapter.callback.ICommonPreMtopCallback;
import com.milavan.station.mtop.api.ICommonPreWhAPI;
import com.milavan.station.mtop.business.datamodel.CommonPreWhDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationBatchReturn4PreCheckInRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectBatchSendSmartCallRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQuery4CheckInByUserRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectStationCheckInByUserRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationGetSecrectNoXRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationModifyMobileBindToSecretNoXRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationBatchReturn4PreCheckInResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectBatchSendSmartCallResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQuery4CheckInByUserResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectStationCheckInByUserResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationGetSecrectNoXResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationModifyMobileBindToSecretNoXResponse;

import com.milavan.station.model.event.MtopErrorEvent;

public class CommonPreWhAPI extends BaseAPI implements ICommonPreWhAPI{

    /**
     * Receives every reply and error routed by this class; each setListener call replaces the
     * previous listener.
     */
    private ICommonPreMtopCallback mMtopCallback;

    /**
     * -1 means no check-in action is pending; stationCheckInByUser stores its actionType here, and
     * its reply handler and every accepted error reset it to -1.
     */
    private int mTempActionType = -1;

    /**
     * Shared instance created lazily by getInstance; the public constructor still lets callers
     * build separate instances.
     */
    protected static CommonPreWhAPI mInstance;

    public CommonPreWhAPI(){

    }

    public static CommonPreWhAPI getInstance(){
        if(mInstance == null){
            mInstance = new CommonPreWhAPI();
        }
        return mInstance;
    }

    @Override
    protected int getRequestType() {
        // API_COMMON_PRE_LIST is shared by getContactListByMobile, getToCommunicateList and
        // sendSmartCall, and is also the type reported by the query reply handler when its result
        // is null.
        return ECNMtopRequestType.API_COMMON_PRE_LIST.ordinal();
    }

    public void setListener(ICommonPreMtopCallback callback){
        mMtopCallback = callback;
    }

    /**
     * Queries by mobile without paging fields; the reply reaches the same Query4CheckInByUser
     * handler that getToCommunicateList uses.
     */
    @Override
    public void getContactListByMobile(final String source,final String mobile) {
        MtopMilavanStationPoststationCollectQuery4CheckInByUserRequest request = new MtopMilavanStationPoststationCollectQuery4CheckInByUserRequest();
        request.setSourceFrom(source);
        request.setMobile(mobile);
        mMtopUtil.sendRequest(request,getRequestType(), MtopMilavanStationPoststationCollectQuery4CheckInByUserResponse.class);
    }

    /**
     * The only method that uses sendActionRequest and the API_COMMON_PRE_WH type; actionType is
     * sent as its decimal string, e.g. 2 becomes "2".
     */
    @Override
    public void stationCheckInByUser(int actionType, String mobile, String orderIds,String source) {
        MtopMilavanStationPoststationCollectStationCheckInByUserRequest request = new MtopMilavanStationPoststationCollectStationCheckInByUserRequest();
        request.setActionType(String.valueOf(actionType));
        request.setReceiverMobile(mobile);
        request.setStationOrderCodes(orderIds);
        request.setSourceFrom(source);
        // Stored before sending so it is in place when the reply or error handler runs; a second
        // call before the first reply overwrites it.
        this.mTempActionType = actionType;
        mMtopUtil.sendActionRequest(request,ECNMtopRequestType.API_COMMON_PRE_WH.ordinal(), MtopMilavanStationPoststationCollectStationCheckInByUserResponse.class);
    }

    /**
     * Tagged API_COMMON_PRE_SECRET_PHONE, so a failure with no server message gets that type's own
     * fallback message in the error handler.
     */
    @Override
    public void getSecrectNoX(String phone, String orderIds,String source) {
        MtopMilavanStationPoststationGetSecrectNoXRequest request = new MtopMilavanStationPoststationGetSecrectNoXRequest();
        request.setReceiverMobile(phone);
        request.setStationOrderCodes(orderIds);
        request.setSourceFrom(source);
        mMtopUtil.sendRequest(request,ECNMtopRequestType.API_COMMON_PRE_SECRET_PHONE.ordinal(), MtopMilavanStationPoststationGetSecrectNoXResponse.class);
    }

    /**
     * Tagged API_COMMON_PRE_RETURN_LOGGIS; its reply goes to onReturnBack and its failures get
     * that type's fallback message.
     */
    @Override
    public void returnForCheckIn(String mobile, String orderIds, String source) {
        MtopMilavanStationPoststationBatchReturn4PreCheckInRequest request = new MtopMilavanStationPoststationBatchReturn4PreCheckInRequest();
        request.setMobile(mobile);
        request.setStationOrderCodes(orderIds);
        request.setSourceFrom(source);
        mMtopUtil.sendRequest(request,ECNMtopRequestType.API_COMMON_PRE_RETURN_LOGGIS.ordinal(), MtopMilavanStationPoststationBatchReturn4PreCheckInResponse.class);
    }

    /**
     * Same request and response classes as getContactListByMobile but with paging instead of a
     * mobile, so the shared handler passes the page index and total count on.
     */
    @Override
    public void getToCommunicateList(String source, int pageIndex, int pageSize) {
        MtopMilavanStationPoststationCollectQuery4CheckInByUserRequest request = new MtopMilavanStationPoststationCollectQuery4CheckInByUserRequest();
        request.setSourceFrom(source);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        mMtopUtil.sendRequest(request,getRequestType(), MtopMilavanStationPoststationCollectQuery4CheckInByUserResponse.class);
    }

    @Override
    public void modifyBindMobile(String mobile, String source) {
        MtopMilavanStationPoststationModifyMobileBindToSecretNoXRequest request = new MtopMilavanStationPoststationModifyMobileBindToSecretNoXRequest();
        request.setMobile(mobile);
        request.setSourceFrom(source);
        mMtopUtil.sendRequest(request,ECNMtopRequestType.API_COMMON_PRE_MODIFY_BIND_PHONE.ordinal(), MtopMilavanStationPoststationModifyMobileBindToSecretNoXResponse.class);
    }

    /**
     * Shares the list request type, so an error here is reported with the list fallback message
     * and onRequestFail for that type.
     */
    @Override
    public void sendSmartCall(String source) {
        MtopMilavanStationPoststationCollectBatchSendSmartCallRequest request = new MtopMilavanStationPoststationCollectBatchSendSmartCallRequest();
        request.setSourceFrom(source);
        mMtopUtil.sendRequest(request,getRequestType(), MtopMilavanStationPoststationCollectBatchSendSmartCallResponse.class);
    }

    /**
     * A null result reports failure with the list type. Otherwise the model goes first to
     * onGetTips and then, with the page index and total count, to onGetContactListByPageIndex; a
     * null total count is passed as 0, else its intValue is used.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectQuery4CheckInByUserResponse event){
        Result<CommonPreWhDTO> result = event.getData();
        if(result == null){
            mMtopCallback.onRequestFail(getRequestType());
            return;
        }
        mMtopCallback.onGetTips(result.getModel());
        int totalCount = 0;
        if(result.getTotalCount()!= null){
            totalCount = result.getTotalCount().intValue();
        }
        mMtopCallback.onGetContactListByPageIndex(result.getModel(),result.getPageIndex(),totalCount);
    }

    /**
     * A null result reports false with the pending action type; a non-null result with a null
     * model calls nothing back. In every case the pending type is reset to -1 afterwards.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectStationCheckInByUserResponse event){
        Result<Boolean> result = event.getData();
        if(result != null){
            if(result.getModel() != null){
                mMtopCallback.onGetStationCheckInByUser(result.getModel(),mTempActionType);
                // Only a false model triggers this, and only when a message exists;
                // onGetStationCheckInByUser has already been called with false before the message
                // is sent.
                if(!result.getModel() && !TextUtils.isEmpty(result.getMsgInfo())){
                    mMtopCallback.onHandleErrorMsg(result.getMsgInfo());
                }
            }
        } else {
            mMtopCallback.onGetStationCheckInByUser(false,mTempActionType);
        }
        mTempActionType = -1;
    }

    /**
     * A non-empty model is delivered to onGetSecrectNoX. An empty or null model with a message
     * sends that message to onHandleErrorMsg instead; without a message the model itself, possibly
     * null, is delivered. A null result delivers an empty string.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationGetSecrectNoXResponse event){
        Result<String> result = event.getData();
        if(result != null){
            if(!TextUtils.isEmpty(result.getModel())){
                mMtopCallback.onGetSecrectNoX(result.getModel());
            } else {
                if(!TextUtils.isEmpty(result.getMsgInfo())){
                    mMtopCallback.onHandleErrorMsg(result.getMsgInfo());
                } else {
                    mMtopCallback.onGetSecrectNoX(result.getModel());
                }
            }
        } else {
            mMtopCallback.onGetSecrectNoX("");
        }
    }

    /**
     * A null result reports false; a non-null result with a null model calls nothing back,
     * otherwise the Boolean model is passed to onReturnBack.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationBatchReturn4PreCheckInResponse event){
        Result<Boolean> result = event.getData();
        if(result != null){
            if(result.getModel() != null){
                mMtopCallback.onReturnBack(result.getModel());
            }
        }  else {
            mMtopCallback.onReturnBack(false);
        }
    }

    /**
     * A null result reports false without checking any message.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationModifyMobileBindToSecretNoXResponse event){
        Result<Boolean> result = event.getData();
        if(result == null){
            mMtopCallback.onModifyBindPhone(false);
            return;
        }
        // Only a model equal to Boolean.TRUE reports success; a false or null model sends its
        // message as an error when one exists, otherwise reports false.
        if(Boolean.TRUE.equals(result.getModel())){
            mMtopCallback.onModifyBindPhone(result.getModel());
        } else {
            if(!TextUtils.isEmpty(result.getMsgInfo())){
                mMtopCallback.onHandleErrorMsg(result.getMsgInfo());
            } else {
                mMtopCallback.onModifyBindPhone(false);
            }
        }
    }

    /**
     * Passes the result's success flag rather than its model; a null result reports false.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectBatchSendSmartCallResponse event){
        Result<String> result = event.getData();
        if(result == null){
            mMtopCallback.onSendSmart(false);
            return;
        }
        mMtopCallback.onSendSmart(result.getSuccess());
    }

    /**
     * Matches the request type against request type ordinals; errors of other types are ignored.
     */
    public void onEvent(@NonNull MtopErrorEvent mtopErrorEvent){
        // API_COMMON_PRE_GET_BIND_PHONE is accepted here but has no fallback branch below, so with
        // an empty error message it reaches only onRequestFail.
        if(mtopErrorEvent.getRequestType() == getRequestType() || mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_SECRET_PHONE.ordinal()
                || mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_WH.ordinal()
                || mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_GET_BIND_PHONE.ordinal()
                || mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_MODIFY_BIND_PHONE.ordinal()
                || mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_RETURN_LOGGIS.ordinal()){
            // Clears any pending check-in action type for every accepted error type, not only for
            // API_COMMON_PRE_WH.
            mTempActionType = -1;
            // A non-empty error message from the event takes precedence; the per-type fallback
            // strings are used only when it is empty or null.
            if(!TextUtils.isEmpty(mtopErrorEvent.getErrorMessage())) {
                mMtopCallback.onHandleErrorMsg(mtopErrorEvent.getErrorMessage());
            } else {
                // getRequestType() returns the API_COMMON_PRE_LIST ordinal, so that branch below
                // covers errors from the contact query, paged list and smart call requests alike.
                if(mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_SECRET_PHONE.ordinal()) {
                    mMtopCallback.onHandleErrorMsg("无法获取小号，请稍后再试");
                } else if(mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_WH.ordinal()) {
                    mMtopCallback.onHandleErrorMsg("操作失败，请稍后再试");
                } else if(mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_MODIFY_BIND_PHONE.ordinal()) {
                    mMtopCallback.onHandleErrorMsg("无法绑定电话号码，请稍后再试");
                } else if(mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_LIST.ordinal()) {
                    mMtopCallback.onHandleErrorMsg("无法获取待沟通列表数据，请稍后再试");
                } else if(mtopErrorEvent.getRequestType() == ECNMtopRequestType.API_COMMON_PRE_RETURN_LOGGIS.ordinal()) {
                    mMtopCallback.onHandleErrorMsg("退回快递公司失败，请稍后再试");
                }
            }
            // Called after any message for every accepted type, receiving the failed request's
            // type ordinal so the listener can tell which call failed.
            mMtopCallback.onRequestFail(mtopErrorEvent.getRequestType());
        }
    }
}
