/*
 * Lazily created singleton API that fetches an SLS STS upload policy synchronously and relays
 * complaint-signing responses as events. getSlsPolicy sends a request named by the project through
 * mMtopUtil and parses the returned string into SLSSTSPolicyModel with fastjson. It logs either
 * the expiration or the null case, and it returns null when anything throws. The two onEvent
 * handlers post a ComplainResultEvent on mEventBus. It carries the model when the response
 * succeeds, and it is a failed event for bad responses or for request errors that match this API's
 * type.
 */
package app.util;

import com.milavan.station.model.event.MtopErrorEvent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.request.deprecated.imtopdataobject.MtopMilavanStationGetSlsPolicyRequest;
import com.milavan.station.common_business.response.MtopMilavanStationComplainOsssignGetResponse;
import com.milavan.station.common_business.upload.SLSSTSPolicyModel;
import com.milavan.station.foundation.utils.TLogWrapper;

public class SlsTokenApi extends BaseAPI implements SlsPolicyProvider {
    @Nullable
    protected static SlsTokenApi instance = null;

    protected SlsTokenApi() {
    }

    public static SlsTokenApi getInstance() {
        if (instance == null) {
            instance = new SlsTokenApi();
        }
        return instance;
    }

    @Override // com.milavan.station.common_business.request.deprecated.BaseAPI
    protected int getRequestType() {
        // Uses the enum ordinal as the request type, and the MtopErrorEvent handler compares
        // against this same value to pick out only this API's errors.
        return ECNMtopRequestType.API_SLS_TOKEN.ordinal();
    }

    @Override
    public SLSSTSPolicyModel getSlsPolicy(String str) {
        MtopMilavanStationGetSlsPolicyRequest mtopMilavanStationGetSlsPolicyRequest = new MtopMilavanStationGetSlsPolicyRequest();
        mtopMilavanStationGetSlsPolicyRequest.setProjectName(str);
        try {
            // The response is cast to String and then parsed, and any exception from the request,
            // the cast or parsing lands in the catch below and yields null.
            SLSSTSPolicyModel sLSSTSPolicyModel = JSON.parseObject((String) mMtopUtil.requestSync(mtopMilavanStationGetSlsPolicyRequest), SLSSTSPolicyModel.class);
            if (sLSSTSPolicyModel != null) {
                TLogWrapper.loge("SlsClientSTSUpload", "slsData", "slsData: " + sLSSTSPolicyModel.getExpiration());
            } else {
                TLogWrapper.loge("SlsClientSTSUpload", "slsData", "slsData == null");
            }
            return sLSSTSPolicyModel;
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("OssClientSTSUpload", "Exception", " e: " + e.getMessage());
            return null;
        }
    }

    public void onEvent(@NonNull MtopMilavanStationComplainOsssignGetResponse mtopMilavanStationComplainOsssignGetResponse) {
        Result<String> data = mtopMilavanStationComplainOsssignGetResponse.getData();
        // A missing result, a false success flag or a null model all count as failure, so
        // listeners receive a model only on success.
        if (data == null || !data.getSuccess() || data.getModel() == null) {
            mEventBus.post(new ComplainResultEvent(false, null));
        } else {
            mEventBus.post(new ComplainResultEvent(true, data.getModel()));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent mtopErrorEvent) {
        if (mtopErrorEvent.getRequestType() == getRequestType()) {
            mEventBus.post(new ComplainResultEvent(false, null).setSystemError(mtopErrorEvent.getSystemError()));
        }
    }
}
