/*
 * Exposes delivery and stock-in lookups to hybrid pages under the "station" domain. Each method
 * copies the fields it needs from the call's JSON parameters into a string map along with
 * sourceFrom, sends one request and replies through the HybridCall. On success the data is wrapped
 * in a response model and serialized with fastjson, except in queryExpressList, which serializes
 * the data directly. Parameter parsing is wrapped so that any failure replies with code -1 and the
 * exception text, and no request is sent.
 */
package com.milavan.station.bussiness.stockIn;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import app.util.HybridCall;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridPlugin;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.stockIn.models.CheckExpressBalanceResponse;
import com.milavan.station.bussiness.stockIn.models.QueryLogisticsCompanyListResponse;
import com.milavan.station.bussiness.stockIn.models.QueryOrderInfoByMailNoResponse;
import com.milavan.station.bussiness.stockIn.models.QueryStationStockInResponse;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.standard.request.CheckExpressBalance;
import com.milavan.station.mtop.standard.request.QueryCommonExpressList;
import com.milavan.station.mtop.standard.request.QueryLogisticsCompanyList;
import com.milavan.station.mtop.standard.request.QueryOrderInfoByMailNo;
import com.milavan.station.mtop.standard.request.QueryStationStockIn;

import java.util.HashMap;
import java.util.Map;

@HBDomain(name = "station")
public class DeliveryApi implements HybridPlugin {
    /**
     * Both fields are read from the runtime once, when the plugin is constructed, so a station set
     * or changed in the runtime afterwards is not seen by this instance.
     */
    final String appSource = MilavanRuntime.getInstance().isBaqiangVersion()?"baqiang":"phone";
    /**
     * This StationInfoData comes from common_business.model, not from the station_info.model class
     * of the same name.
     */
    final StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();

    @HBMethod
    public void queryLogisticsCompanyList(HybridCall callback) {
        QueryLogisticsCompanyList request = new QueryLogisticsCompanyList();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        request.request(paramMap, (success, data, extra, message) -> {
            if(success) {
                QueryLogisticsCompanyListResponse response = new QueryLogisticsCompanyListResponse();
                response.model = data;
                callback.onSuccessDirect(JSONObject.toJSONString(response));
            } else {
                // Unlike the other methods, a failure here goes through onFailDirect with only the
                // message and no -1 code.
                callback.onFailDirect(message);
            }
        });
    }


    @HBMethod
    public void queryExpressList(HybridCall callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        try {
            // A missing key yields null, which HashMap stores as is and which is then sent. Params
            // that are not JSON throw, are caught below and stop the call before any request.
            paramMap.put("logisticsCompanyId", JSONObject.parseObject(callback.getParams()).getString("logisticsCompanyId"));
        } catch (Throwable t) {
            callback.onFail(-1, t.toString());
            return;
        }
        new QueryCommonExpressList().request(paramMap, (success, data, extra, message) -> {
            if(success) {
                // The data is serialized as it arrives, without a response wrapper, so the page
                // receives a different JSON shape than from the other methods.
                callback.onSuccessDirect(JSONObject.toJSONString(data));
            } else {
                callback.onFail(-1, message);
            }
        });
    }


    @HBMethod
    public void queryExpressBalance(HybridCall callback) {
        // Checked first because stationId is read from it below; with no station, the page gets -1
        // and no request is sent.
        if(stationInfo == null) {
            callback.onFail(-1, "stationInfo == null");
            return;
        }
        CheckExpressBalance request = new CheckExpressBalance();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        paramMap.put("stationId", stationInfo.stationId);
        try {
            // getLongValue turns an absent expressId into 0, so {} sends "0" while
            // {"expressId":"12"} sends "12". A value that cannot be read as a number throws and is
            // reported as -1.
            paramMap.put("expressId", String.valueOf(JSONObject.parseObject(callback.getParams()).getLongValue("expressId")));
        } catch (Throwable t) {
            callback.onFail(-1, t.toString());
            return;
        }
        request.request(paramMap, (success, data, extra, message) -> {
            if(success) {
                CheckExpressBalanceResponse response = new CheckExpressBalanceResponse();
                response.model = data;
                callback.onSuccessDirect(JSONObject.toJSONString(response));
            } else {
                callback.onFail(-1, message);
            }
        });
    }

    @HBMethod
    public void queryOrderInfoByMailNo(HybridCall callback) {
        QueryOrderInfoByMailNo request = new QueryOrderInfoByMailNo();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        try {
            // Same parse-or-fail step as in queryExpressList, here for mailNo.
            paramMap.put("mailNo", JSONObject.parseObject(callback.getParams()).getString("mailNo"));
        } catch (Throwable t) {
            callback.onFail(-1, t.toString());
            return;
        }
        request.request(paramMap, (success, data, extra, message) -> {
            if(success) {
                QueryOrderInfoByMailNoResponse response = new QueryOrderInfoByMailNoResponse();
                response.model = data;
                callback.onSuccessDirect(JSONObject.toJSONString(response));
            } else {
                callback.onFail(-1, message);
            }
        });
    }


    @HBMethod
    public void queryStationStockIn(HybridCall callback) {
        QueryStationStockIn request = new QueryStationStockIn();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sourceFrom", appSource);
        // The params string is parsed again for each of the 18 keys, and any key the page omits is
        // stored as null. A failure on any key abandons the whole map, so either all 18 keys plus
        // sourceFrom are sent or nothing is.
        try {
            paramMap.put("mailNo", JSONObject.parseObject(callback.getParams()).getString("mailNo"));
            paramMap.put("mobile", JSONObject.parseObject(callback.getParams()).getString("mobile"));
            paramMap.put("companyId", JSONObject.parseObject(callback.getParams()).getString("companyId"));
            paramMap.put("companyName", JSONObject.parseObject(callback.getParams()).getString("companyName"));
            paramMap.put("shelfCode", JSONObject.parseObject(callback.getParams()).getString("shelfCode"));
            paramMap.put("collectOrderType", JSONObject.parseObject(callback.getParams()).getString("collectOrderType"));
            paramMap.put("recName", JSONObject.parseObject(callback.getParams()).getString("recName"));
            paramMap.put("expressId", JSONObject.parseObject(callback.getParams()).getString("expressId"));
            paramMap.put("selectedOperation", JSONObject.parseObject(callback.getParams()).getString("selectedOperation"));
            paramMap.put("freshItem", JSONObject.parseObject(callback.getParams()).getString("freshItem"));
            // Taken from the page parameters as text; nothing here reads it from stationInfo.
            paramMap.put("performService", JSONObject.parseObject(callback.getParams()).getString("performService"));
            paramMap.put("stationOrderCode", JSONObject.parseObject(callback.getParams()).getString("stationOrderCode"));
            paramMap.put("lgOrderCode", JSONObject.parseObject(callback.getParams()).getString("lgOrderCode"));
            paramMap.put("sendPackageHomeType", JSONObject.parseObject(callback.getParams()).getString("sendPackageHomeType"));
            paramMap.put("deviceToken", JSONObject.parseObject(callback.getParams()).getString("deviceToken"));
            paramMap.put("mobileInputType", JSONObject.parseObject(callback.getParams()).getString("mobileInputType"));
            paramMap.put("deliveryBizType", JSONObject.parseObject(callback.getParams()).getString("deliveryBizType"));
            paramMap.put("encryptedMobileKey", JSONObject.parseObject(callback.getParams()).getString("encryptedMobileKey"));
        } catch (Throwable t) {
            callback.onFail(-1, t.toString());
            return;
        }
        request.request(paramMap, (success, data, extra, message) -> {
            if(success) {
                QueryStationStockInResponse response = new QueryStationStockInResponse();
                response.model = data;
                // As with the other wrapped replies, fastjson places the result under the
                // response's model field in the JSON the page receives.
                callback.onSuccessDirect(JSONObject.toJSONString(response));
            } else {
                callback.onFail(-1, message);
            }
        });
    }

    /**
     * No activity results are handled; the method is required by HybridPlugin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
