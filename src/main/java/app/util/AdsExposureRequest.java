package app.util;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.component.BaseRequest;

import org.json.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Exposure report of a printed traffic ad (the counterpart of the ads.show call of
 * XingYeAdsAdapter); the caller sends the ad's utArgs. Same flags as the show call: ecode and
 * session on, version 1.0.
 */
public class AdsExposureRequest extends BaseRequest<JSONObject> {

    @Override
    protected String getApiName() {
        return "mtop.cnmd.cnt.netflow.ads.exposure.cn";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return true;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return AdsExposureResponse.class;
    }

    public static class AdsExposureResponse extends BaseOutDo {
        private Result<JSONObject> data;

        public void setData(Result<JSONObject> data) {
            this.data = data;
        }

        @Override
        public Result<JSONObject> getData() {
            return data;
        }
    }
}
