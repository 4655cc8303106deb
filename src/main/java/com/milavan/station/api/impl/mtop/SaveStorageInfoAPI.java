/*
 * Sends the given storage details for an order to the server and announces the result as a
 * SaveStorageInfoFinishEvent. saveStorageInfo copies its arguments into one request, adds an app
 * source taken from the runtime, and sends it through mMtopUtil with this API's request type. The
 * server's reply arrives at the response onEvent overload. Call failures arrive at the
 * MtopErrorEvent overload, which only reacts to errors carrying this API's request type. Listeners
 * see at most one finish event per reply, and none for a successful reply without a model.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.api.ISaveStorageInfoAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.SaveStorageInfoFinishEvent;
import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceSaveStorageInfoRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceSaveStorageInfoResponse;
import com.taobao.verify.Verifier;

/**
 *
 * 保存入库API
 *
 */
public class SaveStorageInfoAPI  extends BaseAPI implements ISaveStorageInfoAPI {

    @Nullable
    private static SaveStorageInfoAPI instance = null;

    private SaveStorageInfoAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static SaveStorageInfoAPI getInstance() {
        // Created on the first call and reused afterwards, so every caller shares one instance and
        // one request tag.
        if (instance == null) {
            instance = new SaveStorageInfoAPI();
        }
        return instance;
    }

    @Override
    public void saveStorageInfo(String staOrderCode,String serialNo,String userId,String mailNo
            ,String contactName,String mobileNo,String stationId,String companyId,String companyName,Long deliveryUserId,Integer newBillType,int sendPackageHomeType
            ,Long expressId,String statisticInfo){
        final MtopCnwirelessCNPostStationServiceSaveStorageInfoRequest request = new MtopCnwirelessCNPostStationServiceSaveStorageInfoRequest();

        request.setStaOrderCode(staOrderCode);

        request.setMailNo(mailNo);
        request.setSerialNo(serialNo);
        request.setContactName(contactName);
        request.setUserId(userId);
        request.setStationId(stationId);
        request.setCompanyId(companyId);
        request.setCompanyName(companyName);
        request.setMobileNo(mobileNo);
        // The app source is "baqiang" when the runtime reports that version and "phone" otherwise.
        // It is the only request field not supplied by the caller.
        request.setAppSource(MilavanRuntime.getInstance().isBaqiangVersion()?"baqiang":"phone");
        request.setDeliveryUserId(deliveryUserId);
        request.setNewBillType(newBillType);
        request.setSendPackageHomeType(sendPackageHomeType);

        request.setExpressId(expressId);
        request.setStatisticInfo(statisticInfo);


        this.mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceSaveStorageInfoResponse.class);
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_SAVE_STORAGE_INFO.ordinal();
    }

    /**
     * A successful result with a non-null model counts as success; a successful one with a null
     * model produces no finish event. Any other result is a failure with the server's message.
     */
    public void onEvent(@NonNull  MtopCnwirelessCNPostStationServiceSaveStorageInfoResponse response) {
        final Result<MBSaveStorageInfoDTO> result = response.getData();
        if(result != null && result.getSuccess()){
            MBSaveStorageInfoDTO storageInfoDTO = result.getModel();
            if(storageInfoDTO != null){
                this.mEventBus.post(new SaveStorageInfoFinishEvent(true,storageInfoDTO));
            }

        }else {
            // The message starts as an empty string so that a null result does not leave it null.
            // When a result exists, the server's text replaces it, and any model is passed along
            // with the failure.
            String message = "";
            if(result != null){
                message = result.getMsgInfo();
            }
            MBSaveStorageInfoDTO storageInfoDTO = result != null ? result.getModel() : null;
            this.mEventBus.post(new SaveStorageInfoFinishEvent(false,storageInfoDTO)
                    .setMessage(message));
        }

    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Only errors tagged with this API's request type become a finish event. Errors from other
        // requests are left for the API that sent them.
        if (event.getRequestType() == getRequestType()) {
            this.mEventBus.post(new SaveStorageInfoFinishEvent(false,null).copyProperties(event));
        }
    }
}
