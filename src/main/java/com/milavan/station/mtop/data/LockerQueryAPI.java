/*
 * Runs three parcel-locker queries against the station service and turns each reply or error into
 * a LockerQueryEvent on the event bus. Each query method sends under its own request code and
 * names the response class that one onEvent overload accepts. Both dispatch queries post the
 * two-argument event form, with the model and a success flag. The dispatch-area query posts the
 * three-argument form with a list. The error handler routes by request code so each failure takes
 * the same event shape as that request's reply.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.CommonCupboardDispatchData;
import com.milavan.station.common_business.model.DispatchAreaModel;
import com.milavan.station.common_business.model.LockerQueryOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.ILockerQueryAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectListDispatchTypesRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDispatchQueryByMailNoRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDispatchQueryRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDispatchGetAreaResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDispatchQueryByMailNoResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDispatchQueryResponse;

import java.util.List;

import com.milavan.station.bus.event.LockerQueryEvent;
import com.milavan.station.model.event.MtopErrorEvent;

public class LockerQueryAPI extends BaseAPI implements ILockerQueryAPI {

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    protected static LockerQueryAPI instance = new LockerQueryAPI();
    protected LockerQueryOrderDTO lockerQueryOrderDTO;

    protected LockerQueryAPI() {
    }

    public static LockerQueryAPI getInstance() {
        return instance;
    }

    @Override
    public void queryByMail(String mailNo, String sourceFrom, boolean skipAlgo) {
        MtopMilavanStationPoststationDispatchQueryByMailNoRequest request = new MtopMilavanStationPoststationDispatchQueryByMailNoRequest();
        request.setMailNo(mailNo);
        request.setSourceFrom(sourceFrom);
        request.setSkipAlgo(skipAlgo);
        mMtopUtil.sendRequest(request
                , ECNMtopRequestType.API_NEW_CUPBOARD_QUERY_BY_MAIL.ordinal()
                , MtopMilavanStationPoststationDispatchQueryByMailNoResponse.class);
    }

    @Override
    public void queryDispatch(String recName, String mobile, String mailNo, String companyId, String companyCode, String encryptKey, String sourceFrom, boolean skipAlgo) {
        MtopMilavanStationPoststationDispatchQueryRequest request = new MtopMilavanStationPoststationDispatchQueryRequest();
        request.setRecName(recName);
        request.setMobile(mobile);
        request.setMailNo(mailNo);
        request.setCompanyCode(companyCode);
        request.setEncryptKey(encryptKey);
        request.setSourceFrom(sourceFrom);
        request.setCompanyId(companyId);
        request.setSkipAlgo(skipAlgo);
        mMtopUtil.sendRequest(request
                , ECNMtopRequestType.API_NEW_CUPBOARD_QUERY_FULL_INFO.ordinal()
                , MtopMilavanStationPoststationDispatchQueryResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDispatchQueryByMailNoResponse result) {
        // If the response or its data is null, nothing is posted, so a listener gets no event for
        // this reply.
        if (result != null && result.getData() != null) {
            Result<CommonCupboardDispatchData> lockerDTOResult = result.getData();
            if (lockerDTOResult != null && lockerDTOResult.getSuccess()) {
                CommonCupboardDispatchData lockerQueryModel = lockerDTOResult.getModel();
                mEventBus.post(new LockerQueryEvent(lockerQueryModel, true));
            } else {
                // A failed lookup carries a null model and takes its message from the server's
                // msgInfo.
                LockerQueryEvent lockerQueryEvent = new LockerQueryEvent(null, false);
                lockerQueryEvent.setMessage(lockerDTOResult.getMsgInfo());
                mEventBus.post(lockerQueryEvent);
            }
        }
    }

    /**
     * Mirrors the by-mail handler, including the failed event posted for an unsuccessful
     * result.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationDispatchQueryResponse result) {
        // This handler and the by-mail handler post identical event shapes, so a listener cannot
        // tell from the event which query answered.
        if (result != null && result.getData() != null) {
            Result<CommonCupboardDispatchData> lockerDTOResult = result.getData();
            if (lockerDTOResult != null && lockerDTOResult.getSuccess()) {
                CommonCupboardDispatchData lockerQueryModel = lockerDTOResult.getModel();
                mEventBus.post(new LockerQueryEvent(lockerQueryModel, true));
            } else {
                LockerQueryEvent lockerQueryEvent = new LockerQueryEvent(null, false);
                lockerQueryEvent.setMessage(lockerDTOResult.getMsgInfo());
                mEventBus.post(lockerQueryEvent);
            }
        }
    }

    @Override
    public void getDispatchArea(String sourceFrom) {
        MtopMilavanStationPoststationCollectListDispatchTypesRequest request = new MtopMilavanStationPoststationCollectListDispatchTypesRequest();
        request.setSourceFrom(sourceFrom);
        mMtopUtil.sendRequest(request
                , ECNMtopRequestType.API_NEW_CUPBOARD_DISPATCH_GET_AREA.ordinal()
                , MtopMilavanStationPoststationDispatchGetAreaResponse.class);

    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDispatchGetAreaResponse result) {
        if (result != null && result.getData() != null) {
            Result<List<DispatchAreaModel>> lockerDTOResult = result.getData();
            if (lockerDTOResult != null && lockerDTOResult.getSuccess()) {
                List<DispatchAreaModel> lockerlists = lockerDTOResult.getModel();

                // A successful reply with a null or empty list is reported as a failure, still
                // carrying the server's msgInfo as the message.
                if (lockerlists != null && lockerlists.size() > 0) {
                    mEventBus.post(new LockerQueryEvent(true, lockerlists, true));
                } else {
                    LockerQueryEvent lockerQueryEvent = new LockerQueryEvent(false, null, true);
                    lockerQueryEvent.setMessage(lockerDTOResult.getMsgInfo());
                    mEventBus.post(lockerQueryEvent);
                }
            } else {
                // An unsuccessful reply gets the same event shape as the empty-list case.
                LockerQueryEvent lockerQueryEvent = new LockerQueryEvent(false, null, true);
                lockerQueryEvent.setMessage(lockerDTOResult.getMsgInfo());
                mEventBus.post(lockerQueryEvent);
            }
        }
    }

    @Override
    protected int getRequestType() {
        // None of the query methods here send with this code; it is used only by the first branch
        // of the error handler.
        return ECNMtopRequestType.API_QUERY_LOCKER_RECOMMOND.ordinal();
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        int requestCode = event.getRequestCode();
        // Each error is checked in order against this class's own code, then the two dispatch
        // query codes, then the area code; any other code posts nothing.
        boolean isLockerFailed = requestCode == getRequestType();
        if (isLockerFailed) {
            // This branch attaches the system error but no message, unlike the other two branches.
            mEventBus.post(new LockerQueryEvent(false, null).setSystemError(event.getSystemError()));
        } else if (event.getRequestCode() == ECNMtopRequestType.API_NEW_CUPBOARD_QUERY_BY_MAIL.ordinal() || event.getRequestCode() == ECNMtopRequestType.API_NEW_CUPBOARD_QUERY_FULL_INFO.ordinal()) {
            // Same shape as a failed dispatch reply, but the message comes from the error event.
            LockerQueryEvent lockerQueryEvent = new LockerQueryEvent(null, false);
            lockerQueryEvent.setMessage(event.getMessage());
            mEventBus.post(lockerQueryEvent);
        } else if (event.getRequestCode() == ECNMtopRequestType.API_NEW_CUPBOARD_DISPATCH_GET_AREA.ordinal()) {
            // Same shape as a failed area reply, so listeners handle transport and server failures
            // alike.
            LockerQueryEvent lockerQueryEvent = new LockerQueryEvent(false, null, true);
            lockerQueryEvent.setMessage(event.getMessage());
            mEventBus.post(lockerQueryEvent);
        }

    }
}
