/*
 * Supplies the logistics company list, either from a copy cached through StationUtils or from an
 * MTOP request, and reports the outcome as a QueryCompanyInfoFinishEvent on the event bus.
 * getCompanyInfo answers at once from the cache when the cache is younger than one day. Otherwise
 * it sends the request, and the answer arrives later in one of the two onEvent handlers. A
 * successful response refreshes both the cached JSON and its timestamp, which isUseCache reads on
 * the next call. A request failure falls back to JSON read from file through StationUtils.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.api.IQueryCompanyInfoAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryCompanyInfoFinishEvent;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * 获取物流公司列表
 */
public class QueryCompanyInfoAPI extends BaseAPI implements IQueryCompanyInfoAPI {
    @Nullable
    private static QueryCompanyInfoAPI instance = null;

    /**
     * Cache lifetime in days. isUseCache multiplies it in int arithmetic, so values up to 24 stay
     * in range, while 25 days would be 2,160,000,000 ms, above Integer.MAX_VALUE.
     */
    private static final int CACHE_VALID_DAY = 1;

    private StationUtils mStationUtils;

    private QueryCompanyInfoAPI() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only refers to the Verifier
        // class.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // mContext is inherited from BaseAPI and must already be set when this constructor runs.
        mStationUtils = StationUtils.getInstance(mContext);
    }

    @Nullable
    public static QueryCompanyInfoAPI getInstance() {
        if (null == instance) {
            instance = new QueryCompanyInfoAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_COMPANY_INFO.ordinal();
    }

    @Override
    public void getCompanyInfo(String stationId, String userId) {
        String companyList = mStationUtils.getCompanyList();
        // Both conditions are needed, because a fresh timestamp alone does not prove a list was
        // stored. When the cache is used, no request is sent and neither onEvent handler fires for
        // this call.
        if (isUseCache() && companyList != null) {
            mEventBus.post(new QueryCompanyInfoFinishEvent(true, mStationUtils.getListCompanyInfoFromJson(companyList)));
        } else {
            MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListRequest request = new MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListRequest();
            request.setSource(stationId);
            request.setUserId(userId);

            // The answer is delivered asynchronously to onEvent(response), or on failure to
            // onEvent(MtopErrorEvent) tagged with API_GET_COMPANY_INFO.
            mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse.class);
        }
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryLogisticsCompanyInfoListResponse response) {
        Result<List<LogisticCompanyInfoData>> result = response.getData();
        if (null != result && result.getSuccess() && null != result.getModel()) {
            final List<LogisticCompanyInfoData> model = result.getModel();

            // 缓存公司列表及缓存时间
            String jsonString = mStationUtils.createJsonString(model);
            mStationUtils.setCompanyList(jsonString);
            // isUseCache compares against this timestamp, so any call within the next day is
            // served from the list just stored.
            mStationUtils.setCompanyCachedTime(System.currentTimeMillis());

            mEventBus.post(new QueryCompanyInfoFinishEvent(true, model));
        } else {
            // A response without success or without a model posts a failure with a null list and
            // leaves the cache unchanged.
            mEventBus.post(new QueryCompanyInfoFinishEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Error events of other request types also reach this handler; the type check limits it to
        // failures of this API.
        if (event.getRequestType() == getRequestType()) {
            // 从文件中获取，如没有则返回异常
            String jsonFromFile = mStationUtils.getJsonFromFile();
            // Null or empty file content counts as no data and yields a failure event. Otherwise
            // the stored list is reported as a success even though the request failed.
            if (TextUtils.isEmpty(jsonFromFile)) {
                mEventBus.post(new QueryCompanyInfoFinishEvent(false, null));
            } else {
                mEventBus.post(new QueryCompanyInfoFinishEvent(true, mStationUtils.getListCompanyInfoFromJson(jsonFromFile)));
            }
        }
    }

    private boolean isUseCache() {
        long companyCachedTime = mStationUtils.getCompanyCachedTime();

        // Example: a list cached 23 hours ago gives 82,800,000 ms, within the 86,400,000 ms limit,
        // so the cache is used; at 25 hours it is not.
        return (System.currentTimeMillis() - companyCachedTime) <= CACHE_VALID_DAY * 24 * 60 * 60 * 1000;
    }
}
