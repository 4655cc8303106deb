/*
 * Shared API object that fetches OSS STS upload policies and turns complaint-sign responses into
 * ComplainResultEvent posts. fetchPolicy makes a synchronous request and returns the parsed model
 * or null. The two onEvent handlers turn a response, or an error event for this request type, into
 * a success or failure event on the inherited event bus. The request type used for that error
 * filter is the ordinal of API_OSS_WRITE_URL.
 */
package app.util;

import com.milavan.station.model.event.MtopErrorEvent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.request.deprecated.imtopdataobject.MtopMilavanStationGetOssPolicyRequest;
import com.milavan.station.common_business.response.MtopMilavanStationComplainOsssignGetResponse;
import com.milavan.station.common_business.upload.OSSSTSPolicyModel;
import com.milavan.station.foundation.utils.TLogWrapper;

public class OssPolicyApi extends BaseAPI implements OssPolicyProvider {
    @Nullable
    protected static OssPolicyApi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OssPolicyApi getInstance() {
        if (instance == null) {
            instance = new OssPolicyApi();
        }
        return instance;
    }

    protected OssPolicyApi() {

    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_OSS_WRITE_URL.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationComplainOsssignGetResponse response) {
        Result<String> data = response.getData();
        // Null data, an unsuccessful result or a null model each post a failure event with no
        // payload; only success carries the model string.
        if (data == null || !data.getSuccess() || data.getModel() == null) {
            this.mEventBus.post(new ComplainResultEvent(false, null));
            return;
        }

        this.mEventBus.post(new ComplainResultEvent(true, data.getModel()));// Post事件
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Error events for other request types are ignored. A matching one posts a failure event
        // that carries the system error.
        if (event.getRequestType() == this.getRequestType()) {
            this.mEventBus.post(new ComplainResultEvent(false, null).setSystemError(event.getSystemError()));
        }
    }

    // region OssPolicyProvider

    /**
     * 获取Oss权限
     *
     * @param regionId String, OSS领域
     * @return OSSSTSPolicyModel
     */
    @Override
    public OSSSTSPolicyModel fetchPolicy(String regionId) {
        MtopMilavanStationGetOssPolicyRequest request = new MtopMilavanStationGetOssPolicyRequest();
        request.setRegionId(regionId);

        String res;
        try {
            // The synchronous result is cast to String and parsed as JSON. A non-String result or
            // unparseable text throws and lands in the catch below.
            res = (String) BaseAPI.mMtopUtil.requestSync(request);
            OSSSTSPolicyModel model = JSON.parseObject(res, OSSSTSPolicyModel.class);
            if (model != null) {
                TLogWrapper.loge("OssClientSTSUpload", "ossData", "ossData: " + model.getExpiration());
            } else {
                TLogWrapper.loge("OssClientSTSUpload", "ossData", "ossData == null");
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("OssClientSTSUpload", "Exception", " e: " + e.getMessage());
            return null;
        }
    }
    //endregion
}
