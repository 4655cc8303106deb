/*
 * Fetches the logistics-company source list for this device and forwards the outcome to an
 * ExpressCallback. A lazily created shared instance sends a CompanyInfoRequest whose only
 * parameter is sourceFrom, and the response lambda routes through notifyResult to either onSuccess
 * or onFail.
 */
package app.util;

import com.milavan.station.common_business.response.MtopCommunityQueryLogisticsCompanyListResponse;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.dalsania.milavan.request.base.AbstractRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceListLoader {

    private static SourceListLoader instance;

    public static SourceListLoader getInstance() {
        if (instance == null) {
            instance = new SourceListLoader();
        }
        return instance;
    }

    /**
     * Requests the source list for this device's sourceFrom value. The callback receives the list
     * (of foundation.bean.cp companies, as CompanyExpressCache keeps them) on success, or msgCode
     * on failure.
     */
    public void loadSourceList(final ExpressCallback callback) {
        final AbstractRequest request = new CompanyInfoRequest(MtopCommunityQueryLogisticsCompanyListResponse.class);
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", StationAndDeviceInfoUtils.getInstance().getSourceFrom());
        request.request(params, (RequestCallback<List>) (result, data, extra, msgCode) -> SourceListLoader.notifyResult(callback, result, data, extra, msgCode));
    }

    /**
     * Ignores extra; the list reaches onSuccess only when result is true, and on failure onFail
     * gets an empty first argument plus the msgCode from the response.
     */
    private static void notifyResult(final ExpressCallback callback, final boolean result, final List sourceList, final Map extra, final String msgCode) {
        if (result) {
            callback.onSuccess(sourceList);
        }
        else {
            callback.onFail("", msgCode);
        }
    }

}
