package com.milavan.cnloginsdk.customer.x;

import com.milavan.cnloginsdk.customer.ext.mtop.rpc.CnmMtopBeforeHandler;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.customer.x.utils.CnmXUtils;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

/**
 * Unit routing for the API gateway: when the session turns it on ("unitRouteEnable"), each
 * request carries the account id under the session's unit id key, as CnmUnitManager sets it for
 * AMDC.
 */
public class CnmMtopBeforeHandlerImpl implements CnmMtopBeforeHandler {

    @Override
    public void handle(MtopBusiness mtopBusiness) {
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        if (mtopBusiness == null || sessionInfo == null || sessionInfo.getCnAccountId() == null || sessionInfo.getExt() == null) {
            return;
        }
        Object enable = sessionInfo.getExt().get("unitRouteEnable");
        if (!(enable instanceof String) || !"true".equalsIgnoreCase((String) enable)) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(CnmXUtils.getUnitIdKey(sessionInfo), String.valueOf(sessionInfo.getCnAccountId()));
        mtopBusiness.headers(headers);
    }
}
