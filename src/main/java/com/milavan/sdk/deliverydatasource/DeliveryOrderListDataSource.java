/*
 * A VolleyLoader that names the order-list request, sends the latest location as parameters, and
 * turns the response into one ResultList. Parsing reads a to-dispatch section and a complete
 * section, stores each in its own public list and size field, and adds each to the combined list
 * only when its isNeedShow hook allows it. Label counts and the last combined result are kept in
 * public fields that are overwritten on each parse, so readers see the state of the most recent
 * response.
 */
package com.milavan.sdk.deliverydatasource;

import android.location.Location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 快递单数据源和数据构建类
 */
public class DeliveryOrderListDataSource extends VolleyLoader {

    public List<DeliveryOrder> toDeliveryOrderList = new ArrayList<DeliveryOrder>();
    public List<DeliveryOrder> completeOrderList = new ArrayList<DeliveryOrder>();
    /**
     * Always set to 1024 on each parse, not read from the response.
     */
    public int mServiceOrderSize;
    public int mCompletedOrdersSize;    //已完成快递单
    public int mOrdersToDispatchSize;    //待送快递单
    /**
     * Same object that the last parse returned.
     */
    public ResultList<DeliveryOrder> mEntireOrders;      //所有快递单

    // 运力标数量
    public int undoLabelNum = 0;
    /**
     * Updated only when the response has the key, so a missing key leaves the previous value.
     */
    public int completeLabelNum = 0;

    @Override
    public String getRequestMethod() {
        return "milavan.yima.dispatch.alist.get";
    }

    @Override
    public TreeMap<String, String> getRequestParams(long tabIndex) {
        // A TreeMap keeps the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<String, String>();

        // 位置信息
        Location location = CourierSDK.instance().getLatestLocation();
        // With no location fix, both coordinates are sent as "0"; otherwise Double.toString is
        // used, so a latitude of 30.5 is sent as "30.5".
        if (location == null) {
            params.put("longitude", "0");
            params.put("latitude", "0");
        } else {
            params.put("longitude", Double.toString(location.getLongitude()));
            params.put("latitude", Double.toString(location.getLatitude()));
        }

        return params;
    }


    @Override
    public ResultList<DeliveryOrder> parseJSONObject2ResultList(JSONObject data) {
        // Stays an empty result when data is null or has neither section; its list data is then
        // set to an empty array at the end.
        ResultList<DeliveryOrder> resultList = new ResultList<DeliveryOrder>();
        List<DeliveryOrder> contactList = new ArrayList<DeliveryOrder>();
        //查询待派送列表
        if (data != null && data.has("doc_dispatch_item_list")) {
            try {
                // Replaces resultList with the section's own fields; if the complete section is
                // present too, that one replaces it again, so the complete section's fields win,
                // while the list data is always overwritten below.
                resultList = JSON.parseObject(data.getJSONObject("doc_dispatch_item_list")
                        .toString(), new TypeReference<ResultList<DeliveryOrder>>() {
                });
                if (data.has("doc_dispatch_item_list") && data.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                    List<DeliveryOrder> realToDeliveryOrderList = JSON.parseArray(data.getJSONObject("doc_dispatch_item_list").getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
                    List<DeliveryOrder> orderList = realToDeliveryOrderList;

                    // The size and list are updated only when the section has its
                    // doc_daily_dispatch_item array, so otherwise they keep the previous
                    // response's values.
                    mOrdersToDispatchSize = orderList.size();
                    toDeliveryOrderList.clear();
                    toDeliveryOrderList.addAll(orderList);
                    if (isNeedShowToDelivery()) {
                        contactList.addAll(orderList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //查询已结束列表
        if (data != null && data.has("doc_dispatch_item_complete_list")) {
            try {
                resultList = JSON.parseObject(data.getJSONObject("doc_dispatch_item_complete_list")
                        .toString(), new TypeReference<ResultList<DeliveryOrder>>() {
                });
                if (data.has("doc_dispatch_item_complete_list") && data.getJSONObject("doc_dispatch_item_complete_list").has("doc_daily_dispatch_item")) {
                    List<DeliveryOrder> realToDeliveryOrderList = JSON.parseArray(data.getJSONObject("doc_dispatch_item_complete_list").getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
                    List<DeliveryOrder> orderList = realToDeliveryOrderList;

                    mCompletedOrdersSize = orderList.size();
                    completeOrderList.clear();
                    completeOrderList.addAll(orderList);
                    if (isNeedShowComplete()) {
                        contactList.addAll(orderList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mServiceOrderSize = 1024;
        if (data != null && data.has("undo_label_num")) {
            undoLabelNum = data.optInt("undo_label_num");
        }
        if (data != null && data.has("complete_label_num")) {
            completeLabelNum = data.optInt("complete_label_num");
        }

        // The combined list puts to-dispatch orders first, then complete ones: with both hooks
        // true, 3 to-dispatch and 2 complete give 5 orders, the first 3 to-dispatch.
        resultList.setListData(contactList.toArray(new DeliveryOrder[contactList.size()]));
        // Marks the list as finished, so the loader treats one response as the whole list.
        resultList.setIsEnd(true);
        mEntireOrders = resultList;
        return resultList;
    }

    /**
     * Hooks for subclasses; here both sections are always included.
     */
    protected boolean isNeedShowToDelivery() {
        return true;
    }

    protected boolean isNeedShowComplete() {
        return true;
    }
}
