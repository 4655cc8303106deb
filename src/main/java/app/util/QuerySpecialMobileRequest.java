/*
 * Describes one MTOP call to BaseRequest: the API name and version, QuerySpecialMobileResponse as
 * the response class, and flags that require a session but no ecode. The request's result type is
 * QuerySpecialMobileResultDTO.
 */
package app.util;

import com.milavan.station.checkin.response.QuerySpecialMobileResponse;
import com.milavan.station.checkin.response.QuerySpecialMobileResultDTO;
import com.milavan.station.common_business.request.component.BaseRequest;

public class QuerySpecialMobileRequest extends BaseRequest<QuerySpecialMobileResultDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.querywaybillopsetting.cn";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        return QuerySpecialMobileResponse.class;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
