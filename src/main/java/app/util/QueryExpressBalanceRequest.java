/*
 * Describes the express-balance query for BaseRequest: a fixed API name and version, the response
 * class to parse into, and the encoding and session flags.
 */
package app.util;

import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationCheckExpressBalanceResponse;

/**
 * 查询余额
 * Query Express Balance Request
 */
public class QueryExpressBalanceRequest extends BaseRequest<SpayBalanceCheckResultDTO> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.community.collect.queryExpressBalance";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationPoststationCheckExpressBalanceResponse.class;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    /**
     * Returning true marks the call as needing a session, while getNeedEcode above reports that no
     * ecode is required.
     */
    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
