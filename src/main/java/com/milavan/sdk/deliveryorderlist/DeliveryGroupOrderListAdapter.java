package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery order list fed by DeliveryOrderGroupListDataSource, whose rows are IOrderItems. The
 * data source keeps every loaded order in mEntireOrders; the rows on screen can be a filtered
 * subset, or the merged result of a local and a network search.
 */
public class DeliveryGroupOrderListAdapter extends ListRecyclerViewAdapter<IOrderItem>
        implements CanFinishOrderAdapter, IUpdateSearchHistoryAdapter {

    protected Activity mContext;
    protected DeliveryOrderGroupListDataSource dataSource;

    public DeliveryGroupOrderListAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Search mode loads a flat list without group headers. Called from the base constructor, so
     * overrides must not read subclass fields.
     */
    protected boolean isSearchMode() {
        return false;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        dataSource = new DeliveryOrderGroupListDataSource(isSearchMode());
        return dataSource;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        DeliveryOrderListViewHolder holder =
                new DeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_new);
        holder.setEntranceType(1);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        IOrderItem item = getList().get(position);
        if (viewHolder instanceof DeliveryOrderListViewHolder && item instanceof DeliveryOrder) {
            ((DeliveryOrderListViewHolder) viewHolder).setData((DeliveryOrder) item, position);
        }
    }

    public void showEmptyViews() {
        setEmptyMsg(mContext.getString(R.string.cn_delivery_orders_empty_tip));
        setEmptyImageRes(R.drawable.cn_delivery_orders_empty);
    }

    @Override
    public void reset(boolean needClear) {
        showEmptyViews();
        super.reset(needClear);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    /**
     * Shows the loaded orders whose mail number, receiver name or receiver address contains the
     * keyword; an empty keyword shows them all. Does nothing before anything has loaded.
     */
    public void filter(String keyword) {
        List<DeliveryOrder> entire = entireOrders();
        if (entire.isEmpty()) {
            return;
        }
        if (StringUtil.isEmpty(keyword)) {
            showOrders(entire);
        } else {
            showOrders(localMatches(keyword));
        }
    }

    /**
     * Filters the loaded orders at once, then asks the server for matching orders too; the merged
     * answer replaces the rows when it arrives.
     */
    public void filterWithLocalAndNetwork(String keyword) {
        if (StringUtil.isEmpty(keyword)) {
            filter(keyword);
            return;
        }
        List<DeliveryOrder> local = localMatches(keyword);
        showOrders(local);
        new DeliverySearchOrderPresenter(mContext, keyword, local, this).start();
    }

    @Override
    public void updateSearchHistoryOrders(ResultList<DeliveryOrder> deliveryOrderResultList) {
        List<DeliveryOrder> orders = new ArrayList<>();
        if (deliveryOrderResultList != null && deliveryOrderResultList.getListData() != null) {
            for (DeliveryOrder order : deliveryOrderResultList.getListData()) {
                if (order != null) {
                    orders.add(order);
                }
            }
        }
        showOrders(orders);
    }

    private List<DeliveryOrder> entireOrders() {
        List<DeliveryOrder> orders = new ArrayList<>();
        if (dataSource != null && dataSource.mEntireOrders != null && dataSource.mEntireOrders.getListData() != null) {
            for (IOrderItem item : dataSource.mEntireOrders.getListData()) {
                if (item instanceof DeliveryOrder) {
                    orders.add((DeliveryOrder) item);
                }
            }
        }
        return orders;
    }

    private List<DeliveryOrder> localMatches(String keyword) {
        List<DeliveryOrder> result = new ArrayList<>();
        for (DeliveryOrder order : entireOrders()) {
            if ((order.getMailNo() != null && order.getMailNo().contains(keyword))
                    || (order.getReceiverName() != null && order.getReceiverName().contains(keyword))
                    || (order.getReceiverAddress() != null && order.getReceiverAddress().contains(keyword))) {
                result.add(order);
            }
        }
        return result;
    }

    /** Shows the given orders as one complete page, or the no-result message when there are none. */
    private void showOrders(List<DeliveryOrder> orders) {
        ResultList<IOrderItem> resultList = new ResultList<>();
        resultList.setIsEnd(true);
        if (orders.isEmpty()) {
            setEmptyMsg("搜索无结果");
            resultList.setListData(null);
        } else {
            resultList.setListData(orders.toArray(new IOrderItem[orders.size()]));
        }
        setResultList(resultList);
        notifyCheckStateChanged();
    }

    /** Checks every order on screen that can be selected; returns how many that is. */
    public int selectAll() {
        int count = 0;
        if (!isEmpty()) {
            for (IOrderItem item : getList()) {
                if (item instanceof DeliveryOrder && ((DeliveryOrder) item).canBeSelected()) {
                    item.setChecked(true);
                    count++;
                }
            }
            notifyDataSetChanged();
        }
        return count;
    }

    public void cancelSelectAll() {
        if (!isEmpty()) {
            for (IOrderItem item : getList()) {
                if (item != null) {
                    item.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Counts over the orders on screen. With onlyToDeliver, only orders still to be delivered
     * (status 0) count as selectable, as in search mode's selectAll.
     */
    public CheckState getCurrentCheckState(boolean onlyToDeliver) {
        CheckState result = new CheckState();
        for (IOrderItem item : getList()) {
            if (item instanceof DeliveryOrder) {
                DeliveryOrder order = (DeliveryOrder) item;
                if (order.canBeSelected() && (!onlyToDeliver || order.getStatus() == 0)) {
                    result.canBeSelectedCount++;
                }
                if (order.isChecked()) {
                    result.selectedCount++;
                }
            }
        }
        return result;
    }

    /** Ids of the checked orders on screen; null when there are no rows. */
    public ArrayList<String> getSelectedOrders() {
        ArrayList<String> result = null;
        if (getList() != null && getList().size() != 0) {
            result = new ArrayList<>();
            for (IOrderItem item : getList()) {
                if (item instanceof DeliveryOrder && ((DeliveryOrder) item).isChecked()) {
                    result.add(((DeliveryOrder) item).getOrderId());
                }
            }
        }
        return result;
    }

    /** Marks the orders as delivered in the data source; the rows stay, showing the new status. */
    @Override
    public void finishOrders(ArrayList<String> orderIds) {
        if (orderIds == null) {
            return;
        }
        for (String orderId : orderIds) {
            for (IOrderItem item : getList()) {
                if (item instanceof DeliveryOrder && orderId != null
                        && orderId.equals(((DeliveryOrder) item).getOrderId())) {
                    DeliveryOrder order = (DeliveryOrder) item;
                    order.setChecked(false);
                    if (dataSource != null && order.getStatus() == 0) {
                        dataSource.finishOrder(order);
                    }
                    order.setStatus(1);
                    break;
                }
            }
        }
        notifyDataSetChanged();
        notifyCheckStateChanged();
    }

    /** Reloads the list so the given orders show their current state. */
    public void updateOrders(String[] orderIds) {
        if (orderIds == null || orderIds.length == 0) {
            return;
        }
        reset(true);
    }

    /** Receivers listen for "order_check_state_changed". */
    private void notifyCheckStateChanged() {
        mContext.sendBroadcast(new Intent("order_check_state_changed"));
    }
}
