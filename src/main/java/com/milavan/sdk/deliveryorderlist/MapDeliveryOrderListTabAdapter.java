/*
 * Backs the order list under the delivery map, where one adapter shows a marker's orders in three
 * tabs: to deliver, delivered, and orders with a user message or receiver labels. A tab-change
 * listener refills one shared display list for the chosen tab and records a statistics hit. On the
 * to-deliver tab, a header row showing the no-phone count sits above the orders while any remain
 * undelivered. Finishing one order or all of them moves orders to the completed list in both this
 * adapter's group and the presenter's group at the same marker position. It then reports the new
 * remaining count to the map's listeners.
 */
package com.milavan.sdk.deliveryorderlist;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.BaseRecyclerViewAdapter;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.GaoDeMapPresenter;
import com.milavan.sdk.deliverymap.MapContract;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderReadStatus;
import com.milavan.sdk.util.OrderTagManager;
import com.milavan.sdk.util.ReadStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MapDeliveryOrderListTabAdapter extends BaseRecyclerViewAdapter {

    /**
     * Read-action codes sent through ReadStatusManager by uploadTag: 1 marks the order as read, 2
     * marks the user's message as read.
     */
    public static final int STATUS_ORDER_HAS_READ = 1;
    public static final int STATUS_USER_HAS_READ = 2;

    private DeliveryMapActivity mContext;


    /**
     * 全部 —— 运单信息
     */
    public OrderGroup orderGroup;


    /**
     * Index of the shown tab: 0 to deliver, 1 delivered, 2 messages. Being an int field it starts
     * at 0, so a first tab event for index 1 does nothing and the list filled by loadData stays.
     */
    private int currentIndex;

    /**
     *从地图上传下的地址信息
     * */
    public MapMarkerIndexPair mapMarkerIndexPair;

    /**
     * 地图上地址经纬度所在的位置
     * */
    private int orderIndex;

    public MapDeliveryListTabChangeManager mapDeliveryListTabChangeManager = new MapDeliveryListTabChangeManager();
    
    /**
     * Rows currently displayed, not counting the header; every tab switch clears and refills it,
     * and getList hands out this same list.
     */
    private List<DeliveryOrder> deliveryOrders = new ArrayList<DeliveryOrder>();

    /**
     * Keys registered with OrderTagManager in the constructor and passed back by uploadTag, one
     * per kind of tag.
     */
    private String TAG_MSG = "MSG_TAG";
    private String TAG_ORANGE = "ORANGE_TAG";
    private String TAG_COMPLAIN = "COMPLAIN_TAG";

    public MapDeliveryOrderListTabAdapter(MapMarkerIndexPair mapMarkerIndexPair, DeliveryMapActivity mContext) {
        this.mContext = mContext;
        // Loads the orders before the listener is attached, so the list starts filled with the
        // group's uncompleted orders.
        loadData(mapMarkerIndexPair);
        mapDeliveryListTabChangeManager.setTabChangeListener(tabChangeListener);
        OrderTagManager.getInstance().register(TAG_MSG);
        OrderTagManager.getInstance().register(TAG_ORANGE);
        OrderTagManager.getInstance().register(TAG_COMPLAIN);
    }

    /**
     * Points the adapter at a new group and marker position. Rows are replaced only when the
     * uncompleted list exists; otherwise the rows already shown are kept. currentIndex is not
     * reset here.
     */
    public void loadData(MapMarkerIndexPair mapMarkerIndexPair) {
        this.orderGroup = mapMarkerIndexPair.orderGroup;
        this.mapMarkerIndexPair = mapMarkerIndexPair;
        this.orderIndex = mapMarkerIndexPair.position;

        if (orderGroup != null && orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            deliveryOrders.clear();
            deliveryOrders.addAll(orderGroup.unCompleteList.orderList);
        }
    }

    /**
     * Tab indices 1 to 3 map to currentIndex 0 to 2. Choosing the tab already shown does nothing,
     * so no duplicate hit is recorded and the list is not rebuilt.
     */
    public MapDeliveryListTabChangeManager.TabChangeListener tabChangeListener = new MapDeliveryListTabChangeManager.TabChangeListener() {
        @Override
        public void onTabChanged(int index) {
            if (index == 1 && currentIndex != 0) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "fordeliver");
                showToDeliveryOrders();
                currentIndex = 0;
            } else if (index == 2 && currentIndex != 1) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "havedeliver");
                showCompleteOrders();
                currentIndex = 1;
            } else if (index == 3 && currentIndex != 2) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "SMSorder");
                showMessagePackageOrders();
                currentIndex = 2;
            }
        }
    };

    private void showMessagePackageOrders() {
        List<DeliveryOrder> list = new ArrayList<DeliveryOrder>();
        if (orderGroup != null) {
            list.addAll(filterMessagePackage(orderGroup));
        }
        setTabResultList(list);
    }

    private void showCompleteOrders() {
        List<DeliveryOrder> list = new ArrayList<DeliveryOrder>();
        if (orderGroup != null && orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
            list.addAll(orderGroup.completeList.orderList);
        }
        setTabResultList(list);
    }

    private void showToDeliveryOrders() {
        List<DeliveryOrder> list = new ArrayList<DeliveryOrder>();
        if (orderGroup != null && orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            list.addAll(orderGroup.unCompleteList.orderList);
        }
        setTabResultList(list);
    }

    /**
     * Every tab shares this path: it swaps the rows and redraws. Because currentIndex is set only
     * after this call returns, the redraw it starts may still count the header for the previous
     * tab.
     */
    private void setTabResultList(List<DeliveryOrder> list) {
        deliveryOrders.clear();
        if (list != null) {
            deliveryOrders.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps orders that have a non-blank user word or at least one receiver label, uncompleted
     * ones first and then completed ones, each in list order.
     */
    private List<DeliveryOrder> filterMessagePackage(OrderGroup orderGroup) {
        List<DeliveryOrder> list = new ArrayList<DeliveryOrder>();
        if (orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            for (DeliveryOrder order: orderGroup.unCompleteList.orderList) {
                if (StringUtil.isNotBlank(order.getUserWord()) ||
                        (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0)) {
                    list.add(order);
                }
            }
        }

        if (orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
            for (DeliveryOrder order: orderGroup.completeList.orderList) {
                if (StringUtil.isNotBlank(order.getUserWord()) ||
                        (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0)) {
                    list.add(order);
                }
            }
        }
        return list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 268435456 equals 0x10000000, the type getViewTypeForHeader gives position 0, so it
        // selects the header; 4096 is the empty row and any other type becomes an order row.
        if (viewType == 268435456) {
            return createHeaderViewHolder(parent);
        } else if (viewType == 4096) {
            return createEmptyViewHolder(parent);
        }
        return createItemViewHolder(parent);

    }

    private BaseViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(parent.getContext(), parent);
    }

    private BaseViewHolder createItemViewHolder(ViewGroup parent) {
        return new MapDeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_map, mapMarkerIndexPair);
    }

    private BaseViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new MapDeliveryTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_map_delivery_tag, parent, false), this, mContext);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        //区域全部接单标签
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            ((MapDeliveryTagViewHolder)holder).setTagCount(orderGroup.noPhoneCount);
            return;
        }
        //list item
        switch (getItemViewType(position)) {
        case 16:
            int headerViewCount = getHeaderViewCount();
            // Rows are offset by the header. With a header and three orders, position 1 reads
            // deliveryOrders index 0 and position 3 reads index 2.
            int newPosition = position - headerViewCount;
            DeliveryOrder order = deliveryOrders.get(newPosition);
            ((MapDeliveryOrderListViewHolder)holder).setData(order, newPosition);
            // Runs on every bind, so a row scrolled back into view reports its read status and
            // tags again.
            uploadTag(order, mapMarkerIndexPair.position);
            break;
        case 4096:
            // The empty text is picked from the shown tab; any other currentIndex leaves the
            // holder's text unchanged.
            if (currentIndex == 0) {
                ((EmptyViewHolder)holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_uncomplete_list_empty));
            }
            if (currentIndex == 1) {
                ((EmptyViewHolder)holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_complete_list_empty));
            }
            if (currentIndex == 2) {
                ((EmptyViewHolder)holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_user_message_list_empty));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Only orders not yet fully read produce a read status. The action is 2 when the user word is
     * unread and non-empty, otherwise 1. An unread order with no word therefore sends 1.
     */
    private void uploadTag(DeliveryOrder order, int position) {
        if (!order.isOrderRead() || !order.isUserWordRead()) {
            OrderReadStatus status = new OrderReadStatus();
            int readAction = STATUS_ORDER_HAS_READ;
            if (!order.isUserWordRead() && !TextUtils.isEmpty(order.getUserWord())) {
                readAction = STATUS_USER_HAS_READ;
            }
            status.setOrder_id(order.getOrderId());
            status.setRead_action(readAction);
            ReadStatusManager.getInstance().add(status, position);
        }

        // A user word takes precedence over complaint labels, so only one of the two tags goes up,
        // while the orange tag is checked on its own.
        if (!TextUtils.isEmpty(order.getUserWord())) {
            OrderTagManager.getInstance().upload(order, TAG_MSG, "Page_CNDDeliverSDK_List", "leavemessage");
        } else if (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0) {
            OrderTagManager.getInstance().upload(order, TAG_COMPLAIN, "Page_CNDDeliverSDK_List", "customercomplaint");
        }
        if (order.isOrangeLabel()) {
            OrderTagManager.getInstance().upload(order, TAG_ORANGE,
                    "Page_CNDDeliverSDK_List", "CHND");
        }
    }

    @Override
    public int getItemCount() {
        // Header plus either one empty row or one row per order. Example: to-deliver tab,
        // unCompleteCount 3, three orders gives 1 + 3 = 4; the same tab with no rows loaded gives
        // 1 + 1 = 2.
        int c = 0;
        if (hasHeaderViewHolder()) {
            c += getHeaderViewCount();
        }
        if (isEmpty()) {
            c++;
        } else  {
            c += deliveryOrders.size();
        }

        return c;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;

        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            type = getViewTypeForHeader(position);
        } else {
            if (hasHeaderViewHolder()) {
                position -= getHeaderViewCount();
            }
            if (position < deliveryOrders.size()) {
                type = 16;
            } else if (isEmpty()) {
                type = 4096;
            } else {
                // A position past the last order while rows exist has no type and fails loudly
                // instead of binding a wrong row.
                throw new RuntimeException("unknown item view type for position:" + position);
            }
        }

        return type;
    }

    private int getViewTypeForHeader(int position) {
        // Sets bit 28 so a header type can't clash with 16 or 4096; the lone header at position 0
        // yields 0x10000000.
        return 0x10000000 | position;
    }

    private boolean isPositionInHeaderRange(int position) {
        return getHeaderViewCount() > position;
    }

    private boolean isEmpty() {
        return deliveryOrders.size() < 1;
    }

    private int getHeaderViewCount() {
        // The header exists only on the to-deliver tab while the group still has undelivered
        // orders, so the count is 0 or 1.
        return (orderGroup != null && currentIndex == 0 && orderGroup.unCompleteCount > 0) ? 1 : 0;
    }

    private boolean hasHeaderViewHolder() {
        return (orderGroup != null && currentIndex == 0 && orderGroup.unCompleteCount > 0);
    }

    /**
     * Finishes the first order with a matching id: it is moved to the completed list and both
     * counters change. A blank id changes nothing. The list is redrawn even when no order matches.
     */
    public void finishOrder(String orderId) {
        if (!StringUtil.isBlank(orderId)) {
            OrderGroup orderGroup2 = ((GaoDeMapPresenter)mContext.mapPresenter).mOrderGroupListWrap.orderList.get(mapMarkerIndexPair.position);
            List<DeliveryOrder> list_1 = orderGroup2.unCompleteList.orderList;
            List<DeliveryOrder> list_2 = orderGroup.unCompleteList.orderList;
            for (int i = 0, size = list_2.size(); i < size; i++) {
                DeliveryOrder order = list_2.get(i);
                if (orderId.equals(order.getOrderId())) {
                    order.setStatus(1);//完结
                    list_2.remove(order);
                    deliveryOrders.remove(order);

                    // Creates the completed list on first use so the finished order has somewhere
                    // to go.
                    if (orderGroup.completeList == null) {
                        MapWrapList wrapList = new MapWrapList();
                        wrapList.orderList = new ArrayList<DeliveryOrder>();
                        orderGroup.completeList = wrapList;
                    }
                    if (orderGroup.completeList.orderList == null) {
                        orderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
                    }

                    orderGroup.completeList.orderList.add(order);
                    orderGroup.unCompleteCount--;
                    orderGroup.completeCount++;

                    //重复同样的代码
                    DeliveryOrder order_2 = list_1.get(i);
                    if (orderId.equals(order_2.getOrderId())) {
                        order_2.setStatus(1);//完结
                        if (orderGroup2.completeList.orderList == null) {
                            orderGroup2.completeList.orderList = new ArrayList<DeliveryOrder>();
                        }
                        orderGroup2.completeList.orderList.add(order_2);
                        orderGroup2.unCompleteList.orderList.remove(order_2);
                        orderGroup2.unCompleteCount--;
                        orderGroup2.completeCount++;
                    }
                    // Tells the map the marker's new remaining count, for example 4 after the
                    // fifth-last order is finished.
                    notifyMapDataSetChanged(orderIndex, orderGroup.unCompleteCount);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each listener receives a pair of marker index and uncompleted count.
     */
    private void notifyMapDataSetChanged(int orderIndex, int unCompleteCount) {
        // 通知地图重绘变动后的数量
        List<MapContract.OrderChangeListener> listenerList = mContext.getOrderChangeListenerList();
        for (MapContract.OrderChangeListener listener : listenerList) {
            listener.onOrderComplete(new Pair<Integer, Integer>(orderIndex, unCompleteCount));
        }
    }

    /**
     * Sends one request with every uncompleted order id. The lists change only after the server
     * answers with success, in toAllFinish.
     */
    public void finishOrders() {
        confirmToFinishOrder(orderGroup.unCompleteList.orderList);
    }

    /**
     * Moves every uncompleted order to the completed list and zeroes the count. The completed
     * count grows by the old unCompleteCount, not by the list size.
     */
    private void toAllFinish() {
        List<DeliveryOrder> list = orderGroup.unCompleteList.orderList;
        orderGroup.completeCount += orderGroup.unCompleteCount;

        if (orderGroup.completeList == null) {
            MapWrapList wrapList = new MapWrapList();
            wrapList.orderList = new ArrayList<DeliveryOrder>();
            orderGroup.completeList = wrapList;
        }

        if (orderGroup.completeList.orderList == null) {
            orderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
        }

        for (DeliveryOrder order : list) {
            order.setStatus(1);//完结
            orderGroup.completeList.orderList.add(order);
        }

        orderGroup.unCompleteList.orderList.clear();
        orderGroup.unCompleteCount = 0;
        deliveryOrders.clear();

        //重复同样的代码
        OrderGroup orderGroup2 =((GaoDeMapPresenter)mContext.mapPresenter).mOrderGroupListWrap.orderList.get(mapMarkerIndexPair.position);
        orderGroup2.completeCount += orderGroup2.unCompleteCount;
        orderGroup2.unCompleteCount =0;
        if (orderGroup2.completeList.orderList == null) {
            orderGroup2.completeList.orderList = new ArrayList<DeliveryOrder>();
        }

        for (DeliveryOrder order : orderGroup2.unCompleteList.orderList) {
            order.setStatus(1);
            orderGroup2.completeList.orderList.add(order);
        }
        orderGroup2.unCompleteList.orderList.clear();
        notifyMapDataSetChanged(mapMarkerIndexPair.position, 0);
        notifyDataSetChanged();

        // Pushes the new counts and the group name to the tab manager so the tab labels match.
        mapDeliveryListTabChangeManager.setOrderCount(orderGroup.unCompleteCount, orderGroup.completeCount, orderGroup.usrWordCount, orderGroup.groupName);
    }


    private void confirmToFinishOrder(List<DeliveryOrder> list) {
        // Caching is turned off and the request goes on the SDK's shared queue; a failure only
        // shows a toast and leaves every list as it was.
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_orderlist_status_update_response",
                getTakeMonetParams2(list), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        toAllFinish();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg res) {
                        Toasts.showShort("网络异常,请稍后再试");
                    }
                });
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    private TreeMap<String, String> getTakeMonetParams(DeliveryOrder order) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.order.status.update");
        if (order != null) {
            params.put("order_id", order.getOrderId());
        }
        params.put("status", "1");
        return params;
    }

    /**
     * Joins ids with commas and drops the last comma, so ids 101 and 102 become "101,102". An
     * empty list adds no order_id_list entry, while status is always "1".
     */
    private TreeMap<String, String> getTakeMonetParams2(List<DeliveryOrder> list) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.orderlist.status.update");
        StringBuilder sb = new StringBuilder();
        for (DeliveryOrder order : list) {
            sb.append(order.getOrderId());
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        if(list.size()>0) {
            params.put("order_id_list", sb.toString());
        }
        params.put("status", "1");
        return params;
    }



    /**
     * Builds an order-id to phone map from the rows of the current tab, skipping blank phones.
     * Nothing is sent when there are no rows or no contact contract is set.
     */
    public void sendMassSMS() {
        if (deliveryOrders != null && deliveryOrders.size() > 0) {
            Map<String, String> phoneNumMap = new HashMap<String, String>();
            for(DeliveryOrder order : deliveryOrders) {
                if(StringUtil.isNotBlank(order.getReceiverPhone())) {
                    phoneNumMap.put(order.getOrderId(),order.getReceiverPhone());
                }
            }
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("sendMessage", phoneNumMap);
            }
        }
    }

    public List<DeliveryOrder> getList() {
        return deliveryOrders;
    }

    /**
     * Returns true when the order had no user word before, i.e. the group gains a message order.
     */
    public boolean updateMessagePackage(DeliveryOrder groupOrder) {
        // Starts true, so an order found in neither list counts as a new message. When found, the
        // result is whether its stored word was blank before; if both lists hold the id, the
        // completed list decides.
        boolean isNewMessage = true;
        //留言当前tab
        if (currentIndex == 2) {
            boolean shown = false;
            for (DeliveryOrder order : deliveryOrders) {
                if (order.getOrderId().equals(groupOrder.getOrderId())) {
                    shown = true;
                    break;
                }
            }
            if (!shown) {
                deliveryOrders.add(groupOrder);
            }
        }

        if (orderGroup.unCompleteCount > 0) {
            List<DeliveryOrder> unCompleteList = orderGroup.unCompleteList.orderList;
            for (DeliveryOrder order : unCompleteList) {
                if (order.getOrderId().equals(groupOrder.getOrderId())) {
                    isNewMessage = StringUtil.isBlank(order.getUserWord());
                    order.setUserWord(groupOrder.getUserWord());
                    break;
                }
            }
        }

        if (orderGroup.completeCount > 0) {
            List<DeliveryOrder> completeList = orderGroup.completeList.orderList;
            for (DeliveryOrder order : completeList) {
                if (order.getOrderId().equals(groupOrder.getOrderId())) {
                    isNewMessage = StringUtil.isBlank(order.getUserWord());
                    order.setUserWord(groupOrder.getUserWord());
                    break;
                }
            }
        }
        notifyDataSetChanged();
        return isNewMessage;
    }
}
