/*
 * Obtains a write URL string for the given content. getosswriteurl blocks the calling thread on
 * requestSync and returns the result cast to String, or null if anything throws. Separately, the
 * onEvent handlers turn a typed response or a matching error into a GetOssWriteUrlEvent, and
 * success there requires a non-null URL.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IGetOssWriteUrlAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.GetOssWriteUrlEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainOsssignGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainOsssignGetResponse;

public class GetOssWriteUrlAPI extends BaseAPI implements IGetOssWriteUrlAPI {
    @Nullable
    private static GetOssWriteUrlAPI instance = null;

    private GetOssWriteUrlAPI() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    @Nullable
    public static GetOssWriteUrlAPI getInstance() {
        if (instance == null) {
            instance = new GetOssWriteUrlAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_OSS_WRITE_URL.ordinal();
    }

    @Nullable
    @Override
    public String getosswriteurl(String content) {
        MtopMilavanStationComplainOsssignGetRequest req = new MtopMilavanStationComplainOsssignGetRequest();
        req.setContent(content);

        String ret = null;
        try {
            ret = (String) mMtopUtil.requestSync(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Success needs a Result that reports success and a non-null model; anything else posts a
     * failure with a null URL.
     */
    public void onEvent(@NonNull MtopMilavanStationComplainOsssignGetResponse response) {
        Result<String> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new GetOssWriteUrlEvent(true, result.getModel()));
        } else {
            mEventBus.post(new GetOssWriteUrlEvent(false, null));
        }
    }

    /**
     * Only errors tagged with API_OSS_WRITE_URL are handled, and the system-error flag is copied
     * onto the event.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new GetOssWriteUrlEvent(false, null)
                    .setSystemError(event.isSystemError()));
        }
    }
}
