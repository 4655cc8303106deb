/*
 * Looks up station orders by a free-text key and lists multi-parcel orders by mail number or by
 * search key. Results are posted on the event bus. getOrderInfo is tagged with this class's own
 * request type and answered as a ComQueryOrderByMobileOrMailNoFinishEvent. The two multi-parcel
 * queries share the API_COM_GET_MULTI_PKG_ORDERS type and are both answered as a
 * MultiPkgQueryEvent. The single MtopErrorEvent handler separates failures by those two types.
 * BaseAPI.setContext must run before getInstance, because the constructor reads the shared
 * context.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.api.IComQueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.ComQueryOrderByMobileOrMailNoFinishEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationOrdersearchRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryMultiPkgOrderListRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationOrdersearchResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryMultiPkgOrderListResponse;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.MultiPkgQueryEvent;

public class ComQueryOrderByMobileOrMailNoOrAuthCodeAPI extends BaseAPI implements IComQueryOrderByMobileOrMailNoOrAuthCodeAPI {
    @Nullable
    private static ComQueryOrderByMobileOrMailNoOrAuthCodeAPI instance = null;
    /**
     * Both helpers are obtained from the static context in the constructor, so a context set later
     * does not reach them.
     */
    private SharedPreUtils mSharedPreUtils;
    private StationUtils mStationUtils;

    private ComQueryOrderByMobileOrMailNoOrAuthCodeAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mSharedPreUtils = SharedPreUtils.getInstance(mContext);
        mStationUtils = StationUtils.getInstance(mContext);
    }

    @Nullable
    public static ComQueryOrderByMobileOrMailNoOrAuthCodeAPI getInstance() {
        if (instance == null) {
            instance = new ComQueryOrderByMobileOrMailNoOrAuthCodeAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // Tags only the order search request; the multi-parcel queries pass their own ordinal
        // explicitly.
        return ECNMtopRequestType.API_COM_GET_ORDER_BY_MOBILE_OR_MAIL_NO.ordinal();
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationOrdersearchResponse event) {
        Result<List<MBPSOrderResponse>> result = event.getData();
        if (result != null && result.getSuccess()) {
            // Defaults to an empty string when the response's ext map is missing or has no
            // queryType entry.
            String queryType = "";
            Map data = result.getExt();
            if(null != data && data.containsKey("queryType")){
                // The entry's value is turned into a string and passed on with the orders, so
                // listeners can see which kind of key matched.
                queryType = data.get("queryType").toString();
            }
            mEventBus.post(new ComQueryOrderByMobileOrMailNoFinishEvent(true, result.getModel(),queryType));
        } else {
            // A null or unsuccessful result gives a failure event with no orders and an empty
            // queryType.
            mEventBus.post(new ComQueryOrderByMobileOrMailNoFinishEvent(false, null,""));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Errors for the order search become a ComQuery failure event. Errors for the multi-parcel
        // type come from either multi-parcel query and become a MultiPkgQueryEvent carrying the
        // server's message. Errors of any other type are ignored.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new ComQueryOrderByMobileOrMailNoFinishEvent(false, null,"").setSystemError(event.isSystemError()));
        } else if (event.getRequestType() == ECNMtopRequestType.API_COM_GET_MULTI_PKG_ORDERS.ordinal()) {
            mEventBus.post(new MultiPkgQueryEvent(false, null).setMessage(event.getRetMsg()).setSystemError(event.isSystemError()));
        }
    }

    /**
     * The parcels in the station to check out under one mail number; answered as a
     * MultiPkgQueryEvent.
     */
    public void getNewOrderInfo(@Nullable String mailNo, String sourceFrom) {
        MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoRequest request = new MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoRequest();
        // A null mail number is sent as an empty string, and surrounding spaces are trimmed.
        request.setMailNo(mailNo == null ? "" : mailNo.trim());
        request.setSourceFrom(sourceFrom);
        // Tagged with the multi-parcel type, not getRequestType, so its errors reach the
        // MultiPkgQueryEvent branch of the error handler.
        mMtopUtil.request(request, ECNMtopRequestType.API_COM_GET_MULTI_PKG_ORDERS.ordinal(),
                MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoResponse.class);
    }

    /**
     * The receiver's parcels in the station found by a mobile number, mail number or pick-up code;
     * answered as a MultiPkgQueryEvent holding the self pick-up parcels, then the home-delivery ones.
     */
    public void getOrderInfoByMobile(@Nullable String searchKey, String sourceFrom) {
        MtopMilavanStationPoststationQueryMultiPkgOrderListRequest request = new MtopMilavanStationPoststationQueryMultiPkgOrderListRequest();
        // A null key becomes an empty string; otherwise it is trimmed before sending.
        request.setSearchKey(searchKey == null ? "" : searchKey.trim());
        request.setSourceFrom(sourceFrom);
        mMtopUtil.request(request, ECNMtopRequestType.API_COM_GET_MULTI_PKG_ORDERS.ordinal(),
                MtopMilavanStationPoststationQueryMultiPkgOrderListResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoResponse response) {
        Result<List<MultiPkgQueryData>> result = response.getData();
        if (result != null && result.getSuccess()) {
            mEventBus.post(new MultiPkgQueryEvent(true, result.getModel()));
        } else {
            // The failure message is the result's msgInfo, or an empty string when the whole
            // result is null.
            mEventBus.post(new MultiPkgQueryEvent(false, null).setMessage(result == null ? "" : result.getMsgInfo()));
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationQueryMultiPkgOrderListResponse response) {
        Result<MBNewCommonMailMultipleData> result = response.getData();
        if (result != null && result.getSuccess()) {
            // The self pick-up list is added first and the home-delivery list second, so listeners
            // get that order. A list that is null is skipped.
            List<MultiPkgQueryData> list = new ArrayList<>();
            MBNewCommonMailMultipleData model = result.getModel();
            if (model != null && model.getSelfPkgList() != null) {
                list.addAll(model.getSelfPkgList());
            }
            if (model != null && model.getHomePkgList() != null) {
                list.addAll(model.getHomePkgList());
            }
            // A successful result with a null model still posts success, with an empty list.
            mEventBus.post(new MultiPkgQueryEvent(true, list));
        } else {
            mEventBus.post(new MultiPkgQueryEvent(false, null).setMessage(result == null ? "" : result.getMsgInfo()));
        }
    }

    @Override
    public void getOrderInfo(String userId, String stationId, @Nullable String searchString, @NonNull int... orderStatuses) {
        // Null becomes an empty string and other values are trimmed, so the keyword sent is never
        // null.
        searchString = searchString == null ? "" : searchString.trim();
        MtopMilavanStationPoststationOrdersearchRequest request = new MtopMilavanStationPoststationOrdersearchRequest();
        request.setKeyWord(searchString);
        // An empty or null id is sent as 0. A non-numeric id throws NumberFormatException from
        // Long.parseLong before any request is sent; the same holds for the station id below.
        request.setOperatorId(TextUtils.isEmpty(userId) ? 0L : Long.parseLong(userId));
        request.setStationId(TextUtils.isEmpty(stationId) ? 0L : Long.parseLong(stationId));
        // The status varargs are sent as one comma-joined string, for example {1, 3, 5} becomes
        // "1,3,5".
        request.setOrderStatus(formatStatus(orderStatuses));
        // The operate source is "PAD" when MilavanRuntime reports isBaqiangVersion and "mobile"
        // otherwise.
        request.setOperateSource(MilavanRuntime.getInstance().isBaqiangVersion() ? "PAD" : "mobile");
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationOrdersearchResponse.class);
    }

    /**
     * Joins the statuses in array order with commas between them and none at the end. An empty
     * array gives "", and {7} gives "7".
     */
    private String formatStatus(@NonNull int[] statusArray) {
        StringBuilder sb = new StringBuilder();
        int started = 0;
        final int length = statusArray.length;
        for (int status : statusArray) {
            sb.append(status);
            // started counts the values already written, so the comma is skipped only after the
            // last value. For length 3 a comma follows values 0 and 1, but not value 2.
            if (started < length - 1) {
                sb.append(",");
            }
            started++;
        }
        return sb.toString();
    }
}
