/*
 * Looks up logistics orders by a single search text, which may be a mobile number, mail number or
 * auth code, filtered by one or more status codes. The outcome is posted as a
 * QueryOrderByMobileOrMailNoFinishEvent. getOrderInfo normalises the text, joins the statuses into
 * a comma-separated string and adds the service type from StationUtils. A successful response also
 * passes on the server's queryType from the result's ext map, defaulting to "". Unsuccessful
 * responses and error events of this request type post a failure with an empty type.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IQueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.eventbus.event.QueryOrderByMobileOrMailNoFinishEvent;
import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAuthCodeRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAurthCodeResponse;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

import java.util.List;
import java.util.Map;

/**
 * 获取物流订单信息
 */
public class QueryOrderByMobileOrMailNoOrAuthCodeAPI extends BaseAPI implements IQueryOrderByMobileOrMailNoOrAuthCodeAPI {
    @Nullable
    private static QueryOrderByMobileOrMailNoOrAuthCodeAPI instance = null;
    /**
     * Obtained in the constructor and read for the service type on every request.
     */
    private StationUtils mStationUtils;


    private QueryOrderByMobileOrMailNoOrAuthCodeAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Relies on mContext from BaseAPI being available when the singleton is built.
        mStationUtils = StationUtils.getInstance(mContext);
    }

    @Nullable
    public static QueryOrderByMobileOrMailNoOrAuthCodeAPI getInstance() {
        if (null == instance) {
            instance = new QueryOrderByMobileOrMailNoOrAuthCodeAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_ORDER_BY_MOBILE_OR_MAIL_NO.ordinal();
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAurthCodeResponse response) {
        Result<List<LogisticOrderData>> result = response.getData();
        if (null != result && result.getSuccess()) {
            // The ext map is raw, so the queryType value is turned into text with toString.
            Map ext = result.getExt();
            String type = "";
            if (null != ext && ext.containsKey("queryType")) {
                type = ext.get("queryType").toString();
            }
            mEventBus.post(new QueryOrderByMobileOrMailNoFinishEvent(true, result.getModel(), type));
        } else {
            // The empty type keeps the event's type non-null on failure.
            mEventBus.post(new QueryOrderByMobileOrMailNoFinishEvent(false, null, ""));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new QueryOrderByMobileOrMailNoFinishEvent(false, null, "").setSystemError(event.isSystemError()));
        }
    }


    @Override
    public void getOrderInfo(String stationId, String userId, @Nullable String mailNo, @NonNull int... status) {
        // Null becomes "" and the text is trimmed before it is sent.
        if (mailNo == null) {
            mailNo = "";
        }
        mailNo = mailNo.trim();
        MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAuthCodeRequest request =
                new MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAuthCodeRequest();
        request.setMobileOrMailNoOrAuthCode(mailNo);
        // The stationId argument fills the user id field, and userId fills the station id field.
        request.setUserId(stationId);
        request.setStationId(userId);
        // The statuses are a varargs list, so a call with no status values sends "".
        request.setStatus(formatStatus(status));
        request.setServiceType(mStationUtils.getServiceType());
        mMtopUtil.request(request, getRequestType(),
                MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAurthCodeResponse.class);
    }

    /**
     * A running index places a comma after every element except the last: {1, 3, 5} gives "1,3,5",
     * {2} gives "2", and an empty array gives "".
     */
    private String formatStatus(@NonNull int[] status) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = status.length;
        int i = 0;
        for (int s : status) {
            stringBuilder.append(s);
            if (i < length - 1) stringBuilder.append(",");
            i++;
        }
        return stringBuilder.toString();
    }
}
