/*
 * Issues two remote queries with string-valued parameter maps and forwards each outcome to an
 * ExpressCallback: a balance check for one express and relation id, and a company express list for
 * one logistics company. Each request's callback goes through a static deliver method that calls
 * onSuccess with the result on success, or onFail with an empty first argument and the message
 * otherwise. A single instance is created eagerly and returned by getInstance.
 */
package app.util;

import com.milavan.station.common_business.response.MtopMilavanStationPoststationQueryCompanyExpressListResponse;
import com.milavan.station.mtop.standard.request.QueryExpressInfo;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.dalsania.milavan.request.base.AbstractRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressInfoHelper {
    private static ExpressInfoHelper instance = new ExpressInfoHelper();
    public static ExpressInfoHelper getInstance(){
        if(instance == null){
            instance = new ExpressInfoHelper();
        }

        return instance;
    }
    public void checkExpress(long expressId, long relationId, String sourceFrom, final ExpressCallback callback) {

        AbstractRequest request  = new QueryExpressBalanceRequest();
        Map params = new HashMap();
        params.put("sourceFrom", sourceFrom);
        // Numeric ids are sent as decimal strings.
        params.put("expressId", "" + expressId);

        // A relation id that is zero or negative is left out of the request and only logged.
        if (relationId > 0) {
            params.put("relationId", "" + relationId);
        } else {
            TLogWrapper.loge("ExpressInfoHelper", "-checkExpress-", "relationId == 0");
        }
        request.request(params, (RequestCallback<SpayBalanceCheckResultDTO>) (success, result, p, msg) -> {
            deliverBalance(callback, success, result, p, msg);
        });

    }

    private static void deliverBalance(final ExpressCallback callback, boolean success, SpayBalanceCheckResultDTO result, Map p, final String msg) {
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFail("", msg);
        }
    }


    public void queryCompanyList(String logisticsCompanyId, String sourceFrom, final ExpressCallback callback) {
        // Answered in the types CompanyExpressCache keeps (foundation.bean.cp).
        AbstractRequest request = new QueryExpressInfo() {
            @Override
            protected Class<?> getResponseClazz() {
                return MtopMilavanStationPoststationQueryCompanyExpressListResponse.class;
            }
        };
        Map params = new HashMap();
        params.put("sourceFrom", sourceFrom);
        params.put("logisticsCompanyId", logisticsCompanyId);
        request.request(params, (RequestCallback<List>) (success, result, p, msg) -> {
            deliverList(callback, success, result, p, msg);
        });
    }

    private static void deliverList(final ExpressCallback callback, boolean success, List result, Map p, final String msg) {
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFail("", msg);
        }
    }

}
