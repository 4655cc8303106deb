/*
 * Binds one order group's row in the map list: its counts, a highlighted notice for orders without
 * a phone, and three click targets. Tapping the top block broadcasts an intent carrying the group
 * and its position. The message button hands the phone numbers of uncompleted orders to the SDK's
 * contact contract. The finish button asks for confirmation and sends one status update for all
 * uncompleted orders; only after a successful response are they moved into the completed list and
 * the hosting activity's order-change listeners told. The OrderGroup object is changed in place,
 * so the row and those listeners share its state.
 */
package com.milavan.sdk.deliverymap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class GroupItemProvider implements ViewProvider<OrderGroup> {

    /**
     * Each view state is set on both branches below so that a reused holder does not keep the
     * previous group's enabled flags, colours or visibility.
     */
    @Override
    public void bindView(final Context context,
                         ViewHolder holder, final int position, final OrderGroup item) {

        holder.setText(R.id.groupName, item.groupName).setText(R.id.completeCount,
                String.format(context.getResources().getString(R.string.map_complete_count),
                        item.completeCount));
        holder.setText(R.id.unCompleteCount, String.format(context.getResources().getString(R.string.map_delivery_count),
                item.unCompleteCount)).setText(R.id.CommentCount, String.format(context.getResources().getString(R.string.map_comment_count),
                item.usrWordCount));
        // A unit suffix is appended to the count before formatting, and getFormatString styles
        // only the first text.length() characters of the result, e.g. two characters when
        // noPhoneCount is 3.
        holder.setText(R.id.tips, getFormatString(context, R.string.cn_order_count_without_phone, item.noPhoneCount + "件",
                R.color.map_text_count_color));

        holder.setOnClickListener(R.id.sendGroupMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "mutipleSMS");
                sendGroupMessages(item);
            }
        });

        holder.setOnClickListener(R.id.finishAllOrders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "alldeliver");
                finishAllOrders(context, item.unCompleteCount, item, position);
            }
        });

        holder.setOnClickListener(R.id.top_block, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openItem(context, item, position);
            }
        });

        // The notice is hidden when every order in the group has a phone number.
        if (item.noPhoneCount == 0) {
            holder.setVisibility(R.id.tips, View.GONE);
        } else {
            holder.setVisibility(R.id.tips, View.VISIBLE);
        }

        // With no uncompleted orders left, both group actions are disabled and greyed; otherwise
        // they are re-enabled with the action colour.
        if (item.unCompleteCount == 0) {
            holder.setEnabled(R.id.sendGroupMessage, false);
            holder.setEnabled(R.id.finishAllOrders, false);
            holder.setTextColor(R.id.sendGroupMessage, context.getResources().getColor(R.color.gray));
            holder.setTextColor(R.id.finishAllOrders, context.getResources().getColor(R.color.gray));
        } else {
            holder.setTextColor(R.id.sendGroupMessage,
                    context.getResources().getColor(R.color.delivery_send_group_message));
            holder.setTextColor(R.id.finishAllOrders,
                    context.getResources().getColor(R.color.delivery_send_group_message));
            holder.setEnabled(R.id.sendGroupMessage, true);
            holder.setEnabled(R.id.finishAllOrders, true);
        }
    }

    public void openItem(final Context context, final OrderGroup item, final int position){

        // setPackage limits the broadcast to receivers in this app; they read the group from
        // "mapMarkerDomain" and its adapter position from "groupIndex".
        Intent intent = new Intent("intent.action.open.fragment");
        intent.setPackage(context.getPackageName());
        intent.putExtra("mapMarkerDomain", item);
        intent.putExtra("groupIndex",position);
        context.sendBroadcast(intent);
    }

    public void closeItem(){

    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_list_item_group_map;
    }

    /**
     * Builds an orderId-to-phone map from uncompleted orders with a non-blank phone, so orders
     * sharing an id keep the last phone. Nothing is sent when the list is null or empty or no
     * contact contract is registered, but an empty map is still passed when no order has a phone.
     */
    public void sendGroupMessages(OrderGroup orderGroup) {

        if (orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null &&
                orderGroup.unCompleteList.orderList.size() > 0) {
            Map<String, String> messageMap = new HashMap<String, String>();
            for (DeliveryOrder order : orderGroup.unCompleteList.orderList) {
                if (StringUtil.isNotBlank(order.getReceiverPhone())) {
                    messageMap.put(order.getOrderId(), order.getReceiverPhone());
                }
            }
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract().
                        sendMessgaeOrCallPhone("sendMessage", messageMap);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by an outside touch, so the user must pick a button;
     * uncompleteCount fills the message's format placeholder, and confirming only sends the
     * request, leaving the local change to the success callback.
     */
    public void finishAllOrders(final Context context, final int uncompleteCount, final OrderGroup orderGroup,final int position) {
        new CustomDialog.Builder(context).setNoTitlebar(true)
                .setMessage(String.format(context.getResources().getString(R.string.map_finish_all_orders_tips), uncompleteCount))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmToFinishOrder(orderGroup,position,context);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * Applies a confirmed bulk completion locally: each uncompleted order gets status 1 and is
     * appended to completeList, which is created on first use, then the uncompleted list is
     * cleared.
     */
    private void finishOrders(OrderGroup orderGroup, int position, Context context) {

        List<DeliveryOrder> list = orderGroup.unCompleteList.orderList;
        // The stored counter is added, not the list size; e.g. completeCount 3 and unCompleteCount
        // 2 become 5 and 0.
        orderGroup.completeCount = orderGroup.completeCount+orderGroup.unCompleteCount;
        if(orderGroup.completeList == null){
            orderGroup.completeList = new MapWrapList();
            orderGroup.completeList.orderList = new ArrayList<>();
        }
        if(orderGroup.completeList.orderList==null){
            orderGroup.completeList.orderList = new ArrayList<>();
        }
        if(!CommonUtils.isEmpty(list)){
            for(DeliveryOrder order : list){
                order.setStatus(1);
                orderGroup.completeList.orderList.add(order);
            }
        }
        orderGroup.unCompleteList.orderList.clear();
        orderGroup.unCompleteCount = 0;
        // Listeners are told with an update count of 0, matching the emptied group.
        notifyMapDataSetChanged(position, 0,context);
    }

    /**
     * The context must be a DeliveryMapActivity, or the cast throws ClassCastException; each
     * registered listener receives the same (position, updateCount) pair.
     */
    private void notifyMapDataSetChanged(int position, int updateCount,Context context) {

        for (MapContract.OrderChangeListener listener : ((DeliveryMapActivity) context).getOrderChangeListenerList()) {
            listener.onOrderComplete(new Pair<Integer, Integer>(position, updateCount));
        }
    }

    /**
     * Request parameters are taken from the uncompleted list as it is now; on failure only a toast
     * is shown and the group stays unchanged.
     */
    private void confirmToFinishOrder(final OrderGroup orderGroup, final int position, final Context context) {
        final JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_orderlist_status_update_response",
                getTakeMonetParams(orderGroup),new CPJsonObjectRequest.RequestHandler() {

                    @Override
                    public void onResponseSuccess(JSONObject resultObj) {
                        finishOrders(orderGroup, position, context);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        Toasts.showShort("网络异常,请稍后再试");
                    }
                });

        // Caching is turned off so each status update is sent to the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * A TreeMap keeps the parameter keys in sorted order. Order ids are joined with commas, e.g.
     * ids A and B give "A,B"; order_id_list is left out when the list is empty, and status "1"
     * matches the status finishOrders sets locally.
     */
    private TreeMap<String, String> getTakeMonetParams(OrderGroup orderGroup) {

        List<DeliveryOrder> list = orderGroup.unCompleteList.orderList;
        TreeMap<String, String> param = new TreeMap<>();
        param.put("method", "milavan.yima.dispatch.orderlist.status.update");

        StringBuilder orderIdList = new StringBuilder();
        for (DeliveryOrder item : list) {
            orderIdList.append(item.getOrderId());
            orderIdList.append(",");
        }
        // drop the trailing separator
        if (orderIdList.length() > 0) {
            orderIdList.deleteCharAt(orderIdList.length()-1);
        }
        if (list.size() > 0) {
            param.put("order_id_list", orderIdList.toString());
        }
        param.put("status", "1");
        return param;
    }

    /**
     * Formats the resource with text, then applies a colour span and a 12dp size span (dip flag
     * true) over the first text.length() characters; text must not be null.
     */
    private SpannableStringBuilder getFormatString(Context context, int formatID, String text, int resID) {

        SpannableStringBuilder format = new SpannableStringBuilder(context.getString(formatID, text));
        format.setSpan(new ForegroundColorSpan(context.getResources().getColor(resID)), 0, text.length(), 0);
        format.setSpan(new AbsoluteSizeSpan(12, true), 0, String.valueOf(text).length(), 0);
        return format;
    }
}
