/*
 * Turns the grouped order-list response into flat lists for display, keeping order counts
 * alongside them. getRequestParams sends only the latest location. parseJSONObject2ResultList
 * first clears all state through clean(), then walks each group. It adds the group's header and
 * its pending orders to the to-deliver list, and the same header and its completed orders to the
 * completed list. filter() then derives the message and service lists from the full order list,
 * and the result is either a search ordering or the list for the tab picked by currentIndex.
 * finishOrder, mergeLocker, showDefaultChest and hideChest then change these public lists and
 * their headers in place.
 */
package com.milavan.sdk.deliveryorderlist;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.adapter.DividerItem;
import com.milavan.sdk.common.base.adapter.DividerWithDescItem;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.module.GroupModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryOrderGroupListDataSource extends VolleyLoader {

    /*
     * 待派件数量
     * */
    public int mOrdersToDispatchSize;
    /*
     * 已完成数量
     * */
    public int mCompletedOrdersSize;

    /**
     * Copied straight from the response's un_complete_count; like completeLabelNum and
     * setviceLabelNum, it is not changed again until the next parse.
     */
    public int undoLabelNum = 0;

    public int completeLabelNum = 0;

    /**
     * Number of orders in haveMessageOrderList, not counting divider items; filterOrder sets it.
     */
    public int mMessageOrderSize;

    /**
     * Number of orders in mServiceOrderList, not counting divider items; filterOrder sets it.
     */
    public int mServiceOrderSize;

    public int setviceLabelNum = 0;

    public String TAG = DeliveryOrderGroupListDataSource.class.getSimpleName();

    /*
     * 所有数据
     * */
    public ResultList<IOrderItem> mEntireOrders = new ResultList<>();

    /**
     * Every parsed order, with no headers: each group's pending orders and then its completed
     * ones, in response order. The filters and the search ordering read from this list, and
     * finishOrder leaves a finished order in it.
     */
    private ArrayList<DeliveryOrder> entireOrderList = new ArrayList<DeliveryOrder>();

    /*
     * 带留言任务列表
     * */
    public ArrayList<IOrderItem> haveMessageOrderList = new ArrayList<>();

    /*
     * 待派件任务列表
     * */
    public ArrayList<IOrderItem> mToDeliveryOrderList = new ArrayList<>();

    /*
     * 已完成的任务列表
     * */
    public ArrayList<IOrderItem> mCompleteOrderList = new ArrayList<>();
    /*
     * 服务任务列表
     * */
    public ArrayList<IOrderItem> mServiceOrderList = new ArrayList<>();

    /**
     * Picks which list refreshTab publishes; only 0 to 3 are handled, and any other value leaves
     * the result empty.
     */
    public int currentIndex;

    /**
     * Ids of groups that currently have a header in the to-deliver list; finishOrder drops an id
     * when that group's last pending order is finished.
     */
    ArrayList<String> groupIdList = new ArrayList<>();

    private Filtration messageFilter = new Filtration() {

        @Override
        public boolean filter(DeliveryOrder order) {
            return isOrderWithTag(order);
        }
    };
    private Filtration serviceFilter = new Filtration() {

        @Override
        public boolean filter(DeliveryOrder deliveryOrder) {
            return isServiceOrder(deliveryOrder);
        }
    };
    /**
     * Set once in the constructor; when true, parsing returns the flat search ordering instead of
     * a tab list.
     */
    private boolean isSearchMode = false;

    public DeliveryOrderGroupListDataSource(boolean isSearch) {
        isSearchMode = isSearch;
    }

    @Override
    public String getRequestMethod() {
        return "milavan.yima.dispatch.grouporderlist.get";
    }

    @Override
    public TreeMap<String, String> getRequestParams(long pageIndex) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        Location loc = CourierSDK.instance().getLatestLocation();
        if (loc != null) {
            params.put("longitude", Double.toString(loc.getLongitude()));
            params.put("latitude", Double.toString(loc.getLatitude()));
        }

        return params;
    }

    @Override
    public ResultList parseJSONObject2ResultList(JSONObject object) {
        ResultList result = new ResultList();

        // Clearing first stops a reload from appending to the previous load's lists.
        clean();

        if (object != null) {
            // optInt gives 0 when a count is absent.
            undoLabelNum = object.optInt("un_complete_count");
            completeLabelNum = object.optInt("complete_count");
            setviceLabelNum = object.optInt("service_count");
            if (object.has("daily_group_list")) {
                JSONArray dateObj = object
                        .optJSONObject("daily_group_list").optJSONArray(
                                "doc_daily_dispatch_group_item");

                if (dateObj != null) {

                    List<GroupModel> groupModels = JSON.parseArray(
                            dateObj.toString(), GroupModel.class);

                    int size = groupModels.size();
                    // number of group headers added to the to-deliver list
                    int cnt = 0;
                    // number of group headers added to the completed list
                    int incomCnt = 0;

                    for (int i = 0; i < size; i++) {
                        GroupModel holeModel = groupModels.get(i);
                        // Each group carries two objects, and each holds its orders under
                        // doc_daily_dispatch_item.
                        com.alibaba.fastjson.JSONObject compeletedList = holeModel.completeList;
                        com.alibaba.fastjson.JSONObject unCompleteList = holeModel.unCompleteList;
                        com.alibaba.fastjson.JSONArray compeletedObj = compeletedList
                                .getJSONArray("doc_daily_dispatch_item");
                        com.alibaba.fastjson.JSONArray unCompleteObj = unCompleteList
                                .getJSONArray("doc_daily_dispatch_item");
                        List<DeliveryOrder> compeletedModels = null;
                        List<DeliveryOrder> unCompleteModels = null;
                        if (compeletedObj != null) {
                            compeletedModels = JSON.parseArray(
                                    compeletedObj.toString(), DeliveryOrder.class);
                        }

                        if (unCompleteObj != null) {
                            unCompleteModels = JSON.parseArray(
                                    unCompleteObj.toString(), DeliveryOrder.class);
                        }

                        // One header object is shared by both lists, so counter changes that
                        // finishOrder makes to it show in both.
                        GroupItemModel groupItemModel = new GroupItemModel();
                        groupItemModel.completeCount = holeModel.completeCount;
                        groupItemModel.groupId = holeModel.groupId;
                        groupItemModel.groupName = holeModel.groupName;
                        groupItemModel.toDispatchCount = holeModel.un_complete_count;

                        // A header is added only when the pending array is present; a present but
                        // empty array still adds a header with no orders under it.
                        if (unCompleteModels != null) {
                            mToDeliveryOrderList.add(groupItemModel);
                            groupIdList.add(groupItemModel.groupId);

                            entireOrderList.addAll(unCompleteModels);
                            mToDeliveryOrderList.addAll(unCompleteModels);
                            cnt++;
                        }

                        if (compeletedModels != null) {
                            mCompleteOrderList.add(groupItemModel);
                            incomCnt++;
                            entireOrderList.addAll(compeletedModels);
                            mCompleteOrderList.addAll(compeletedModels);
                        }
                    }

                    // Headers are subtracted so that only orders are counted. For example, two
                    // groups with 3 and 1 pending orders give a list size of 6 with cnt 2, so the
                    // count is 4.
                    mOrdersToDispatchSize = mToDeliveryOrderList.size() - cnt;
                    mCompletedOrdersSize = mCompleteOrderList.size() - incomCnt;
                    // This must run after entireOrderList is complete, because both derived lists
                    // are rebuilt from it.
                    filter();
                    if (isSearchMode) {
                        List<DeliveryOrder> reSortSearchOrders = reSortSearchOrderList();
                        result.setListData(reSortSearchOrders.toArray(new IOrderItem[reSortSearchOrders.size()]));
                    } else {
                        refreshTab(result);
                    }
                }
            }
            // mEntireOrders receives all orders in both search and tab mode.
            mEntireOrders.setListData(entireOrderList.toArray(new DeliveryOrder[entireOrderList.size()]));
        }

        // The whole list comes in one response, so it is always marked as the last page.
        result.setIsEnd(true);
        return result;
    }

    /**
     * Copies the list selected by currentIndex into result. It can be called again after switching
     * tabs, with no new request.
     */
    public void refreshTab(ResultList<IOrderItem> result) {
        // 0: to deliver, 1: service, 2: completed, 3: with message
        switch (currentIndex) {
            case 0:
                result.setListData(mToDeliveryOrderList.toArray(new IOrderItem[mToDeliveryOrderList.size()]));
                break;
            case 1:
                result.setListData(mServiceOrderList.toArray(new IOrderItem[mServiceOrderList.size()]));
                break;
            case 2:
                result.setListData(mCompleteOrderList.toArray(new IOrderItem[mCompleteOrderList.size()]));
                break;

            case 3:
                result.setListData(haveMessageOrderList.toArray(new IOrderItem[haveMessageOrderList.size()]));
                break;
            default:
                break;
        }
    }

    /**
     * tagIndex 0 stores the count in mMessageOrderSize and 1 stores it in mServiceOrderSize.
     */
    private void filter() {
        filterOrder(messageFilter, haveMessageOrderList, 0);
        filterOrder(serviceFilter, mServiceOrderList, 1);
    }

    /**
     * Stable partition: status 0 orders come first and all other statuses after, each part in
     * entireOrderList order, with no headers or dividers.
     */
    private List<DeliveryOrder> reSortSearchOrderList() {
        List<DeliveryOrder> toDeliveryOrders = new ArrayList<>();
        List<DeliveryOrder> hasCompletedOrders = new ArrayList<>();
        List<DeliveryOrder> searchList = new ArrayList<>();
        int size = entireOrderList.size();
        for (int i = 0; i < size; i++) {
            DeliveryOrder deliveryOrder = entireOrderList.get(i);
            if (deliveryOrder.getStatus() == 0) {
                toDeliveryOrders.add(deliveryOrder);
            } else {
                hasCompletedOrders.add(deliveryOrder);
            }
        }
        searchList.addAll(toDeliveryOrders);
        searchList.addAll(hasCompletedOrders);
        return searchList;
    }

    /**
     * Rebuilds orders from entireOrderList with the matching orders only, pending ones (status 0)
     * before the others, then inserts dividers. Null entries are skipped.
     */
    private void filterOrder(Filtration filter, ArrayList<IOrderItem> orders, int tagIndex) {
        orders.clear();
        boolean isOrderWithTag;
        ArrayList<IOrderItem> toDeliveryOrders = new ArrayList<>();
        ArrayList<IOrderItem> hasCompletedOrders = new ArrayList<>();
        int hasCompletedSize = 0;
        int toDeliverySize = 0;
        int size = entireOrderList.size();
        for (int i = 0; i < size; i++) {
            DeliveryOrder deliveryOrder = entireOrderList.get(i);
            if (deliveryOrder == null) {
                continue;
            }
            isOrderWithTag = filter.filter(deliveryOrder);

            if (isOrderWithTag) {
                if (deliveryOrder.getStatus() == 0) {
                    toDeliverySize++;
                    toDeliveryOrders.add(deliveryOrder);
                } else {
                    hasCompletedSize++;
                    hasCompletedOrders.add(deliveryOrder);
                }
            }
        }
        orders.addAll(toDeliveryOrders);
        orders.addAll(hasCompletedOrders);
        // Sizes are recorded before the dividers are inserted, so they count orders only.
        if (tagIndex == 0) {
            mMessageOrderSize = orders.size();
        } else {
            mServiceOrderSize = orders.size();
        }

        // divider above the pending orders and a "signed" divider above the completed ones
        if (orders.size() > 0) {
            if (toDeliverySize > 0) {
                orders.add(0, new DividerItem());
            }
            if (hasCompletedSize > 0) {
                // The +1 steps past the DividerItem already at index 0. For example, 2 pending and
                // 3 completed orders give a divider at 0, pending orders at 1 and 2, and the
                // signed divider at 3; with no pending orders it goes at 0.
                int hasCompletedPos = (toDeliverySize == 0) ? 0 : toDeliverySize + 1;
                orders.add(hasCompletedPos, new DividerWithDescItem(CourierSDK.instance().getApplicationContext().getString(R.string.cn_signed_order)));
            }
        }
    }

    /**
     * Marks a pending order as done on the client only. Groups are matched to orders by comparing
     * groupId with the order's poiId, ignoring case. The scan finds the order's header and checks
     * whether another pending order from the same group remains.
     */
    public void finishOrder(DeliveryOrder order) {
        boolean isLast = true;
        GroupItemModel orderGroup = null;
        int size = mToDeliveryOrderList.size();
        for (int i = 0; i < size; i++) {
            IOrderItem tempOrder = mToDeliveryOrderList.get(i);
            if (tempOrder instanceof GroupItemModel) {
                if (((GroupItemModel) tempOrder).groupId.equalsIgnoreCase(order.getPoiId())) {
                    orderGroup = ((GroupItemModel) tempOrder);
                }
            }
            if (tempOrder instanceof DeliveryOrder) {
                if (((DeliveryOrder) tempOrder).getPoiId().equalsIgnoreCase(order.getPoiId())) {
                    // Any other order with the same poiId means the group is not empty yet. The
                    // early break still finds the header, because parsing puts each header before
                    // its orders.
                    if (!order.getOrderId().equalsIgnoreCase((((DeliveryOrder) tempOrder).getOrderId()))) {
                        isLast = false;
                        break;
                    }
                }
            }
        }
        // Updating the shared header also updates the copy in the completed list.
        if (orderGroup != null) {
            orderGroup.completeCount += 1;
            orderGroup.toDispatchCount -= 1;
        }

        // When the group has no other pending order, its header and id are removed too.
        if (isLast) {
            if (orderGroup != null) {
                mToDeliveryOrderList.remove(orderGroup);
                groupIdList.remove(orderGroup.groupId);
            }
        }
        mToDeliveryOrderList.remove(order);
        // Status 1 makes filterOrder and reSortSearchOrderList treat the order as completed from
        // now on, since it remains in entireOrderList.
        order.setStatus(1);
        // The guard keeps the pending count from going below zero.
        if (mOrdersToDispatchSize >= 1) {
            mOrdersToDispatchSize -= 1;
        }
        mCompletedOrdersSize += 1;

        // Looks for this group's header in the completed list, so the order can be put right after
        // it, at the top of that group.
        int completeOrdersSize = mCompleteOrderList.size();
        int firstHoleIndex = 0;
        boolean isNewHole = true;
        for (int j = 0; j < completeOrdersSize; j++) {
            IOrderItem tempCompleteOrder = mCompleteOrderList.get(j);
            if (tempCompleteOrder instanceof GroupItemModel) {
                if (((GroupItemModel) tempCompleteOrder).groupId.equalsIgnoreCase(order.getPoiId())) {
                    firstHoleIndex = j + 1;
                    isNewHole = false;
                    break;
                }
            }
        }

        // When the group has no completed header yet, the header and the order are put at the very
        // top of the completed list.
        if (isNewHole) {
            mCompleteOrderList.add(0, orderGroup);
            mCompleteOrderList.add(1, order);
        } else {
            mCompleteOrderList.add(firstHoleIndex, order);
        }

        // Rebuilds the message and service lists so the finished order moves below their signed
        // divider.
        filter();
    }


    /**
     * An order counts as having a message when its user word is not blank or, failing that, when
     * its first receiver label is non-empty; later labels are not checked.
     */
    private boolean isOrderWithTag(DeliveryOrder order) {
        boolean isOrderWithTag;
        isOrderWithTag = StringUtil.isNotBlank(order.getUserWord());
        if (!isOrderWithTag) {
            isOrderWithTag =
                    order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0
                            && !TextUtils.isEmpty(order.receiverLabelList.labels.get(0));
        }
        return isOrderWithTag;
    }

    /**
     * Any non-null service detail makes the order a service order.
     */
    private boolean isServiceOrder(DeliveryOrder order) {
        return order.getServiceDetail() != null;
    }

    interface Filtration {
        boolean filter(DeliveryOrder deliveryOrder);
    }

    /**
     * Sets each to-deliver header's freeChestNumber to the totalCells of the first locker group
     * whose groupId matches, ignoring case, and to 0 when none matches. Completed-list headers
     * that share the same object change too.
     */
    public void mergeLocker(List<DeliveryLockerGroup> groups) {
        boolean isLockerHeader = false;
        int size = groups.size();
        for (IOrderItem item : mToDeliveryOrderList) {
            if (item instanceof GroupItemModel) {
                // Reset for each header, so a match from an earlier header does not carry over.
                isLockerHeader = false;
                for (int i = 0; i < size; i++) {
                    DeliveryLockerGroup group = groups.get(i);
                    if (((GroupItemModel) item).groupId.equalsIgnoreCase(group.groupId)) {
                        ((GroupItemModel) item).freeChestNumber = group.totalCells;
                        isLockerHeader = true;
                        break;
                    }
                }
                if (!isLockerHeader) {
                    ((GroupItemModel) item).freeChestNumber = 0;
                }
            }

        }
    }

    /**
     * Only headers in the to-deliver list are touched; any value set earlier by mergeLocker is
     * overwritten.
     */
    public void showDefaultChest() {
        for (IOrderItem item : mToDeliveryOrderList) {
            if (item instanceof GroupItemModel) {
                // -1 marks the default chest display
                ((GroupItemModel) item).freeChestNumber = -1;
            }
        }
    }

    /**
     * Like showDefaultChest, this overwrites every to-deliver header's value, including counts set
     * by mergeLocker.
     */
    public void hideChest() {
        for (IOrderItem item : mToDeliveryOrderList) {
            if (item instanceof GroupItemModel) {
                // -2 marks the chest as hidden
                ((GroupItemModel) item).freeChestNumber = -2;
            }
        }
    }

    /**
     * Empties every list and mEntireOrders; the count fields keep their values until the next
     * parse sets them.
     */
    public void clean() {
        mEntireOrders.setListData(null);
        entireOrderList.clear();
        mToDeliveryOrderList.clear();
        mCompleteOrderList.clear();
        haveMessageOrderList.clear();
        mServiceOrderList.clear();
        groupIdList.clear();
    }
}
