/*
 * Sends the sign-up requests (sign-up types, custom labels, a station whitelist check and three
 * kinds of sign-up confirmation) and hands every reply to one ISignUpCallback set through
 * setMtopCallback. Unlike the other APIs here, results are not posted on the event bus: each
 * onEvent handler calls the callback and does nothing when none is set. Error events are routed by
 * request type ordinal to the callback method for the request that failed. confirmSignUpCommon
 * stores its mail number in a field that its reply or error handler echoes back and then clears. A
 * successful label add or delete triggers a fresh getSignUpType request.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.customview.adapter.callback.ISignUpCallback;
import com.milavan.station.mtop.api.ISendHomeAPI;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpCommonResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeGroupDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationAddSignUpLabelRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationCheckSignUpWhiteStationRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationConfirmSignUpByInstanceIdList;
import com.milavan.station.mtop.business.request.MtopMilavanStationConfirmSignUpCommonRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationConfirmSignUpRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationDeleteSignUpLabelRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationGetSignUpTypeRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationAddSignUpLabelResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationCheckSignUpWhiteStationResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationConfirmSignUpByInstanceIdListResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationConfirmSignUpCommonResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationConfirmSignUpResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationDeleteSignUpLabelResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationGetSignUpTypeResponse;

import java.util.List;
import java.util.Map;

import com.milavan.station.model.event.MtopErrorEvent;

/**
 * 寄件帮签收相关请求
 */
public class SendHomeAPI extends BaseAPI implements ISendHomeAPI {

    /**
     * The only receiver of results and errors; while it is null, every reply and error event
     * handled by this class is dropped.
     */
    private ISignUpCallback mtopCallback;
    /**
     * It holds a single value, so if a second confirmSignUpCommon call starts before the first
     * reply arrives, both replies report the second mail number.
     */
    private String mCurrentMailNo;  // 当前确认签收请求的运单号，在返回结果时回传

    @Override
    public void addSignUpLabel( String labelDesc, String sourceFrom) {
        MtopMilavanStationAddSignUpLabelRequest request = new MtopMilavanStationAddSignUpLabelRequest();
        request.setSourceFrom(sourceFrom);
        request.setLabelDesc(labelDesc);
        mMtopUtil.request(request, ECNMtopRequestType.API_ADD_SIGN_UP_LABEL.ordinal(), MtopMilavanStationAddSignUpLabelResponse.class);
    }

    @Override
    public void checkWhiteStationList( String sourceFrom) {
        MtopMilavanStationCheckSignUpWhiteStationRequest request = new MtopMilavanStationCheckSignUpWhiteStationRequest();
        request.setSourceFrom(sourceFrom);
        // The selected station id is sent only when the runtime has one; otherwise
        // setSelectedStationId is not called. confirmSignUp, confirmSignUpByInstanceIdList and
        // getSignUpType apply the same rule.
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            request.setSelectedStationId(MilavanRuntime.getInstance().getSelectedStationId());
        }
        mMtopUtil.request(request, ECNMtopRequestType.API_CHECK_WHITE_STATION.ordinal(),
                MtopMilavanStationCheckSignUpWhiteStationResponse.class);
    }

    @Override
    public void confirmSignUp( String stationOrderCodes, String pickUpMethod,
                              String[] picKeys, String pickUpDesc,String collectInformation,
                              String sourceFrom) {
        MtopMilavanStationConfirmSignUpRequest request = new MtopMilavanStationConfirmSignUpRequest();
        request.setStationOrderCodes(stationOrderCodes);
        request.setPickUpMethod(pickUpMethod);
        request.setPicKeys(picKeys);
        request.setPickUpDesc(pickUpDesc);
        request.setCollectInformation(collectInformation);
        // The operation source is fixed for this entry point, while the two scan-based
        // confirmations share a different fixed value.
        request.setOperationSource("ZHANG_GUI_SIGN_UP");
        request.setSourceFrom(sourceFrom);
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            request.setSelectedStationId(MilavanRuntime.getInstance().getSelectedStationId());
        }
        // Sent through requestPost rather than request; its errors are reported through
        // onGetSignUpResult.
        mMtopUtil.requestPost(request, ECNMtopRequestType.API_CONFIRM_SIGN_UP.ordinal(), MtopMilavanStationConfirmSignUpResponse.class);
    }

    @Override
    public void confirmSignUpByInstanceIdList(String id, String signType, String[] photoList,String remark,
                                 Map<String, String> scanIdCardPhotoList, String collectInformation, String sourceFrom,
                                              String estateId, String buildingId, String unitId, String houseNumber){
        MtopMilavanStationConfirmSignUpByInstanceIdList request=new MtopMilavanStationConfirmSignUpByInstanceIdList();
        // The whole id string is passed as the instance ids value without being split here.
        request.setInstanceIds(id);
        request.setPickUpMethod(signType);
        request.setPicKeys(photoList);
        request.setPickUpDesc(remark);
        request.setCollectInformation(collectInformation);
        request.setOperationSource("SCAN_SIGN_UP");
        request.setScanPicKeys(scanIdCardPhotoList);
        request.setSourceFrom(sourceFrom);
        // Building, unit and house number are sent only when an estate id is present, and each
        // only if it is non-empty. For example, estateId "E1", buildingId "B1" and unitId "" send
        // the estate and building only, while an empty estateId drops all four even when
        // buildingId is "B1".
        if (!TextUtils.isEmpty(estateId)) {
            request.setEstateId(estateId);
            if (!TextUtils.isEmpty(buildingId)) {
                request.setBuildingId(buildingId);
            }
            if (!TextUtils.isEmpty(unitId)) {
                request.setUnitId(unitId);
            }
            if (!TextUtils.isEmpty(houseNumber)) {
                request.setHouseNumber(houseNumber);
            }
        }
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            request.setSelectedStationId(MilavanRuntime.getInstance().getSelectedStationId());
        }
        // Unlike the other confirmations, this one goes through requestWithTimeout, and its errors
        // reach onGetSignUpByInstanceIdResult.
        mMtopUtil.requestWithTimeout(request, ECNMtopRequestType.API_CONFIRM_SIGN_UP_BY_INSTANCE_ID_LIST.ordinal(), null,
                MtopMilavanStationConfirmSignUpByInstanceIdListResponse.class, 3000, 3000);
    }


    @Override
    public void confirmSignUpCommon(String mailNo, String taskId, String orderCode, String signType, List<String> photoList,
                                 String remark, List<String> idCardList, String collectInformation,String signChannel, long expressPrice,
                                    String estateId, String buildingId, String unitId, String houseNumber) {
        // Stored before sending so that both the reply handler and the error handler can pass the
        // mail number back to the callback without reading it from the reply.
        mCurrentMailNo = mailNo;
        MtopMilavanStationConfirmSignUpCommonRequest request = new MtopMilavanStationConfirmSignUpCommonRequest();
        request.setMailNo(mailNo);
        request.setTaskId(taskId);
        request.setStationOrderCode(orderCode);
        request.setPickUpMethod(signType);
        request.setPicKeys(photoList);
        request.setPickUpDesc(remark);
        request.setCollectInformation(collectInformation);
        request.setOperationSource("SCAN_SIGN_UP");
        request.setSignChannel(signChannel);
        request.setScanPicKeys(idCardList);
        request.setTime(expressPrice);
        // As in the instance-id variant, the building is sent only alongside a non-empty estate
        // id.
        if (!TextUtils.isEmpty(estateId)) {
            request.setEstateId(estateId);
            if (!TextUtils.isEmpty(buildingId)) {
                request.setBuildingId(buildingId);
            }
        }
        // Its errors are routed to onGetSignUpCommonResult, which also receives the stored mail
        // number.
        mMtopUtil.requestPost(request, ECNMtopRequestType.API_CONFIRM_SIGN_UP_COMMON.ordinal(),
                MtopMilavanStationConfirmSignUpCommonResponse.class);
    }

    @Override
    public void delSignUpLabel( String labelId, String sourceFrom) {
        MtopMilavanStationDeleteSignUpLabelRequest request = new MtopMilavanStationDeleteSignUpLabelRequest();
        request.setLabelCode(labelId);
        request.setSourceFrom(sourceFrom);
        // Uses its own request type so that its errors reach the DELETE label branch of the error
        // handler.
        mMtopUtil.request(request, ECNMtopRequestType.API_DEL_SIGN_UP_LABEL.ordinal(), MtopMilavanStationDeleteSignUpLabelResponse.class);
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_SIGN_UP_TYPE.ordinal();
    }

    @Override
    public void getSignUpType(String sourceFrom) {
        MtopMilavanStationGetSignUpTypeRequest request = new MtopMilavanStationGetSignUpTypeRequest();
        request.setSourceFrom(sourceFrom);
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            request.setSelectedStationId(MilavanRuntime.getInstance().getSelectedStationId());
        }
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationGetSignUpTypeResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationGetSignUpTypeResponse response) {
        Result<List<SendHomeSignUpTypeGroupDTO>> result = response.getData();
        // Success needs a non-null result, a set success flag and a model; otherwise the callback
        // gets null data and a fixed error text.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            if (mtopCallback != null) {
                mtopCallback.onGetSignUpType(result.getModel(), null);
            }
        } else {
            if (mtopCallback != null) {
                mtopCallback.onGetSignUpType(null, "\u63a5\u53e3\u8bf7\u6c42\u9519\u8bef");
            }
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
       // Each failed request type is mapped to its own callback method along with the event's
       // message. Request types not listed here are ignored, and nothing runs at all when no
       // callback is set.
       if (mtopCallback != null) {
            if (errorEvent.getRequestType() == getRequestType()) {
                mtopCallback.onGetSignUpType(null, errorEvent.getErrorMessage());
            } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_CONFIRM_SIGN_UP.ordinal()) {
                mtopCallback.onGetSignUpResult(null, errorEvent.getErrorMessage());
            }  else if (errorEvent.getRequestType() == ECNMtopRequestType.API_CONFIRM_SIGN_UP_BY_INSTANCE_ID_LIST.ordinal()) {
                mtopCallback.onGetSignUpByInstanceIdResult(null, errorEvent.getErrorMessage());
            }  else if (errorEvent.getRequestType() == ECNMtopRequestType.API_CONFIRM_SIGN_UP_COMMON.ordinal()) {
                // The stored mail number is cleared only in this branch, which runs only when a
                // callback is set.
                mtopCallback.onGetSignUpCommonResult(null, mCurrentMailNo, errorEvent.getErrorMessage());
                mCurrentMailNo = "";
            } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_ADD_SIGN_UP_LABEL.ordinal()) {
                // Label failures report success as false and an empty fourth argument, while ADD
                // or DELETE tells the callback which operation failed.
                mtopCallback.onAddOrDeleteSignUpLabel("ADD", false, errorEvent.getErrorMessage(), "");
            } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_DEL_SIGN_UP_LABEL.ordinal()) {
                mtopCallback.onAddOrDeleteSignUpLabel("DELETE", false, errorEvent.getErrorMessage(), "");
            } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_CHECK_WHITE_STATION.ordinal()) {
                // A failed whitelist check is reported as not whitelisted, together with the error
                // message.
                mtopCallback.onGetCheckSignUpWhiteResult(false, errorEvent.getErrorMessage());
            }
        }
    }

    public ISignUpCallback getMtopCallback() {
        return mtopCallback;
    }

    /**
     * Replaces the single receiver, so passing null stops every later reply and error from being
     * delivered.
     */
    public void setMtopCallback(ISignUpCallback iSignUpCallback) {
        this.mtopCallback = iSignUpCallback;
    }

    public void onEvent(@NonNull MtopMilavanStationConfirmSignUpResponse response) {
        Result<SendHomeSignUpResultDTO> result = response.getData();
        // Same rule as the sign-up type reply: data is passed only with success and a model,
        // otherwise null and a fixed error text.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            if (mtopCallback != null) {
                mtopCallback.onGetSignUpResult(result.getModel(), null);
            }
        } else {
            if (mtopCallback != null) {
                mtopCallback.onGetSignUpResult(null, "\u63a5\u53e3\u8bf7\u6c42\u9519\u8bef");
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationConfirmSignUpByInstanceIdListResponse response){
        Result<SendHomeSignUpByInstanceIdListResultDTO> result=response.getData();
        // The reply to the timeout-based confirmation follows the same success rule and reports
        // through onGetSignUpByInstanceIdResult.
        if(result!=null&&result.getSuccess()&&result.getModel()!=null){
            if(mtopCallback!=null){
                mtopCallback.onGetSignUpByInstanceIdResult(result.getModel(),null);
            }
        }else{
            if(mtopCallback!=null){
                mtopCallback.onGetSignUpByInstanceIdResult(null,"\u63a5\u53e3\u8bf7\u6c42\u9519\u8bef");
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationConfirmSignUpCommonResponse response) {
        Result<SendHomeSignUpCommonResultDTO> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            if (mtopCallback != null) {
                // The message passed on comes from the model's own message field, and the mail
                // number is the one stored when the request was sent.
                mtopCallback.onGetSignUpCommonResult(result.getModel(), mCurrentMailNo, result.getModel().message);
            }
        } else {
            if (mtopCallback != null) {
                mtopCallback.onGetSignUpCommonResult(null, mCurrentMailNo, "\u786e\u8ba4\u7b7e\u6536\u63a5\u53e3\u8bf7\u6c42\u9519\u8bef");
            }
        }
        // Cleared after either branch, whether or not a callback is set.
        mCurrentMailNo = "";
    }

    public void onEvent(@NonNull MtopMilavanStationAddSignUpLabelResponse response) {
        Result<String> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            if (mtopCallback != null) {
                // On success the sign-up types are requested again with the runtime's source value
                // before the callback is told. A further onGetSignUpType call therefore follows
                // once that reply arrives, and the new label's model string is passed as the
                // fourth argument.
                getSignUpType(MilavanRuntime.getInstance().getSourceFrom());
                mtopCallback.onAddOrDeleteSignUpLabel("ADD", true, "", result.getModel());
            }
        } else {
            if (mtopCallback != null) {
                // A failed reply gives no message and no label value.
                mtopCallback.onAddOrDeleteSignUpLabel("ADD", false, "", "");
            }
        }
    }
    public void onEvent(@NonNull MtopMilavanStationDeleteSignUpLabelResponse response) {
        Result<String> result = response.getData();
        // Deletion counts as successful only when the model is exactly the string "true", so a
        // model of "TRUE" or "false" is reported as a failure.
        if (result != null && result.getSuccess() && result.getModel() != null && "true".equals(result.getModel())) {
            if (mtopCallback != null) {
                // As with adding, a successful delete refreshes the sign-up types.
                getSignUpType(MilavanRuntime.getInstance().getSourceFrom());
                mtopCallback.onAddOrDeleteSignUpLabel("DELETE", true, "", "");
            }
        } else {
            if (mtopCallback != null) {
                mtopCallback.onAddOrDeleteSignUpLabel("DELETE", false, "", "");
            }
        }
    }
    public void onEvent(@NonNull MtopMilavanStationCheckSignUpWhiteStationResponse response) {
        Result<Boolean> result = response.getData();
        // The station counts as whitelisted only when the model is Boolean true; false, null or an
        // unsuccessful reply all report false with an empty message.
        if (result != null && result.getSuccess() && result.getModel() != null && result.getModel()) {
            if (mtopCallback != null) {
                mtopCallback.onGetCheckSignUpWhiteResult(true, "");
            }
        } else {
            if (mtopCallback != null) {
                mtopCallback.onGetCheckSignUpWhiteResult(false, "");
            }
        }
    }
}
