/*
 * Looks up logistics orders by a mobile number, mail number or auth code for a user and station,
 * filtered by a list of statuses, and reports the result as a LogisticOrderEvent. getOrderInfo
 * normalizes the search text, joins the statuses into a comma-separated string, adds the service
 * type from StationUtils, and sends under this class's request code. The response handler passes
 * on the order list along with a queryType read from the result's ext map. The error handler posts
 * a failure event with the message and system error, but only for its own request code.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.api.IQueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAuthCodeRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAurthCodeResponse;

import java.util.List;
import java.util.Map;

import com.milavan.station.bus.event.LogisticOrderEvent;
import com.milavan.station.model.event.MtopErrorEvent;

public class QueryOrderByMobileOrMailNoOrAuthCodeAPI extends BaseAPI implements IQueryOrderByMobileOrMailNoOrAuthCodeAPI {

    /**
     * Lazily created on the first getInstance call and reused after that, without locking.
     */
    @Nullable
    protected static QueryOrderByMobileOrMailNoOrAuthCodeAPI instance;

    @Nullable
    public static QueryOrderByMobileOrMailNoOrAuthCodeAPI getInstance() {
        if (instance == null) {
            instance = new QueryOrderByMobileOrMailNoOrAuthCodeAPI();
        }
        return instance;
    }
    /**
     * Obtained once in the constructor; the service type itself is read from it on each request.
     */
    private StationUtils mStationUtils;
    protected QueryOrderByMobileOrMailNoOrAuthCodeAPI() {
        // Uses mContext inherited from BaseAPI, so that field must already hold a context when
        // this constructor runs.
        mStationUtils = StationUtils.getInstance(mContext);
    }



    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_ORDER_BY_MOBILE_OR_MAIL_NO.ordinal();
    }

    @Override
    public void getOrderInfo(String userId, String stationId, @Nullable String mobileOrMailNoOrAuthCode, @NonNull int... status) {
        String codet;
        // A null search value is sent as an empty string, and any other value is trimmed; for
        // example " 12345 " is sent as "12345".
        if (mobileOrMailNoOrAuthCode == null) {
            codet = "";
        } else {
            codet = mobileOrMailNoOrAuthCode.trim();
        }

        MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAuthCodeRequest request = new MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAuthCodeRequest();
        request.setMobileOrMailNoOrAuthCode(codet);
        request.setUserId(userId);
        request.setStationId(stationId);
        // The varargs statuses are flattened into one string; calling with no statuses sends an
        // empty string.
        request.setStatus(formatStatus(status));
        // Fetched per request rather than cached here, so a later change in StationUtils is picked
        // up.
        request.setServiceType(mStationUtils.getServiceType());
        mMtopUtil.sendRequest(request
                , getRequestType()
                , MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAurthCodeResponse.class);

    }

    /**
     * Joins the values with commas and no spaces; for example {1, 3, 5} gives "1,3,5", {7} gives
     * "7", and an empty array gives "".
     */
    private String formatStatus(@NonNull int[] status) {
        StringBuilder statusString = new StringBuilder();
        int idx = 0, size = status.length;
        for (int statu : status) {
            statusString.append(statu);
            // idx is compared before it is incremented, so a comma follows every element except
            // the one at position size - 1.
            if (idx++ < size - 1) {
                statusString.append(",");
            }
        }
        return statusString.toString();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAurthCodeResponse result) {
        Result<List<LogisticOrderData>> r = result.getData();
        // Missing data and an unsuccessful result are reported alike, with a null list and an
        // empty queryType.
        if (r == null || !r.getSuccess()) {
            mEventBus.post(new LogisticOrderEvent(false, null, ""));
            return;
        }
        // The ext map is untyped; the queryType value is turned into text with toString.
        Map map = r.getExt();
        String queryType= "";
        // Without an ext map or a queryType key, queryType stays empty.
        if(map!=null && map.containsKey("queryType")){
            queryType = map.get("queryType").toString();
        }
        // On success the model list goes out unchecked and may be null or empty.
        LogisticOrderEvent logisticOrderEvent = new LogisticOrderEvent(true, r.getModel(), queryType);
        mEventBus.post(logisticOrderEvent);
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        int requestCode = event.getRequestCode();
        if (requestCode == getRequestType()) {
            // Unlike the response path, this failure event also carries the error message and
            // system error.
            LogisticOrderEvent logisticOrderEvent = new LogisticOrderEvent(false, null, "");
            logisticOrderEvent.setMessage(event.getMessage());
            logisticOrderEvent.setSystemError(event.getSystemError());
            mEventBus.post(logisticOrderEvent);
        }
    }
}
