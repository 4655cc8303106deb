/*
 * Submits user feedback text together with a packed description of the device and app, and reports
 * only whether the call got through, as a FeedBackServiceEvent. doFeed builds the request with a
 * fixed app type and the info string from formatAppInfo. Any delivered response counts as success,
 * and an error tagged with this class's request type counts as failure.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IFeedbackAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.FeedBackServiceEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.request.ComTaobaoClientUserFeedback2Request;
import com.milavan.station.mtop.business.response.ComTaobaoClientUserFeedback2Response;

public class FeedbackAPIImpl extends BaseAPI implements IFeedbackAPI {

    /**
     * App type sent with every feedback request.
     */
    private static final String APP_TYPE = "milavan_station_android";

    @Nullable
    private static FeedbackAPIImpl instance = null;

    private FeedbackAPIImpl() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    @Nullable
    public static FeedbackAPIImpl getInstance() {
        if (instance == null) {
            instance = new FeedbackAPIImpl();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_FEEDBACK_SERVICE.ordinal();
    }

    @Override
    public void doFeed(String content, @NonNull FeedAppInfo appInfo) {
        ComTaobaoClientUserFeedback2Request request = new ComTaobaoClientUserFeedback2Request();
        request.setApptype(APP_TYPE);
        request.setAppInfo(formatAppInfo(appInfo));
        request.setContent(content);

        mMtopUtil.request(request, getRequestType(), ComTaobaoClientUserFeedback2Response.class);
    }

    /**
     * Joins eleven values with ':' in a fixed order, so each value's position identifies it: app
     * version, OS version, OS model, city, network, screen size, IP, app name, browser, machine ID
     * and brief flag. Null strings become empty, so every slot is kept. With appVersion "2.1", a
     * null osVersion, a 720 by 1280 screen and isBrief true, the string starts "2.1::", has
     * "720*1280" in the sixth slot and ends ":1".
     */
    @NonNull
    private String formatAppInfo(@NonNull FeedAppInfo info) {
        StringBuilder buf = new StringBuilder();
        buf.append(getStringDefEmpty(info.appVersion)).append(":")
                .append(getStringDefEmpty(info.osVersion)).append(":")
                .append(getStringDefEmpty(info.osModel)).append(":")
                .append(getStringDefEmpty(info.cityName)).append(":")
                .append(getStringDefEmpty(info.netEnv)).append(":")
                .append(info.screenWidth).append("*").append(info.screenHeight).append(":")
                .append(getStringDefEmpty(info.netIp)).append(":")
                .append(getStringDefEmpty(info.appName)).append(":")
                .append(getStringDefEmpty(info.browserName)).append(":")
                .append(info.machineID).append(":")
                .append(info.isBrief ? "1" : "0");
        return buf.toString();
    }

    /**
     * Maps null to an empty string, because StringBuilder would otherwise append the text "null".
     */
    @Nullable
    private String getStringDefEmpty(@Nullable String str) {
        return str == null ? "" : str;
    }

    /**
     * The response body is not read, so any response that arrives counts as a successful
     * submission.
     */
    public void onEvent(ComTaobaoClientUserFeedback2Response response) {
        mEventBus.post(new FeedBackServiceEvent(true));
    }

    /**
     * Errors with other request types are ignored, and a matching one posts a plain failure
     * without the system-error flag.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new FeedBackServiceEvent(false));
        }
    }
}
