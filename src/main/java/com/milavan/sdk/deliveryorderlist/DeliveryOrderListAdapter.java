/*
 * Shows a courier's delivery orders in a recycler list and lets the user search them, tick them
 * for bulk messaging, and mark them finished. The order data and its counters live in a data
 * source that getNetworkLoader creates and stores; in this class that is the only place it is
 * assigned, so binding, filtering and finishing all depend on that call having run first.
 * Filtering works on the data source's full order set and swaps in a local result list. Finishing
 * an order updates the visible list, the full set and the counters together, then refreshes any
 * tab counts. A broadcast tells listeners to re-read the selection state after filtering and after
 * each request.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListDataSource;
import com.milavan.sdk.deliverydatasource.DeliveryOrderTabListDataSource;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryOrderListAdapter extends ListRecyclerViewAdapter<DeliveryOrder> implements CanFinishOrderAdapter {

    /**
     * Log tag used when an order label fails to parse in finishOrder.
     */
    private static final String TAG = DeliveryOrderListAdapter.class.getSimpleName();
    public Tip mTip;
    /**
     * The activity is used for strings, toasts, dialogs, broadcasts and item view holders.
     */
    protected Activity mContext;
    /**
     * Optional and null until set; it is called once for each order that finishOrder removes.
     */
    private OrderRemoveListener orderRemoveListener;
    /**
     * Holds the full order set, the order lists and the counters, which this adapter changes
     * directly.
     */
    protected DeliveryOrderListDataSource mDeliveryOrderListDataSource;
    public DeliveryOrderListAdapter(Activity context) {
        mContext = context;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // Builds the holder with the stored activity rather than the context passed in.
        DeliveryOrderListViewHolder deliveryOrderListViewHolder =
            new DeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_new);
        deliveryOrderListViewHolder.setEntranceType(1);
        return deliveryOrderListViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        DeliveryOrder deliveryOrderInfo = getList().get(position);
        if (viewHolder instanceof DeliveryOrderListViewHolder) {
            DeliveryOrderListViewHolder deliveryOrderListViewHolder = (DeliveryOrderListViewHolder) viewHolder;
            // A category header is drawn at the first row only when that order has status 1
            // (finished), and elsewhere wherever the status differs from the row above. For
            // statuses [0, 0, 1, 1] only position 2 gets the header.
            if (position == 0) {
                if (getList().get(0).getStatus() == 1) {
                    deliveryOrderListViewHolder.showCategory("已完成("+ mDeliveryOrderListDataSource.mCompletedOrdersSize +")");
                } else {
                    deliveryOrderListViewHolder.hideCategory();
                }
            } else {
                // Any change of status between neighbours shows the same completed-count label.
                boolean isSameType = getList().get(position - 1).getStatus() == getList().get(position).getStatus();
                if (!isSameType) {
                    deliveryOrderListViewHolder.showCategory("已完成("+ mDeliveryOrderListDataSource.mCompletedOrdersSize +")");
                } else {
                    deliveryOrderListViewHolder.hideCategory();
                }
            }
            deliveryOrderListViewHolder.setData(deliveryOrderInfo, position);
        }
    }

    /**
     * The pending-dispatch count from the data source, which onRequestFinished reports to the SDK.
     */
    public int getOrdersToDispatchSize() {
        return mDeliveryOrderListDataSource.mOrdersToDispatchSize;
    }

    @Override
    public void reset(boolean needClear) {
        // Reapplying the empty-state content on every reset also replaces the "搜索无结果" message that
        // filter may have set.
        showEmptyViews();
        super.reset(needClear);
    }

    public void showEmptyViews() {
        //埋点
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showEmptyView");

        setEmptyMsg(mContext.getString(R.string.cn_delivery_orders_empty_tip));
        setEmptyImageRes(R.drawable.cn_delivery_orders_empty);
        // The empty-state button opens a confirmation dialog. Only the positive button sends
        // feedback, and the negative button has no listener, so it just closes the dialog.
        setEmptyButton(R.string.cn_delivery_orders_empty_button_txt, new View.OnClickListener() {
            @Override public void onClick(View v) {
                createDialogBuilder(0,
                    mContext.getString(R.string.cn_delivery_orders_empty_dialog_title),
                    mContext.getString(R.string.cn_delivery_orders_empty_dialog_msg))
                    .setPositiveButton(R.string.cn_delivery_orders_empty_dialog_submit,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateFeedbackToServer();
                            }
                        })
                    .setNegativeButton(R.string.cancel, null).create(R.layout.cn_custom_dialog_blue)
                    .show();
            }
        });
    }

    /**
     * Sends a fixed "no dispatch data" feedback report; the only result the user sees is a success
     * or failure toast. The TreeMap keeps the parameter keys in sorted order.
     */
    final void updateFeedbackToServer() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.feedback.save");
        params.put("feedback_type", "1");
        params.put("feedback_desc", "派件无数据");

        JsonRequest jsonObjectRequest = CPJsonObjectRequest
            .generatorLKJsonObjectRequest("milavan_yima_feedback_save_response", params, new CPJsonObjectRequest.RequestHandler() {
                @Override
                public void onResponseSuccess(JSONObject response) {
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponseFailed(SimpleMsg msg) {
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                }
            });
        // The tag lets the request be cancelled as a group through Volley's cancelAll(tag).
        jsonObjectRequest.setTag("adapt_request");
        // Disabling the cache means each submission goes to the server instead of being answered
        // from a stored response.
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    /**
     * Does nothing when the full set is null or empty. An empty keyword restores the full set;
     * otherwise the matches are collected into a new list built from local data.
     */
    public void filter(String keyword) {
        if (mDeliveryOrderListDataSource.mEntireOrders == null || mDeliveryOrderListDataSource.mEntireOrders.getListData() == null || mDeliveryOrderListDataSource.mEntireOrders
            .getListData().length == 0) {
            return;
        }
        if (StringUtil.isEmpty(keyword)) {
            setResultList(mDeliveryOrderListDataSource.mEntireOrders);
            notifyCheckStateChanged();
        } else {
            ResultList<DeliveryOrder> temp = new ResultList<>();
            // The result is complete in itself, so it is flagged as the end of the list.
            temp.setIsEnd(true);
            List<DeliveryOrder> resProduct = new ArrayList<>();
            for (DeliveryOrder product : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
                if (match(product, keyword)) {
                    resProduct.add(product);
                }
            }
            if (resProduct.size() > 0) {
                DeliveryOrder[] resArr = new DeliveryOrder[resProduct.size()];
                resProduct.toArray(resArr);
                temp.setListData(resArr);
            } else {
                // With no matches the list data is null and the empty view shows this message
                // until the next reset.
                setEmptyMsg("搜索无结果");
                temp.setListData(null);
            }
            setResultList(temp);
            notifyCheckStateChanged();
        }
    }

    /**
     * Case-sensitive substring test on the mail number, then the receiver name, then the address;
     * a null field is skipped and a null order never matches. With keyword "12", mail number
     * "A1234" matches.
     */
    private boolean match(DeliveryOrder product, String keyword) {
        boolean match = false;
        if (product != null) {
            if ((product.getMailNo() != null && product.getMailNo().contains(keyword))) {
                match = true;
            } else if (product.getReceiverName() != null && (product.getReceiverName().contains(keyword))) {
                match = true;
            } else if (product.getReceiverAddress() != null && (product.getReceiverAddress().contains(keyword)) ) {
                match = true;
            }
        }
        return match;
    }

    /**
     * Only orders that can be sent a message are checked; other orders keep whatever checked state
     * they had. The return value counts the eligible orders, including any that were already
     * checked.
     */
    public int selectAll() {
        int count = 0;
        if (!isEmpty()) {
            for (DeliveryOrder orderInfo : getList()) {
                if (orderInfo != null && orderInfo.isCanSendMessage()) {
                    orderInfo.setChecked(true);
                    count++;
                }
            }
            notifyDataSetChanged();
        }
        return count;
    }

    /**
     * Unchecks every non-null order, whether or not it is eligible.
     */
    public void cancelSelectAll() {
        if (!isEmpty()) {
            for (DeliveryOrder orderInfo : getList()) {
                if (orderInfo != null) {
                    orderInfo.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The two counts are taken independently, so an order may add to both, to one, or to neither.
     */
    public CheckState getCurrentCheckState() {
        CheckState result = new CheckState();
        for (DeliveryOrder orderInfo : getList()) {
            if (orderInfo != null) {
                if (orderInfo.isCanSendMessage()) {
                    result.canBeSelectedCount++;
                }
                if (orderInfo.isChecked()) {
                    result.selectedCount++;
                }
            }
        }
        return result;
    }

    /**
     * An inner class, so each instance is tied to an adapter.
     */
    public class CheckState {
        public int selectedCount = 0;
        public int canBeSelectedCount = 0;
    }

    /**
     * An empty id is ignored. The first visible order with this id is removed, marked finished
     * (status 1) and moved from the to-deliver list to the completed list, and the counters are
     * adjusted. The id is then also dropped from the full set, so a later filter cannot bring the
     * order back.
     */
    public void finishOrder(String orderId) {
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        for (DeliveryOrder orderInfo : getList()) {
            if (orderInfo != null) {
                if (orderId.equals(orderInfo.getOrderId())) {
                    removeItem(orderInfo, false);
                    if (orderRemoveListener != null) {
                        orderRemoveListener.onItemRemoved();
                    }
                    // The label is stored as JSON; a parse failure is logged and counts as having
                    // no label.
                    String orderLabelName = null;
                    if (orderInfo.getOrderLabel() != null) {
                        try {
                            OrderLabel orderLabel = JSON.parseObject(orderInfo.getOrderLabel(), OrderLabel.class);
                            orderLabelName = orderLabel.getType();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                    String smsLabel = null;
                    if (orderInfo.receiverLabelList != null && orderInfo.receiverLabelList.labels != null && orderInfo.receiverLabelList.labels.size() > 0) {
                        smsLabel = orderInfo.receiverLabelList.labels.get(0);
                    }
                    // An order with any of the three labels moves one count from undoLabelNum to
                    // completeLabelNum. For example, an order with only an expire label changes
                    // the counts from 3/1 to 2/2.
                    if (!TextUtils.isEmpty(orderInfo.getExpireLabel()) || !TextUtils.isEmpty(orderLabelName) || !TextUtils.isEmpty(smsLabel)) {
                        mDeliveryOrderListDataSource.undoLabelNum--;
                        mDeliveryOrderListDataSource.completeLabelNum++;
                    }
                    orderInfo.setStatus(1);
                    mDeliveryOrderListDataSource.toDeliveryOrderList.remove(orderInfo);
                    // The guard keeps the pending count from going below zero.
                    if (mDeliveryOrderListDataSource.mOrdersToDispatchSize >= 1) {
                        mDeliveryOrderListDataSource.mOrdersToDispatchSize--;
                    }
                    // The completed counter rises whatever happened to the pending count.
                    mDeliveryOrderListDataSource.mCompletedOrdersSize++;
                    mDeliveryOrderListDataSource.completeOrderList.add(orderInfo);
                    // Processing stops at the first match, so a later duplicate of the same id
                    // stays in the visible list.
                    break;
                }
            }
        }
        // The refresh runs even when no order matched.
        notifyDataSetChanged();
        // Tab data sources also push the updated pending, service and completed counts to the tab
        // bar; the last argument is always 0.
        if (mDeliveryOrderListDataSource instanceof DeliveryOrderTabListDataSource) {
            ((DeliveryOrderTabListDataSource) mDeliveryOrderListDataSource).tabChangeManager.setOrderCount(mDeliveryOrderListDataSource.mOrdersToDispatchSize, mDeliveryOrderListDataSource.mServiceOrderSize, mDeliveryOrderListDataSource.mCompletedOrdersSize, 0);
        }
        if (mDeliveryOrderListDataSource.mEntireOrders == null || mDeliveryOrderListDataSource.mEntireOrders.getListData() == null) {
            return;
        }
        // Drops every entry with this id, and any null entries, from the full set.
        List<DeliveryOrder> resProduct = new ArrayList<>();
        for (DeliveryOrder product : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
            if (product != null && !(orderId.equals(product.getOrderId()))) {
                resProduct.add(product);
            }
        }
        if (resProduct.size() > 0) {
            DeliveryOrder[] resArr = new DeliveryOrder[resProduct.size()];
            resProduct.toArray(resArr);
            mDeliveryOrderListDataSource.mEntireOrders.setListData(resArr);
        } else {
            // An empty result is stored as null, which makes filter return early.
            mDeliveryOrderListDataSource.mEntireOrders.setListData(null);
        }
    }

    /**
     * Finishes each id in turn through finishOrder and refreshes once more at the end.
     */
    public void finishOrders(ArrayList<String> orderIds) {
        int size = orderIds.size();
        for (int i = 0; i < size; i++) {
            finishOrder(orderIds.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Fetches fresh data for the given orders and merges it into the lists. The failure callback
     * does nothing, so on error the lists stay as they were.
     */
    public void updateOrders(String[] orderIds) {
        if (orderIds == null || orderIds.length == 0) {
            return;
        }
        TreeMap<String, String> params = getSpecifiedOrderParams(orderIds);
        JsonRequest jsonObjectRequest = CPJsonObjectRequest
            .generatorLKJsonObjectRequest("milavan_yima_dispatch_list_specified_get_response",
                params, new CPJsonObjectRequest.RequestHandler() {
                    @Override public void onResponseSuccess(JSONObject response) {
                        ResultList<DeliveryOrder> products = null;
                        try {
                            // First parses the whole "doc_dispatch_item_list" object; if it
                            // contains the daily item array, that array replaces the list data.
                            // Any exception is printed, and products keeps whatever was assigned
                            // before it, possibly null.
                            if (response != null && response.has("doc_dispatch_item_list")) {
                                products = JSON.parseObject(response.getJSONObject("doc_dispatch_item_list").toString(),
                                    new TypeReference<ResultList<DeliveryOrder>>() {
                                    });
                                if (response.has("doc_dispatch_item_list") && response.getJSONObject(
                                    "doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                                    JSONArray ja = response.getJSONObject("doc_dispatch_item_list")
                                        .getJSONArray("doc_daily_dispatch_item");
                                    List<DeliveryOrder> dispatchList = JSON.parseArray(ja.toString(),
                                        DeliveryOrder.class);
                                    DeliveryOrder[] dispatchOrders = new DeliveryOrder[dispatchList.size()];
                                    dispatchList.toArray(dispatchOrders);
                                    products.setListData(dispatchOrders);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mergeOrders(products);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {

                    }
                });
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    /**
     * Orders without a usable id are skipped. Each remaining order updates both the visible list
     * and the full set, and one refresh runs at the end.
     */
    final void mergeOrders(ResultList<DeliveryOrder> orders) {
        if (orders == null || orders.getListData() == null || orders.getListData().length == 0) {
            return;
        }

        for (DeliveryOrder order : orders.getListData()) {
            if (order != null && StringUtil.isNotBlank(order.getOrderId())) {
                modifyCurrentList(order);
                modifyEntireList(order);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the messaging fields (can-send flag, notification count, prompt, last SMS
     * status) onto the first visible order with the same id.
     */
    private void modifyCurrentList(DeliveryOrder order) {
        if (getList() == null || getList().size() == 0) {
            return;
        }
        for (DeliveryOrder po : getList()) {
            if (po != null && order.getOrderId().equals(po.getOrderId())) {
                po.setCanSendMessage(order.isCanSendMessage());
                po.setNotificationCount(order.getNotificationCount());
                po.setPrompt(order.getPrompt());
                po.setLastSmsStatus(order.getLastSmsStatus());
                break;
            }
        }
    }

    /**
     * Applies the same field copy to the full set, so the updates survive a later filter or a
     * return to the full set.
     */
    private void modifyEntireList(DeliveryOrder order) {
        if (mDeliveryOrderListDataSource.mEntireOrders == null || mDeliveryOrderListDataSource.mEntireOrders.getListData() == null || mDeliveryOrderListDataSource.mEntireOrders
            .getListData().length == 0) {
            return;
        }
        for (DeliveryOrder po : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
            if (po != null && order.getOrderId().equals(po.getOrderId())) {
                po.setCanSendMessage(order.isCanSendMessage());
                po.setNotificationCount(order.getNotificationCount());
                po.setPrompt(order.getPrompt());
                po.setLastSmsStatus(order.getLastSmsStatus());
                break;
            }
        }
    }

    /**
     * Joins the ids with commas and removes the trailing one, so ["a", "b"] becomes "a,b". It
     * needs at least one id, which updateOrders ensures.
     */
    private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.dispatch.list.specified.get");

        StringBuilder orderIdsStr = new StringBuilder();
        for (String oId : orderIds) {
            orderIdsStr.append(oId).append(",");
        }
        orderIdsStr.deleteCharAt(orderIdsStr.length() - 1);
        params.put("order_ids", orderIdsStr.toString());
        return params;
    }

    /**
     * Returns null when the list is null or empty; otherwise returns the ids of the checked
     * orders, which may be an empty list.
     */
    public ArrayList<String> getSelectedOrders() {
        ArrayList<String> result = null;
        if (getList() != null && getList().size() != 0) {
            result = new ArrayList<>();
            for (DeliveryOrder orderInfo : getList()) {
                if (orderInfo != null && orderInfo.isChecked()) {
                    result.add(orderInfo.getOrderId());
                }
            }
        }
        return result;
    }

    @Override public boolean isEmpty() {
        return super.isEmpty();
    }

    /**
     * After each request, the check-state broadcast is sent if isNeedNotify allows it, and the
     * pending-dispatch count is passed to the SDK.
     */
    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        if (isNeedNotify()) {
            notifyCheckStateChanged();
        }
        CourierSDK.instance().notifyOrderNumberChanged(getOrdersToDispatchSize());
    }

    /**
     * A hook for subclasses to stop the broadcast; here it always allows it.
     */
    protected boolean isNeedNotify() {
        return true;
    }

    /**
     * The broadcast carries only its action and no extras, so receivers must query the adapter for
     * the state.
     */
    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        mContext.sendBroadcast(intent);
    }

    /**
     * The footer appears only when there is at least one order.
     */
    @Override
    protected int getFooterViewCount() {
        if (getList() == null || getList().size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_delivery_order_list_footer);
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        super.onBindFooterViewHolder(holder, position);
    }

    /**
     * Each call creates a new data source and replaces the stored one, along with all of its
     * counters.
     */
    @Override
    public VolleyLoader getNetworkLoader() {
        mDeliveryOrderListDataSource = new DeliveryOrderListDataSource();
        return mDeliveryOrderListDataSource;
    }

    /**
     * Sets the icon, title and message; the caller adds the buttons and the layout before showing
     * the dialog.
     */
    public CustomDialog.Builder createDialogBuilder(int iconId, String title, String message) {
        return new CustomDialog.Builder(mContext).setTitleIcon(iconId).setTitle(title).setMessage(message);
    }

    public void setOrderRemoveListener(OrderRemoveListener listener) {
        orderRemoveListener = listener;
    }

    public interface OrderRemoveListener {
        void onItemRemoved();
    }

    public static class Tip {
        public String dispatchTip;
        public String dispatchTipLink;
    }
}
