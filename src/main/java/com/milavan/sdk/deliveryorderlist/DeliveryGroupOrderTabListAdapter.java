/*
 * Grouped order list adapter with four tabs. A TabChangeManager reports a new tab index to the
 * listener. The listener copies one of four data-source lists into the displayed result list,
 * scrolls past the headers and records a hit. It then has the activity disable suspension and
 * refresh its check state. Header rows (action bar, optional tip, tab strip) are built and bound
 * here. Each tab holder's presenter is registered with the manager, so tab counts and selection
 * reach the strip. currentIndex is mirrored into the data source and decides which tab and which
 * label count are shown.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public class DeliveryGroupOrderTabListAdapter extends DeliveryGroupOrderListAdapter {

    /**
     * Selected tab, 0 to 3. It starts on the to-deliver list and setCurrentIndex keeps it equal to
     * dataSource.currentIndex.
     */
    private int currentIndex = 0;

    /**
     * Every cast in this class treats this as a DeliveryOrderListActivity, so any other Activity
     * raises ClassCastException once those paths run.
     */
    protected Activity mContext;

    public DeliveryGroupOrderTabListAdapter(Activity context) {
        super(context);

        mContext = context;
        // The field initializers for tabChangeManager and mTabChangeListener run after super() and
        // before this body, so both are non-null here.
        tabChangeManager.setTabChangeListener(mTabChangeListener);
    }

    public TabChangeManager tabChangeManager = new TabChangeManager();

    public TabChangeManager.TabChangeListener mTabChangeListener = new TabChangeManager.TabChangeListener() {
        @Override
        public void onTabChanged(int newIndex) {

            // Re-selecting the current tab does nothing. Any index other than 0, 1 or 2 falls to
            // tab 3; for example, index 5 shows the message orders.
            if (newIndex != currentIndex) {
                if (newIndex == 0) {
                    showTabOrders(0);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "fordeliver");
                } else if (newIndex == 1) {
                    showTabOrders(1);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "service");
                } else if (newIndex == 2) {
                    showTabOrders(2);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "havedelivered");
                } else {
                    showTabOrders(3);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "SMSorder");
                }
                // Runs only when the tab actually changed, after the new list is in place, so the
                // activity's check state reflects the list now shown.
                disableSuspensionIfNeeded();
                ((DeliveryOrderListActivity)mContext).refreshCheckState();
            }
        }
    };


    /**
     * Copies the chosen data-source list into a fresh IOrderItem array inside a new ResultList.
     * Callers here pass only 0 to 3.
     */
    private void showTabOrders(int index) {
        ResultList resultList = new ResultList();
        switch (index){
            case 0:
                resultList.setListData(dataSource.mToDeliveryOrderList.toArray(new IOrderItem[dataSource.mToDeliveryOrderList.size()]));
                break;
            case 1:
                resultList.setListData(dataSource.mServiceOrderList.toArray(new IOrderItem[dataSource.mServiceOrderList.size()]));
                break;
            case 2:
                resultList.setListData(dataSource.mCompleteOrderList.toArray(new IOrderItem[dataSource.mCompleteOrderList.size()]));
                break;
            case 3:
                resultList.setListData(dataSource.haveMessageOrderList.toArray(new IOrderItem[dataSource.haveMessageOrderList.size()]));
                break;
        }


        setTabResultList(resultList);

        // Picks the scroll target from whether a tip header exists: position 1 without mTip,
        // position 2 with it.
        int headerCount=1;
        if(mTip == null){
            headerCount=1;
        }else{
            headerCount=2;
        }

        ((DeliveryOrderListActivity)mContext).linearLayoutManager.scrollToPosition(headerCount);
        // The index is stored last, after the list and scroll are applied. The tab listener
        // compares against it to skip repeat selections.
        setCurrentIndex(index);
    }

    /**
     * Keeps the adapter's index and the data source's index in step, so binding code and the data
     * source agree on the current tab.
     */
    private  void setCurrentIndex(int currentIndex){
        this.currentIndex = currentIndex;
        this.dataSource.currentIndex = currentIndex;
    }

    private void disableSuspensionIfNeeded() {
        DeliveryOrderListActivity activity = (DeliveryOrderListActivity)mContext;

        activity.disableSuspension();
    }

    public boolean isListEmpty(){
        return super.isEmpty();
    }

    /**
     * Returns the data source's list field itself, not a copy, so callers' changes show up in the
     * to-deliver tab.
     */
    public List<IOrderItem> getToDeliveryOrderList(){
        return dataSource.mToDeliveryOrderList;
    }

    /**
     * View type 0 is the action bar. With a tip, 1 is the tip row and 2 the tab strip. Without a
     * tip, 1 is the tab strip. Other types return null. A tab holder is inflated, and its
     * presenter added to tabChangeManager, before the type is checked.
     */
    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        DeliveryTabViewHolder holder = new DeliveryTabViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cn_delivery_tab, parent, false));
        tabChangeManager.addPresenter(holder.mDeliveryTabPresenter);
        if (viewType == 0) {
            return new DeliveryActionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cn_delivery_action_header, parent, false), (DeliveryOrderListActivity) mContext);
        } else {
            if (mTip != null) {
                if (viewType == 1) {
                    return new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
                } else if (viewType == 2) {
                    return holder;
                }
            } else if (mTip != null) {
                if (viewType == 1) {
                    return new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
                } else if (viewType == 2) {
                    return holder;
                }
            } else if (mTip != null || viewType == 1) {
                return holder;
            }
        }

        return null;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // Item rows in the tab view hide their category. Holders of any other type pass through
        // unchanged.
        BaseViewHolder holder = super.onCreateItemViewHolder(context, parent);
        if (holder instanceof DeliveryOrderListViewHolder) {
            ((DeliveryOrderListViewHolder) holder).setNeedShowCategory(false);
        }

        return holder;
    }

    @Override
    protected int getHeaderViewCount() {
        // Gives 2 headers, plus 1 if a tip is set, when the to-deliver or completed list holds an
        // order; otherwise 0. The service and message lists are not consulted, so a case with only
        // service orders yields 0 headers.
        int startDeliveryNum = 2;

        if(dataSource.mToDeliveryOrderList.size() >= 1 || dataSource.mCompleteOrderList.size() >= 1)
            return startDeliveryNum + (mTip == null ? 0 : 1);
        else
            return 0;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // A tab header gets the current selection, and the manager gets all four counts. A tag
        // header shows the undo label count on tab 0 and the complete label count on any other
        // tab.
        if (holder instanceof DeliveryTabViewHolder) {
            ((DeliveryTabViewHolder) holder).mDeliveryTabPresenter.setTabSelected(currentIndex);
            tabChangeManager.setOrderCount(dataSource.mOrdersToDispatchSize, dataSource.mServiceOrderSize, dataSource.mCompletedOrdersSize, dataSource.mMessageOrderSize);
        } else if (holder instanceof DeliveryTagViewHolder) {
            int count = currentIndex == 0 ? dataSource.undoLabelNum : dataSource.completeLabelNum;
            ((DeliveryTagViewHolder) holder).setTagCount(count);
        }
    }

    /**
     * position is item-relative. The item is looked up directly, but the notification is shifted
     * by the header count; for example, with 3 headers item 4 refreshes adapter row 7. Only
     * DeliveryOrder items are updated.
     */
    public void notifySmsStatusChanged(int position, int status) {

        IOrderItem item = findItemByPosition(position);
        if (item instanceof DeliveryOrder) {
            ((DeliveryOrder)item).setLastSmsStatus(status);
            this.notifyItemChanged(getHeaderViewCount() + position);
        }
    }

    @Override
    public void finishOrder(String mailNO, boolean needRefresh) {
        super.finishOrder(mailNO,needRefresh);
        // Pushes the four sizes again after the parent finishes the order, so the tab strip counts
        // match the data source.
        tabChangeManager.setOrderCount(dataSource.mOrdersToDispatchSize, dataSource.mServiceOrderSize, dataSource.mCompletedOrdersSize, dataSource.mMessageOrderSize);
    }
}
