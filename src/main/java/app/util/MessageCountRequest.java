/*
 * Configures a BaseRequest with a fixed API name and version "1.0". It sets both the ecode and
 * session flags, uses a Long result type and names the response class that replies are parsed
 * into.
 */
package app.util;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanFastballStaMessageCenterCountCnResponse;

public class MessageCountRequest extends BaseRequest<Long> {
    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.center.count.cn";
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
        return MtopMilavanFastballStaMessageCenterCountCnResponse.class;
    }
}
