/*
 * Configures a BaseRequest for the message exposure API with a fixed API name and version "1.0",
 * requires both ecode and session, and names the response class used for the reply. It only
 * supplies these values; sending is left to BaseRequest.
 */
package app.util;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanFastballStaMessageExposureCnResponse;

public class MessageExposureRequest extends BaseRequest<Boolean> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.exposure.cn";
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
        return MtopMilavanFastballStaMessageExposureCnResponse.class;
    }

}
