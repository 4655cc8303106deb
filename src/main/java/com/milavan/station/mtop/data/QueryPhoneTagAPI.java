/*
 * Looks up a tag message for a phone number and reports it as a PhoneTagEvent. queryPhoneTag sends
 * the number under this class's request code, and the typed reply goes to the response onEvent
 * overload. That handler posts nothing when the reply lacks data or a model. It posts a failure
 * when the tag or its message is empty, and otherwise posts the tag message with the server's
 * success flag. Matching error events post a failure.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.NewCommonUserTag;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.api.IQueryPhoneTagAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectQueryUserInfo4DispatchRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectQueryUserInfo4DispatchResponse;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.PhoneTagEvent;

public class QueryPhoneTagAPI extends BaseAPI implements IQueryPhoneTagAPI {

    /**
     * Created when the class loads; no constructor is declared, so the default one is used.
     */
    protected static QueryPhoneTagAPI instance = new QueryPhoneTagAPI();

    public static QueryPhoneTagAPI getInstance() {
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_PHONE_TAG.ordinal();
    }


    @Override
    public void queryPhoneTag(String phone) {
        MtopMilavanStationPoststationCollectQueryUserInfo4DispatchRequest request = new MtopMilavanStationPoststationCollectQueryUserInfo4DispatchRequest();
        // The number is sent as given, without trimming or checks.
        request.setMobile(phone);
        mMtopUtil.sendRequest(request
                , getRequestType()
                , MtopMilavanStationPoststationCollectQueryUserInfo4DispatchResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectQueryUserInfo4DispatchResponse result) {
        // Returning here posts no event, so a listener gets no reply for a response without data
        // or a model.
        if(result.getData() == null || result.getData().getModel() == null ){
            return;
        }
        // The model is read as a CupboardUserTagDTO; a model of another type throws
        // ClassCastException here.
        NewCommonUserTag tag = result.getData().getModel().getUserTag();
        // An empty tag message is treated as no tag at all, whatever the success flag says.
        if (tag == null || TextUtils.isEmpty(tag.getUserTagMsg())) {
            mEventBus.post(new PhoneTagEvent(false, null));
        } else {
            // The success flag comes from the server result, so a tag message can be posted
            // together with success false.
            mEventBus.post(new PhoneTagEvent(result.getData().getSuccess(), tag.getUserTagMsg()));
        }
    }


    public void onEvent(@NonNull MtopErrorEvent event) {
        int requestCode = event.getRequestCode();
        if (requestCode == getRequestType()) {
            // The failure event carries no message or system error from the error event.
            mEventBus.post(new PhoneTagEvent(false, null));
        }
    }
}
