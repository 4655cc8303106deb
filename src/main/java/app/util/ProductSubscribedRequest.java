/*
 * Describes one remote request: the API name constant, version 1.0, a required session, the ecode
 * flag off, and MCSPProductSubscribedResponse as the class the response is read into.
 */
package app.util;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MCSPProductSubscribedResponse;

public class ProductSubscribedRequest extends BaseRequest<String>{
    public static final String API_NAME = "mtop.milavan.station.community.product.getProductSubscribed.unit";

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected String getApiName() {
        return API_NAME;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MCSPProductSubscribedResponse.class;
    }

}
