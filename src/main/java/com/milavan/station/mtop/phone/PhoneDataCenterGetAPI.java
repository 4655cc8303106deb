/*
 * Fetches phone business data over MTOP and delivers it as a PhoneBusinessDataEvent on the event
 * bus. businessDataGet sends a request with no parameters. The response handler posts the Result's
 * list on success and a failed event otherwise, and the failure handler posts a failed event only
 * for this API's request type. The singleton is built eagerly behind a private constructor.
 */
package com.milavan.station.mtop.phone;

import android.support.annotation.NonNull;

import com.milavan.station.bus.event.MtopFailureEvent;
import com.milavan.station.bus.event.PhoneBusinessDataEvent;
import com.milavan.station.mtop.api.IPhoneDataCenterGetAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.PhoneBussinessData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDatacenterGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDatacenterGetResponse;

import java.util.List;

public class PhoneDataCenterGetAPI extends BaseAPI implements IPhoneDataCenterGetAPI {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static PhoneDataCenterGetAPI phoneDataCenterGetAPI = new PhoneDataCenterGetAPI();

    private PhoneDataCenterGetAPI(){
        super();
    }

    public static PhoneDataCenterGetAPI getInstance(){
        return phoneDataCenterGetAPI;
    }

    @Override
    public void businessDataGet() {
        MtopMilavanStationPoststationDatacenterGetRequest request = new MtopMilavanStationPoststationDatacenterGetRequest();
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationDatacenterGetResponse.class);
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_PHONE_DATA_CENTER_GET.ordinal();
    }

    /**
     * Reports success only when a Result is present and its own success flag is set, and the
     * list may be null. A null response posts nothing.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationDatacenterGetResponse response) {
        if (null != response) {
            Result<List<PhoneBussinessData>> data = response.getData();
            // A missing Result and a false success flag both produce the same failed event, so
            // listeners cannot tell the two cases apart.
            if (data != null && data.getSuccess()) {
                List<PhoneBussinessData> bean = data.getModel();
                mEventBus.post(new PhoneBusinessDataEvent(true, bean));
            } else {
                mEventBus.post(new PhoneBusinessDataEvent(false, null));
            }
        }
    }

    public void onEvent(@NonNull MtopFailureEvent event) {
        // Compares against the same ordinal that getRequestType returns, so failures from other
        // APIs sharing the bus are skipped.
        if (event.getRequestType() == ECNMtopRequestType.API_PHONE_DATA_CENTER_GET.ordinal()) {
            mEventBus.post(new PhoneBusinessDataEvent(false, null));
        }
    }
}
