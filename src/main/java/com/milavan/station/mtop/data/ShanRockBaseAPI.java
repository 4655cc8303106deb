/*
 * Sends a postal station's return, feedback, voucher and consult requests and relays each reply to
 * one registered IShanrockReturnCallback. Each request method fills a request object and hands it
 * to the inherited mMtopUtil, together with a request-type ordinal and the expected response
 * class. The onEvent overload for that response class then unpacks the Result and calls the
 * callback method for that operation. Failures arrive as MtopErrorEvent and are routed by the same
 * ordinals, so the same callback method hears about both success and failure. One shared instance
 * comes from getInstance, and its single callback field must be set before replies arrive, or they
 * are dropped.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.request.deprecated.imtopdataobject.WhCompanyExpressListRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationQueryCompanyExpressListResponse;
import com.milavan.station.common_business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse;
import com.milavan.station.customview.adapter.callback.IShanrockReturnCallback;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.api.IShanRockReturnAPI;
import com.milavan.station.mtop.business.datamodel.ShamRockMailQueryData;
import com.milavan.station.mtop.business.datamodel.ShamRockReturnOperation;
import com.milavan.station.mtop.business.datamodel.ShanRockResonModel;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectCreateExpressConsultRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectGetReturnOperationRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectGetTypeInfoRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQuery4ReturnByMailNoRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectReturnByStationRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectUploadVoucherRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectCreateExpressConsultResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectGetReturnOperationResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectGetTypeInfoResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectReturnByStationResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectUploadVoucherResponse;
import com.dalsania.milavan.request.base.AbstractRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CompanyInfoRequest;
import com.milavan.station.model.event.MtopErrorEvent;
import app.util.RequestCallback;

public class ShanRockBaseAPI extends BaseAPI implements IShanRockReturnAPI {

    /**
     * Only listener for every reply; setting a new one replaces the previous one, and while it is
     * null every response and error is silently ignored.
     */
    private IShanrockReturnCallback mtopCallback;
    @Nullable
    protected static ShanRockBaseAPI instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so all users
     * share one callback slot.
     */
    public static @Nullable ShanRockBaseAPI getInstance() {
        if(null == instance) {
            instance = new ShanRockBaseAPI();
        }
        return instance;
    }

    /**
     * Protected, so outside code goes through getInstance while subclasses can still extend the
     * class.
     */
    protected ShanRockBaseAPI() {

    }

    @Override
    public void queryByMail(String mailNo, int operationType, String sourceFrom) {
        MtopMilavanStationPoststationCollectQuery4ReturnByMailNoRequest queryByMailNoRequest = new MtopMilavanStationPoststationCollectQuery4ReturnByMailNoRequest();
        queryByMailNoRequest.setMailNo(mailNo);
        queryByMailNoRequest.setOperationType(operationType);
        queryByMailNoRequest.setSourceFrom(sourceFrom);
        // Sends with getRequestType(), the mail-number query type, but expects the order-code
        // response class. Its reply is therefore handled by the same onEvent as
        // queryByStationOrderCode and ends in onQueryMailNo.
        mMtopUtil.d(queryByMailNoRequest, getRequestType(),
            MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeResponse.class);
    }

    /**
     * Handles replies to both the mail-number and the order-code queries. The model is forwarded
     * without checking getSuccess, so the callback receives whatever list came back, together with
     * its message.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeResponse response) {
        Result<List<ShamRockMailQueryData>> res = response.getData();
        if (mtopCallback != null) {
            mtopCallback.onQueryMailNo(res.getModel(), res.getMsgInfo());
        }
    }

    @Override
    public void queryByStationOrderCode(String stationOrderCode, int operationType, String sourceFrom) {
        MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeRequest queryByOrderCodeRequest = new MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeRequest();
        queryByOrderCodeRequest.setStationOrderCode(stationOrderCode);
        queryByOrderCodeRequest.setOperationType(operationType);
        queryByOrderCodeRequest.setSourceFrom(sourceFrom);
        // Uses its own type ordinal, so the error handler can tell an error for this call apart
        // from one for the mail query, though both end in onQueryMailNo(null, message).
        mMtopUtil.d(queryByOrderCodeRequest, ECNMtopRequestType.API_SHANROCK_FEEDBACK_QUERYBY_STATIONORDERCODE.ordinal(),
            MtopMilavanStationPoststationCollectQuery4ReturnByOrderCodeResponse.class);
    }

    /**
     * Type ordinal of the mail-number query. The error handler's first branch compares against
     * this method rather than the enum constant, so a subclass that overrides it changes which
     * errors reach onQueryMailNo there.
     */
    @Override
    protected int getRequestType () {
        return ECNMtopRequestType.API_SHANROCK_RETURN_QUERYBYMAIL.ordinal();
    }

    @Override
    public void uploadVoucher(String mail, int feeedbackType, String picKeys, String voucherInfo, long expressId, String sourceFrom) {
        MtopMilavanStationPoststationCollectUploadVoucherRequest request = new MtopMilavanStationPoststationCollectUploadVoucherRequest();
        // The mail argument is sent as the station order code, feeedbackType as the voucher type
        // and voucherInfo as the remark.
        request.setStationOrderCode(mail);
        request.setVoucherType(feeedbackType);
        request.setPicKeys(picKeys);
        request.setRemark(voucherInfo);
        request.setExpressId(expressId);
        request.setSourceFrom(sourceFrom);
        mMtopUtil.d(request, ECNMtopRequestType.API_SHANROCK_FEEDBACK_UPLOAD.ordinal(),
            MtopMilavanStationPoststationCollectUploadVoucherResponse.class);
    }

    /**
     * Fetches the logistics company list through CompanyInfoRequest and its own callback instead
     * of mMtopUtil, with sourceFrom as the only parameter.
     */
    public void getCompanyInfo(String sourceFrom){
        AbstractRequest request = new CompanyInfoRequest(MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse.class);

        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom",sourceFrom);

        request.request(params, (RequestCallback<List<LogisticCompanyInfoData>>) (b, logisticCompanyInfoDataList, extraData, msg) -> {
            // b is the success flag. On success the list, which may be null, goes to
            // onQueryCompanyList; on failure null goes there. msg is passed on in both branches,
            // so the caller always hears back through the same method.
            if(b){
                List<LogisticCompanyInfoData> logisticCompanyInfoData = logisticCompanyInfoDataList;
                if(null == logisticCompanyInfoData) logisticCompanyInfoData = null;

                if(null != mtopCallback) mtopCallback.onQueryCompanyList(logisticCompanyInfoData, msg);
            } else {
                if(null != mtopCallback) mtopCallback.onQueryCompanyList(null, msg);
            }
        });
    }

    /**
     * Lists the express outlets of one logistics company. The reply arrives in the onEvent below,
     * and an error arrives under API_QUERY_CP_EXPRESS_LIST as onExpressList(null, message).
     */
    public void getNewExpressList(String companyId,String sourceFrom) {
        WhCompanyExpressListRequest request = new WhCompanyExpressListRequest();
        request.setLogisticsCompanyId(companyId);
        request.setSourceFrom(sourceFrom);
        mMtopUtil.d(request, ECNMtopRequestType.API_QUERY_CP_EXPRESS_LIST.ordinal(),
            MtopMilavanStationPoststationQueryCompanyExpressListResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQueryCompanyExpressListResponse response) {
        Result<List<SpayStaExpressRelationDTO>> res = response.getData();
        if (mtopCallback != null) {
            mtopCallback.onExpressList(res.getModel(), res.getMsgInfo());
        }
    }

    /**
     * Unlike most handlers here, this one checks res for null and checks getSuccess. The callback
     * therefore gets a null list whenever the call failed or returned no model, and a null message
     * only when res itself is null.
     */
    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse response) {
        Result<List<LogisticCompanyInfoData>> res = response.getData();
        List<LogisticCompanyInfoData> logisticCompanyInfoData = null;
        if(res != null && res.getSuccess() && res.getModel() != null){
            logisticCompanyInfoData= res.getModel();
        }
        if(mtopCallback != null) {
            mtopCallback.onQueryCompanyList(logisticCompanyInfoData, res != null ? res.getMsgInfo() : null);
        }
    }

    @Override
    public void getReturnOperation(String mailNo,long campanyId) {
        MtopMilavanStationPoststationCollectGetReturnOperationRequest request =
            new MtopMilavanStationPoststationCollectGetReturnOperationRequest();
        request.setMailNo(mailNo);
        // campanyId is sent as the express id, not as a company id.
        request.setExpressId(campanyId);
        mMtopUtil.d(request, ECNMtopRequestType.API_SHANROCK_RETURNOPERATION.ordinal(),
            MtopMilavanStationPoststationCollectGetReturnOperationResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectGetReturnOperationResponse response) {
        Result<List<ShamRockReturnOperation>> res = response.getData();
        if (mtopCallback != null) {
            mtopCallback.onGetReasonOperation(res.getModel(), res.getMsgInfo());
        }
    }

    /**
     * Requests the reason-type model. The reply is handled by the type-info onEvent below, or on
     * error by onReasonTypeGet(null, message).
     */
    @Override
    public void getPopList(String sourceFrom) {
        MtopMilavanStationPoststationCollectGetTypeInfoRequest mtopMilavanStationPoststationCollectGetTypeInfoRequest =
            new MtopMilavanStationPoststationCollectGetTypeInfoRequest();
        mtopMilavanStationPoststationCollectGetTypeInfoRequest.setSourceFrom(sourceFrom);
        mMtopUtil.d(mtopMilavanStationPoststationCollectGetTypeInfoRequest,
            ECNMtopRequestType.API_SHANROCK_RETURN_QUERYRESONL_LIST.ordinal(),
            MtopMilavanStationPoststationCollectGetTypeInfoResponse.class);
    }

    /**
     * Forwards the model only when res is non-null, successful and has a model. For example, a
     * reply with success false but a model present still yields null, though its message is passed
     * on.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectGetTypeInfoResponse response) {
        Result<ShanRockResonModel> res = response.getData();
        ShanRockResonModel shanRockResonModel = null;
        if (res != null && res.getSuccess() && res.getModel() != null) {
            shanRockResonModel = res.getModel();
        }
        if (mtopCallback != null) {
            mtopCallback.onReasonTypeGet(shanRockResonModel, res != null ? res.getMsgInfo() : null);
        }
    }

    @Override
    public void returnByStation(String stationOrderCode,long reasonId,String reasonMsg,boolean isReBack,
                                String picKeys, String voucherInfo, String mailNo, String expressName, long campanyId,
                                String sourceFrom, boolean isRequestMiss) {
        // Maps the arguments onto differently named fields: stationOrderCode to stationOrderCodes,
        // reasonId to selectedOperation, isReBack to isReturned, voucherInfo to remark, campanyId
        // to expressId and isRequestMiss to ifMissOpt.
        MtopMilavanStationPoststationCollectReturnByStationRequest request =
            new MtopMilavanStationPoststationCollectReturnByStationRequest();
        request.setStationOrderCodes(stationOrderCode);
        request.setReturnReason(reasonMsg);
        request.setIsReturned(isReBack);
        request.setSelectedOperation(reasonId);
        request.setPicKeys(picKeys);
        request.setRemark(voucherInfo);
        request.setExpressId(campanyId);
        request.setMailNo(mailNo);
        request.setIfMissOpt(isRequestMiss);
        // expressName is sent as the company id, and only when it is non-empty, so a null or empty
        // name leaves that field unset.
        if(!TextUtils.isEmpty(expressName)) request.setCompanyId(expressName);
        request.setSourceFrom(sourceFrom);
        // Sent through mMtopUtil.f rather than d; it is the only request in this class that does
        // so.
        mMtopUtil.f(request, ECNMtopRequestType.API_SHANROCK_RETURN_STATION.ordinal(),
            MtopMilavanStationPoststationCollectReturnByStationResponse.class);
    }

    /**
     * Passes the check-in result model and message on as received, without looking at the success
     * flag.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectReturnByStationResponse response) {
        Result<MtBCommonCheckInResultData> res = response.getData();
        if (mtopCallback != null) {
            mtopCallback.onReturnStation(res.getModel(), res.getMsgInfo());
        }
    }

    /**
     * Both outcomes of an upload end in onUploadSuccess: here with the server's Boolean model, and
     * from the error handler with false.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectUploadVoucherResponse response) {
        Result<Boolean> res = response.getData();
        if (mtopCallback != null) {
            mtopCallback.onUploadSuccess(res.getModel(), res.getMsgInfo());
        }
    }

    /**
     * Same pattern as the upload handler: the server's Boolean here, or false from the error
     * handler, both go to createConsult.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectCreateExpressConsultResponse response) {
        Result<Boolean> res = response.getData();
        if (mtopCallback != null) {
            mtopCallback.createConsult(res.getModel(), res.getMsgInfo());
        }
    }


    @Override
    public void createExpressConsult(String mailNo, String stationOrderCode, long companyId, String companyName, long netId, String consultType, String picKeys,
                                     String remark) {
        // netId becomes the express id while companyId keeps its name. Unlike most requests here,
        // no sourceFrom is set.
        MtopMilavanStationPoststationCollectCreateExpressConsultRequest request = new MtopMilavanStationPoststationCollectCreateExpressConsultRequest();
        request.setMailNo(mailNo);
        request.setStationOrderCode(stationOrderCode);
        request.setCompanyId(companyId);
        request.setCompanyName(companyName);
        request.setExpressId(netId);
        request.setConsultType(consultType);
        request.setPicKeys(picKeys);
        request.setRemark(remark);
        mMtopUtil.d(request, ECNMtopRequestType.API_SHANROCK_CONSULT.ordinal(), MtopMilavanStationPoststationCollectCreateExpressConsultResponse.class);
    }

    // Reports a failed request to the callback method matching its request type
    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        // Each branch compares the event's ordinal with one request type, and an ordinal that
        // matches no branch is ignored. For example, an event whose type equals
        // API_SHANROCK_FEEDBACK_UPLOAD.ordinal() calls onUploadSuccess(false, message). Both the
        // mail-number and order-code query types end in onQueryMailNo(null, message), so the
        // listener cannot tell which query failed.
        if (errorEvent.getRequestType() == getRequestType()) {
            if (mtopCallback != null) {
                mtopCallback.onQueryMailNo(null, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_SHANROCK_RETURN_QUERYRESONL_LIST.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.onReasonTypeGet(null, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_SHANROCK_RETURN_STATION.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.onReturnStation(null, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_SHANROCK_FEEDBACK_QUERYBY_STATIONORDERCODE.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.onQueryMailNo(null, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_SHANROCK_FEEDBACK_UPLOAD.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.onUploadSuccess(false, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_GET_COMPANY_INFO.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.onQueryCompanyList(null, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_QUERY_CP_EXPRESS_LIST.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.onExpressList(null, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_SHANROCK_RETURNOPERATION.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.onGetReasonOperation(null, errorEvent.getErrorMessage());
            }
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_SHANROCK_CONSULT.ordinal()) {
            if (mtopCallback != null) {
                mtopCallback.createConsult(false, errorEvent.getErrorMessage());
            }
        }
    }

    /**
     * After this, replies that are still arriving are dropped, since every handler checks the
     * field for null first.
     */
    public void resetCallback() {
        mtopCallback = null;
    }

    /**
     * Replaces any earlier listener. With one shared instance, the last caller to register
     * receives every reply, including replies to requests that other callers sent.
     */
    public void setMtopReturnCallback(IShanrockReturnCallback callback) {
        mtopCallback = callback;
    }
}
