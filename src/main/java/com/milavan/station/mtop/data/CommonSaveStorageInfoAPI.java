/*
 * Submits a parcel check-in to the backend and reports the result as a StorageInfoSaveEvent. Both
 * saveStorageInfo overloads first pass a shared 80 ms throttle, then map their arguments onto one
 * check-in request and send it through mMtopUtil under a single request type. The reply arrives at
 * the response onEvent handler, and errors with that request type arrive at the error handler. The
 * throttle timestamp and its lock are instance state shared by both overloads, so a call through
 * either one throttles the other.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.StorageInfoSaveEvent;
import com.milavan.station.mtop.api.ICommonSaveStorageInfoAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectStationCheckInRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectStationCheckInResponse;
import com.milavan.station.foundation.navigation.RuntimeGlobals;

public class CommonSaveStorageInfoAPI extends BaseAPI implements ICommonSaveStorageInfoAPI {
    @Nullable
    protected static CommonSaveStorageInfoAPI instance;
    /**
     * Time in milliseconds of the last call that passed the throttle; starting at 0 lets the first
     * call through, since the current time is far beyond 80 ms.
     */
    private long lastWareHouseTime = 0;
    /**
     * Guards lastWareHouseTime so that the throttle's read, compare and write happen as one step
     * across threads.
     */
    private Object lockObject = new Object();
    protected CommonSaveStorageInfoAPI()
    {
    }

    @Nullable
    public static CommonSaveStorageInfoAPI getInstance()
    {
        if(instance == null) {
            instance = new CommonSaveStorageInfoAPI();
        }
        return instance;
    }
    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COOMON_SAVE_STORAGE.ordinal();
    }

    /**
     * A successful result with a model posts a successful event, and a successful one without a
     * model posts nothing. Any other reply posts a failed event.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationCollectStationCheckInResponse event) {
        Result<MtBCommonCheckInResultData> result = event.getData();
        if (result != null && result.getSuccess()) {

            MtBCommonCheckInResultData data = result.getModel();

            if (data != null) {
                mEventBus.post(new StorageInfoSaveEvent(true, data));
            }


            return;
        }

        // 入库环节，返回的格式出问题的。
        String errorMessage = result == null ? "" : result.getMsgInfo();
        // On failure the model is still forwarded if the reply carried one; a null result gives an
        // empty message and null data.
        MtBCommonCheckInResultData checkInData = result == null ? null : result.getModel();

        mEventBus.post(new StorageInfoSaveEvent(false, checkInData).setMsgInfo(errorMessage));
    }

    @Override
    public void saveStorageInfo(String mailNo,
                                String fullName,
                                String mobile,
                                long orgCode,
                                String companyName,
                                String companyCode,
                                String mobileEncrypt,
                                int type,
                                long cel,
                                long supportPickNum,
                                String sourceFrom,
                                String fetchType,
                                String checkSum,
                                String countrySmsExt,
                                int homeServiceType,
                                String tokenCode,
                                int addrWay,
                                boolean checkMobileConflict,
                                boolean sendOutInteract) {
        synchronized (lockObject) {
            // A call within 80 ms of the last accepted one returns without sending anything or
            // posting any event. For example, after a call accepted at 1000, a call at 1060 gives
            // 60 and is dropped, while a call at 1081 gives 81 and is sent.
            if ((System.currentTimeMillis() - lastWareHouseTime) <= 80) {
                // 防止连续入库
                return;
            }

            // The time is stamped before the request is built, so the call counts as accepted even
            // if the request later fails.
            lastWareHouseTime = System.currentTimeMillis();
        }

        MtopMilavanStationPoststationCollectStationCheckInRequest req = new MtopMilavanStationPoststationCollectStationCheckInRequest();
        req.setMailNo(mailNo);
        req.setRecName(fullName);
        req.setMobile(mobile);
        // Several arguments reach setters with other names: companyCode becomes the shelf code,
        // cel the express id and supportPickNum the selected operation. sourceFrom becomes the
        // delivery biz type, fetchType the source-from, and checkSum goes to setLgOrderCode.
        req.setCompanyId(orgCode);
        req.setCompanyName(companyName);
        req.setShelfCode(companyCode);

        req.setEncryptedMobileKey(mobileEncrypt);
        req.setCollectOrderType(type);
        req.setExpressId(cel);
        req.setSelectedOperation(supportPickNum);
        req.setDeliveryBizType(sourceFrom);
        req.setSourceFrom(fetchType);
        req.setLgOrderCode(checkSum);

        // countrySmsExt is sent as the station order code, and later checkMobileConflict is sent
        // as the fresh-item flag.
        req.setStationOrderCode(countrySmsExt);
        req.setSendPackageHomeType(homeServiceType);

        // token
        req.setDeviceToken(tokenCode);

        req.setMobileInputType(addrWay);

        req.setFreshItem(checkMobileConflict);

        // performService is set only when the argument is true, so false leaves the request's own
        // default instead of sending false.
        if (sendOutInteract) {
            req.setPerformService(sendOutInteract);
        }
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCollectStationCheckInResponse.class);
    }


    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            // The failed event takes its details from the error event through applyError rather
            // than from a reply.
            mEventBus.post(new StorageInfoSaveEvent(false, null).applyError(event));
        }
    }

    @Override
    public void saveStorageInfo(String mailNo,
                                String fullName,
                                String mobile,
                                long orgCode,
                                String companyName,
                                String companyNO,
                                String companyCode,
                                String mobileEncrypt,
                                int type,
                                long cel,
                                long supportPickNum,
                                String sourceFrom,
                                String fetchType,
                                String checkSum,
                                String countrySmsExt,
                                int homeServiceType,
                                String tokenCode,
                                int addrWay,
                                boolean checkMobileConflict,
                                boolean sendOutInteract,
                                int operateType,
                                String mobileExt,
                                String buildingName,
                                String buildingId,
                                int orderSourceType,
                                String picKeys
    ) {
        synchronized (lockObject) {
            if ((System.currentTimeMillis() - lastWareHouseTime) <= 80) {
                // 防止连续入库
                return;
            }
            lastWareHouseTime = System.currentTimeMillis();
        }

        MtopMilavanStationPoststationCollectStationCheckInRequest req = new MtopMilavanStationPoststationCollectStationCheckInRequest();
        req.setMailNo(mailNo);
        req.setRecName(fullName);
        req.setMobile(mobile);
        req.setCompanyId(orgCode);
        req.setCompanyName(companyName);
        // This overload also sets the cp code from companyNO, plus the operate type, mobile
        // extension, building, picture keys and check-in mode; the shared fields map exactly as in
        // the shorter overload.
        req.setCpCode(companyNO);
        req.setShelfCode(companyCode);

        req.setEncryptedMobileKey(mobileEncrypt);
        req.setCollectOrderType(type);
        req.setExpressId(cel);
        req.setSelectedOperation(supportPickNum);
        req.setDeliveryBizType(sourceFrom);
        req.setSourceFrom(fetchType);
        req.setLgOrderCode(checkSum);

        req.setStationOrderCode(countrySmsExt);
        req.setSendPackageHomeType(homeServiceType);

        // token
        req.setDeviceToken(tokenCode);

        req.setMobileInputType(addrWay);

        req.setFreshItem(checkMobileConflict);

        req.setOperateType(operateType);

        req.setMobileExt(mobileExt);

        req.setBuildingId(buildingId);

        req.setBuildingName(buildingName);

        req.setPicKeys(picKeys);

        if (sendOutInteract) {
            req.setPerformService(sendOutInteract);
        }
        // orderSourceType is sent as the check-in mode.
        req.setCheckInMode(orderSourceType);
        // This overload passes socket and connection timeouts read from RuntimeGlobals at
        // call time. The other overload uses the default request settings.
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCollectStationCheckInResponse.class, RuntimeGlobals.sSocketTimeout,RuntimeGlobals.sConnectionTimeout);
    }
}
