/*
 * Sends a user's feedback text, plus a description of the app and device, to the feedback service
 * and reports the outcome as a FeedbackResultEvent on the event bus. doFeed builds the request and
 * sends it under this class's request code, naming the response class the first onEvent overload
 * accepts. Any typed response is reported as success. An MtopErrorEvent is reported as failure
 * only when its request code matches this class's code, and all other error events are ignored.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.api.IFeedbackAPI;
import com.milavan.station.mtop.business.request.ComTaobaoClientUserFeedback2Request;
import com.milavan.station.mtop.business.response.ComTaobaoClientUserFeedback2Response;

import com.milavan.station.bus.event.FeedbackResultEvent;
import com.milavan.station.model.event.MtopErrorEvent;

public class FeedbackAPIImpl extends BaseAPI implements IFeedbackAPI {

    /**
     * Created on the first getInstance call and reused after that; the check-then-create has no
     * locking.
     */
    @Nullable
    protected static FeedbackAPIImpl instance;
    /**
     * Sent unchanged as the apptype of every feedback request.
     */
    private static final String APP_TYPE = "milavan_station_android";

    @Nullable
    public static FeedbackAPIImpl getInstance() {
        if (instance == null) {
            instance = new FeedbackAPIImpl();
        }
        return instance;
    }

    protected FeedbackAPIImpl() {
    }

    @Override
    protected int getRequestType() {
        // The code is the enum constant's ordinal, so it follows the enum's declaration order; the
        // error handler compares against this same value.
        return ECNMtopRequestType.API_FEEDBACK_SERVICE.ordinal();
    }

    @Override
    public void doFeed(String content, @NonNull FeedAppInfo feedAppInfo) {
        ComTaobaoClientUserFeedback2Request request = new ComTaobaoClientUserFeedback2Request();
        request.setApptype(APP_TYPE);
        // The app info travels as one colon-joined string, not as separate request fields.
        request.setAppInfo(formatAppInfo(feedAppInfo));
        request.setContent(content);
        mMtopUtil.sendRequest(request,
                getRequestType(),
                ComTaobaoClientUserFeedback2Response.class);
    }

    @NonNull
    private String formatAppInfo(@NonNull FeedAppInfo info) {
        // Null strings become empty, so each of the eleven fields keeps its position; for example
        // appVersion "2.1", every other string null, a 720 by 1280 screen and isBrief false gives
        // "2.1:::::720*1280::::" followed by machineID and ":0".
        return getStringDefEmpty(info.appVersion) + ":"
                + getStringDefEmpty(info.osVersion) + ":"
                + getStringDefEmpty(info.osModel) + ":"
                + getStringDefEmpty(info.cityName) + ":"
                + getStringDefEmpty(info.netEnv) + ":"
                + info.screenWidth + "*" + info.screenHeight + ":"
                + getStringDefEmpty(info.netIp) + ":"
                + getStringDefEmpty(info.appName) + ":"
                + getStringDefEmpty(info.browserName) + ":"
                + info.machineID + ":" + (info.isBrief ? "1" : "0");
    }

    /**
     * The response body is not inspected; reaching this handler alone counts as success.
     */
    public void onEvent(ComTaobaoClientUserFeedback2Response result) {
        mEventBus.post(new FeedbackResultEvent(true));
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        int requestCode = event.getRequestCode();
        // Filters out errors that belong to other requests, which also arrive here.
        if (requestCode == getRequestType()) {
            mEventBus.post(new FeedbackResultEvent(false));
        }
    }

    @Nullable
    private String getStringDefEmpty(@Nullable String str) {
        return (str == null) ? "" : str;
    }

}
