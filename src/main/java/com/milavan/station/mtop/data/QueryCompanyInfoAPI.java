/*
 * Fetches the list of logistics companies, caches it, and posts it as a CompanyInfoEvent on
 * mEventBus. getCompanyInfo goes through a QueryLogisticsCompanyList callback rather than
 * mMtopUtil, while the two onEvent handlers cover a response or MtopErrorEvent tagged with this
 * class's request type. A successful list is stored in StationUtils as JSON together with a
 * timestamp. On failure, the callback and the error handler fall back to the JSON read from file,
 * so a previously cached list is still reported as a success.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.bus.event.CompanyInfoEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.IQueryCompanyInfoAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.mtop.standard.request.QueryLogisticsCompanyList;
import com.milavan.station.utils.StationUtils;
import app.util.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class QueryCompanyInfoAPI extends BaseAPI implements IQueryCompanyInfoAPI {

    @Nullable
    protected static QueryCompanyInfoAPI instance;

    /**
     * Holds the JSON cache and company-list storage shared by the request callback and both
     * handlers.
     */
    private final StationUtils mStationUtils;

    protected QueryCompanyInfoAPI() {
        // Built from the inherited mContext; the superclass constructor has already run by the
        // time this line executes.
        mStationUtils = StationUtils.getInstance(mContext);
    }

    @Nullable
    public static QueryCompanyInfoAPI getInstance() {
        if (instance == null)
            instance = new QueryCompanyInfoAPI();
        return instance;
    }

    @Override
    public void getCompanyInfo(String sourceFrom) {
        BaseRequest request = new QueryLogisticsCompanyList();
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("sourceFrom", sourceFrom);
        // The callback data is untyped and is cast to a list of LogisticCompanyInfoData. On
        // success the list is serialized, stored and timestamped before the event is posted, so a
        // subscriber that reads the cache sees the fresh copy.
        request.request(paramMap, (RequestCallback<List>) (isSuccess, data, extraMap, message) -> {
            List<LogisticCompanyInfoData> companyInfoDataList = (List<LogisticCompanyInfoData>) data;

            if (isSuccess) {
                String json = mStationUtils.createJsonString(companyInfoDataList);
                mStationUtils.setCompanyList(json);
                mStationUtils.setCompanyCachedTime(System.currentTimeMillis());
                mEventBus.post(new CompanyInfoEvent(true, companyInfoDataList));
            } else {
                String json = mStationUtils.getJsonFromFile();
                // TextUtils.isEmpty treats both null and "" as empty, so there is nothing to fall
                // back to, and a failure event with a null list is posted.
                if (TextUtils.isEmpty(json)) {
                    mEventBus.post(new CompanyInfoEvent(false, null));
                } else {
                    mEventBus.post(new CompanyInfoEvent(true, mStationUtils.getListCompanyInfoFromJson(json)));
                }
            }
        });
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_COMPANY_INFO.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse event) {
        Result<List<LogisticCompanyInfoData>> result = event.getData();
        // Unlike the callback path, a failed response here posts failure directly without trying
        // the file cache, although a success still refreshes the cache.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            List<LogisticCompanyInfoData> list = result.getModel();
            String json = mStationUtils.createJsonString(list);
            mStationUtils.setCompanyList(json);
            mStationUtils.setCompanyCachedTime(System.currentTimeMillis());
            mEventBus.post(new CompanyInfoEvent(true, list));
        } else {
            mEventBus.post(new CompanyInfoEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Only errors tagged with this class's request type are handled; they use the same
        // file-cache fallback as the request callback.
        if (event.getApiType() == getRequestType()) {
            String json = mStationUtils.getJsonFromFile();
            if (TextUtils.isEmpty(json)) {
                mEventBus.post(new CompanyInfoEvent(false, null));
            } else {
                mEventBus.post(new CompanyInfoEvent(true, mStationUtils.getListCompanyInfoFromJson(json)));
            }
        }
    }
}
