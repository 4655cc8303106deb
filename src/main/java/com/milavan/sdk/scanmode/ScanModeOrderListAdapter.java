/*
 * Shows the courier's scan-mode delivery orders in a list and keeps a full copy of the last load
 * so the list can be filtered, selected and patched without another fetch. The network loader asks
 * for one page of orders for the latest location, and its parser stores the full result in
 * mEntireOrders. After that, filter, finishOrder, onDeleted and mergeOrders change the shown list
 * and mEntireOrders together. Changes to selection or list contents are announced through an
 * "order_check_state_changed" broadcast on the stored context and through CourierSDK's order-count
 * callback.
 */
package com.milavan.sdk.scanmode;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListViewHolder;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ScanModeOrderListAdapter extends ListRecyclerViewAdapter<DeliveryOrder> implements
        OnOrderDeleteListener {

    /**
     * Receives onDeleted after the order has been removed from both lists; it must be set through
     * setOrderDeletedListener before any delete arrives, because onDeleted calls it without a null
     * check.
     */
    private OnOrderDeleteListener mListener;
    private Context mContext;
    /**
     * Unfiltered result of the last load, filled by the loader's parser; filter builds its results
     * from here, and finishOrder, removeFromEntireOrders and modifyEntireList keep it in step with
     * the shown list.
     */
    ResultList<DeliveryOrder> mEntireOrders;

    public ScanModeOrderListAdapter(Context contextParam) {
        mContext = contextParam;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        DeliveryOrderListViewHolder holder = new DeliveryOrderListViewHolder(context,
                viewGroup, R.layout.cn_delivery_order_list_item_new);
        // Every row holder gets entrance type 2, and onBindItemViewHolder hides its check view
        // after each bind.
        holder.setEntranceType(2);
        return holder;
    }


    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        DeliveryOrder order = getList().get(position);
        if (viewHolder instanceof DeliveryOrderListViewHolder) {
            DeliveryOrderListViewHolder delOrderItem = (DeliveryOrderListViewHolder) viewHolder;
            delOrderItem.setData(order, position);
            delOrderItem.hideCheckView();
        }
    }

    @Override
    public void reset(boolean clearList) {
        // filter swaps the empty message for the no-results text, so setting it again here brings
        // back the default message whenever the list is reset.
        setEmptyMsg("暂无派件任务");
        super.reset(clearList);
    }

    @Override
    public boolean loadNext() {
        // Paging is turned off: the parser always marks the result as the end, so the whole order
        // set comes from one request.
        return false;
    }

    /**
     * An empty or null keyword brings back the stored full result. Any other keyword keeps the
     * orders whose mail number, receiver name or receiver address contains it, matched
     * case-sensitively with String.contains. Nothing happens until a load has stored at least one
     * order.
     */
    public void filter(String keyword) {
        if (mEntireOrders == null || mEntireOrders.getListData() == null || mEntireOrders
                .getListData().length == 0) {
            return;
        }
        if (StringUtil.isEmpty(keyword)) {
            setResultList(mEntireOrders);
            notifyCheckStateChanged();
        } else {
            ResultList<DeliveryOrder> result = new ResultList<DeliveryOrder>();
            // The filtered result is a finished single page, so the base adapter should not try to
            // load more after it.
            result.setIsEnd(true);
            List<DeliveryOrder> orderList = new ArrayList<DeliveryOrder>();
            for (DeliveryOrder order : mEntireOrders.getListData()) {
                if (match(order, keyword)) {
                    orderList.add(order);
                }
            }
            if (orderList.size() > 0) {
                DeliveryOrder[] array = new DeliveryOrder[orderList.size()];
                orderList.toArray(array);
                result.setListData(array);
            } else {
                setEmptyMsg("搜索无结果");
                // With no match the list data is null instead of an empty array, so the adapter
                // shows the no-results empty message.
                result.setListData(null);
            }
            setResultList(result);
            notifyCheckStateChanged();
        }
    }

    /**
     * Fields are tested in order and the first containing field wins. Example: keyword "12"
     * matches mail number "A123" before name or address is looked at. Null orders and null fields
     * never match.
     */
    private boolean match(DeliveryOrder order, String keyword) {
        if (order != null) {
            if (order.getMailNo() != null && order.getMailNo().contains(keyword)) {
                return true;
            }
            if (order.getReceiverName() != null && order.getReceiverName().contains(keyword)) {
                return true;
            }
            if (order.getReceiverAddress() != null && order.getReceiverAddress().contains
                    (keyword)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Only orders whose isCanSendMessage is true are checked. Others keep whatever check state
     * they already had. The return value counts the orders checked here.
     */
    public int selectAll() {
        int count = 0;
        if (!isEmpty()) {
            for (DeliveryOrder order : getList()) {
                if (order != null) {
                    if (order.isCanSendMessage()) {
                        order.setChecked(true);
                        ++count;
                    }
                }
            }
            notifyDataSetChanged();
        }
        return count;
    }

    public void cancelSelectAll() {
        if (!isEmpty()) {
            for (DeliveryOrder order : getList()) {
                if (order != null) {
                    order.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * canBeSelectedCount counts sendable orders, while selectedCount counts every checked order
     * whether sendable or not. Both counts come from the shown list only.
     */
    public CheckState getCurrentCheckState() {
        CheckState state = new CheckState();
        for (DeliveryOrder order : getList()) {
            if (order != null) {
                if (order.isCanSendMessage()) {
                    ++state.canBeSelectedCount;
                }
                if (order.isChecked()) {
                    ++state.selectedCount;
                }
            }
        }
        return state;
    }

    public class CheckState {
        public int selectedCount = 0;
        public int canBeSelectedCount = 0;
    }

    /**
     * The first order in the shown list with the given id is removed. All entries with that id are
     * removed from mEntireOrders, and so are its null entries. If nothing is left, its data
     * becomes null, which filter treats as having nothing to filter.
     */
    public void finishOrder(String orderId) {
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        for (DeliveryOrder order : getList()) {
            if (order != null) {
                if (orderId.equals(order.getOrderId())) {
                    removeItem(order);
                    break;
                }
            }
        }
        notifyDataSetChanged();

        if (mEntireOrders == null || mEntireOrders.getListData() == null) {
            return;
        }
        List<DeliveryOrder> orderList = new ArrayList<DeliveryOrder>();
        for (DeliveryOrder order : mEntireOrders.getListData()) {
            if (order != null && !orderId.equals(order.getOrderId())) {
                orderList.add(order);
            }
        }
        if (orderList.size() > 0) {
            DeliveryOrder[] array = new DeliveryOrder[orderList.size()];
            orderList.toArray(array);
            mEntireOrders.setListData(array);
        } else {
            mEntireOrders.setListData(null);
        }

    }

    /**
     * Fetches fresh state for the given ids and merges it into the loaded orders. A failed request
     * is ignored. If parsing throws before the result is assigned, resultList stays null and
     * mergeOrders returns without changes.
     */
    public void updateOrders(String[] orderIds) {
        if (orderIds == null || orderIds.length == 0) {
            return;
        }
        JsonRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_dispatch_list_specified_get_response", getSpecifiedOrderParams
                        (orderIds), new CPJsonObjectRequest
                .RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                ResultList<DeliveryOrder> resultList = null;
                if (response != null && response.has("doc_dispatch_item_list")) {
                    try {
                        resultList = JSON.parseObject(response.getJSONObject
                                        ("doc_dispatch_item_list").toString(),
                                new TypeReference<ResultList<DeliveryOrder>>() {
                                }
                        );
                        // When the daily item array is present, it replaces whatever list data the
                        // object parse produced.
                        if (response.has("doc_dispatch_item_list") && response
                                .getJSONObject
                                        ("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                            List<DeliveryOrder> deliveryOrders = JSON.parseArray(response
                                            .getJSONObject
                                                    ("doc_dispatch_item_list").getJSONArray
                                                    ("doc_daily_dispatch_item").toString(),
                                    DeliveryOrder.class);
                            resultList.setListData(deliveryOrders.toArray(new DeliveryOrder
                                    [deliveryOrders.size()]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mergeOrders(resultList);
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {

            }
        });
        // Caching is turned off so every refresh reaches the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Only canSendMessage, notificationCount and prompt are copied onto existing orders that share
     * the same id. Orders in the response that are not already loaded are not added. Entries with
     * a blank id are skipped, because both modify methods call getOrderId().equals.
     */
    final void mergeOrders(ResultList<DeliveryOrder> r) {
        if (r == null || r.getListData() == null || r.getListData().length == 0) {
            return;
        }
        for (DeliveryOrder order : r.getListData()) {
            if (order == null || !StringUtil.isNotBlank(order.getOrderId())) {
                continue;
            }
            modifyCurrentList(order);
            modifyEntireList(order);
        }
        notifyDataSetChanged();
    }

    /**
     * Updates only the first shown order with a matching id, then stops.
     */
    private void modifyCurrentList(DeliveryOrder src) {
        if (getList() == null || getList().size() == 0) {
            return;
        }
        for (DeliveryOrder order : getList()) {
            if (order != null && src.getOrderId().equals(order.getOrderId())) {
                order.setCanSendMessage(src.isCanSendMessage());
                order.setNotificationCount(src.getNotificationCount());
                order.setPrompt(src.getPrompt());
                break;
            }
        }
    }

    /**
     * Same copy as modifyCurrentList, applied to the first matching order in the unfiltered result
     * so the change still holds after the filter is cleared.
     */
    private void modifyEntireList(DeliveryOrder src) {
        if (mEntireOrders == null || mEntireOrders.getListData() == null || mEntireOrders
                .getListData().length == 0)
            return;
        for (DeliveryOrder order : mEntireOrders.getListData()) {
            if (order != null && src.getOrderId().equals(order.getOrderId())) {
                order.setCanSendMessage(src.isCanSendMessage());
                order.setNotificationCount(src.getNotificationCount());
                order.setPrompt(src.getPrompt());
                break;
            }
        }
    }

    /**
     * Ids are joined with commas and the trailing comma is dropped. For example, {"7", "9"} gives
     * "7,9". deleteCharAt needs at least one id, which updateOrders checks before calling this.
     */
    private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.list.specified.get");
        StringBuilder builder = new StringBuilder();
        for (String id : orderIds) {
            builder.append(id);
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        params.put("order_ids", builder.toString());
        return params;
    }

    /**
     * Returns null, not an empty list, when nothing is shown. The ids come only from the shown
     * list, so a filter limits them.
     */
    public ArrayList<String> getOrderIds() {
        ArrayList<String> orderIds = null;
        if (getList() != null && getList().size() != 0) {
            orderIds = new ArrayList<String>();
            for (DeliveryOrder order : getList()) {
                orderIds.add(order.getOrderId());
            }
        }
        return orderIds;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    protected void onRequestFinished() {
        // After each load, listeners are told that the check state may have changed, and
        // CourierSDK gets the new shown count.
        super.onRequestFinished();
        notifyCheckStateChanged();
        CourierSDK.instance().notifyOrderNumberChanged(getList().size());
    }

    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        mContext.sendBroadcast(intent);
    }

    @Override
    protected int getFooterViewCount() {
        // One footer row always follows the orders.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), parent, R.layout
                .cn_delivery_order_list_footer);
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        super.onBindFooterViewHolder(holder, position);
    }


    /**
     * Removes the order from the shown list, then from mEntireOrders, then passes it on to the
     * registered listener.
     */
    @Override
    public void onDeleted(DeliveryOrder order) {
        removeItem(order);
        removeFromEntireOrders(order);
        mListener.onDeleted(order);
    }

    /**
     * Matches by object identity, not by order id, so only that exact instance is dropped. Null
     * entries are kept, unlike finishOrder, and an empty result becomes null.
     */
    private void removeFromEntireOrders(DeliveryOrder order) {
        if (mEntireOrders == null || mEntireOrders.getListData() == null) {
            return;
        }
        List<DeliveryOrder> orderList = new ArrayList<DeliveryOrder>();
        for (DeliveryOrder o : mEntireOrders.getListData()) {
            if (o != order) {
                orderList.add(o);
            }
        }
        mEntireOrders.setListData(orderList.isEmpty() ? null
                : orderList.toArray(new DeliveryOrder[orderList.size()]));
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.dispatch.alist.get";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageIndex) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                Location location = CourierSDK.instance().getLatestLocation();
                if (location != null) {
                    params.put("longitude", Double.toString(location.getLongitude()));
                    params.put("latitude", Double.toString(location.getLatitude()));
                } else {
                    params.put("longitude", "0");
                    params.put("latitude", "0");
                }
                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                ResultList<DeliveryOrder> result = new ResultList<DeliveryOrder>();
                if (jsonObject != null && jsonObject.has("doc_dispatch_item_list")) {
                    try {
                        result = JSON.parseObject(jsonObject.getJSONObject
                                        ("doc_dispatch_item_list").toString(),
                                new TypeReference<ResultList<DeliveryOrder>>() {
                                }
                        );
                        if (jsonObject.has("doc_dispatch_item_list") && jsonObject
                                .getJSONObject
                                        ("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                            List<DeliveryOrder> deliveryOrders = JSON.parseArray(jsonObject
                                            .getJSONObject
                                                    ("doc_dispatch_item_list").getJSONArray
                                                    ("doc_daily_dispatch_item").toString(),
                                    DeliveryOrder.class);
                            result.setListData(deliveryOrders.toArray(new DeliveryOrder
                                    [deliveryOrders.size()]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Marking the result as the end matches loadNext returning false.
                result.setIsEnd(true);
                // keep the unfiltered list for later filtering
                mEntireOrders = result;
                return result;
            }
        };
    }

    public void setOrderDeletedListener(OnOrderDeleteListener listener) {
        mListener = listener;
    }

}
