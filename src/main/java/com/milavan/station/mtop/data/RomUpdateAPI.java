/*
 * Sends an update result string to the server as the code of a feedback request.
 * reportUpdateResult tags that request with this API's request type. The response handler does
 * nothing and no error handler is declared, so callers get no outcome back from here.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IRomUpdateAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationIotRomFeedbackRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationIotRomFeedbackResponse;

public class RomUpdateAPI extends BaseAPI implements IRomUpdateAPI {
    protected static RomUpdateAPI mInstance;

    /**
     * Lazily creates the shared instance on the first call and returns it afterwards.
     */
    public static RomUpdateAPI getInstance(){
        if(mInstance == null){
            mInstance = new RomUpdateAPI();
        }
        return mInstance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_ROM_UPDATE.ordinal();
    }

    @Override
    public void reportUpdateResult(String updateResult){
        MtopMilavanStationPoststationIotRomFeedbackRequest request = new MtopMilavanStationPoststationIotRomFeedbackRequest();
        request.setCode(updateResult);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationIotRomFeedbackResponse.class);
    }

    /**
     * Receives the feedback response and ignores it, so no event is posted.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationIotRomFeedbackResponse data) {

    }
}
