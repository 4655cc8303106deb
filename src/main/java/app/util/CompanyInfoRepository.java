/*
 * Fetches the list of logistics company info, caches the serialized list with a timestamp on
 * success, and reports the outcome as a CompanyInfoEvent on the event bus. Results arrive either
 * through the request callback in getCompanyInfo or through the onEvent handlers. On a failed
 * request, both paths fall back to the cached list and report failure only when no cache exists.
 */
package app.util;

import com.milavan.station.bus.event.CompanyInfoEvent;

import com.milavan.station.model.event.MtopErrorEvent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.dalsania.milavan.request.base.AbstractRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyInfoRepository extends BaseAPI implements CompanyInfoService {

    @Nullable
    protected static CompanyInfoRepository instance;

    private final CompanyInfoCache companyInfoCache = CompanyInfoCache.getInstance(mContext);

    protected CompanyInfoRepository() {
    }

    /**
     * Created lazily on the first call and reused afterwards, so callers share one instance and
     * its cache.
     */
    @Nullable
    public static CompanyInfoRepository getInstance() {
        if (instance == null) {
            instance = new CompanyInfoRepository();
        }
        return instance;
    }

    @Override
    public void getCompanyInfo(String sourceFrom) {
        AbstractRequest request = new CompanyInfoRequest();
        Map<String,String> params = new HashMap<>();
        params.put("sourceFrom", sourceFrom);
        // On success the list is serialized, stored and stamped with the current time before the
        // event is posted, so listeners that read the cache see the fresh copy.
        request.request(params, (RequestCallback<List>) (success, data, header, errInfo) -> {
            if (success) {
                String cache = companyInfoCache.serialize(data);
                companyInfoCache.saveCachedData(cache);
                companyInfoCache.saveUpdateTime(System.currentTimeMillis());
                mEventBus.post(new CompanyInfoEvent(true, data));
            } else {
                // A failed request still reports success when a cache exists, using the parsed
                // cached list; only an empty or null cache produces a failure event with null
                // data.
                String cache = companyInfoCache.getCachedData();
                if (TextUtils.isEmpty(cache)) {
                    mEventBus.post(new CompanyInfoEvent(false, null));
                } else {
                    mEventBus.post(new CompanyInfoEvent(true, companyInfoCache.parse(cache)));
                }
            }

        });

    }

    @Override
    protected int getRequestType() {
        // Uses the enum ordinal, which the MtopErrorEvent handler compares against to pick out
        // errors for this request; reordering the enum changes the value.
        return ECNMtopRequestType.API_GET_COMPANY_INFO.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse response) {
        Result<List<LogisticCompanyInfoData>> result = response.getData();

        // A null result, a false success flag or a null model each post a failure event without
        // touching the cache.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            List<LogisticCompanyInfoData> list = result.getModel();
            String cache = companyInfoCache.serialize(list);
            companyInfoCache.saveCachedData(cache);
            companyInfoCache.saveUpdateTime(System.currentTimeMillis());
            mEventBus.post(new CompanyInfoEvent(true, list));
        } else {
            mEventBus.post(new CompanyInfoEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            String cache = companyInfoCache.getCachedData();
            if (TextUtils.isEmpty(cache)) {
                mEventBus.post(new CompanyInfoEvent(false, null));
            } else {
                mEventBus.post(new CompanyInfoEvent(true, companyInfoCache.parse(cache)));
            }
        }
    }

}
