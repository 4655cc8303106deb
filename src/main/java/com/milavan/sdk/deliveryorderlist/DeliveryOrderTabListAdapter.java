/*
 * Lists delivery orders under two tabs, to-deliver (index 0) and completed (index 1), over a
 * DeliveryOrderTabListDataSource. getNetworkLoader creates that data source, and it also backs the
 * base adapter's list. Above the orders sit an action header, an optional tip, the tab bar and an
 * optional tag-filter row. getHeaderViewCount decides how many of these rows exist and sets
 * isHasTag, which onCreateHeaderViewHolder then uses to map each header viewType to a holder. Tab
 * switches arrive through mTabChangeListener and load the chosen tab's orders. The tag row toggles
 * between that list and its tagged subset, and isInFilter on the data source records which of the
 * two is shown.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderTabListDataSource;
import com.milavan.sdk.module.DeliveryOrder;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderTabListAdapter extends DeliveryOrderListAdapter {

    /**
     * Assigned in getNetworkLoader; until that runs, every method here that reads it throws
     * NullPointerException.
     */
    private DeliveryOrderTabListDataSource mDeliveryOrderTabListPresenter;
    private boolean isHasLeftTag = false;
    private boolean isHasRightTag = false;
    private boolean isHasTag = false;
    /**
     * 0 for the to-deliver tab, 1 for completed; setCurrentIndex keeps the data source's copy
     * equal to it.
     */
    private int currentIndex = 0;

    public DeliveryOrderTabListAdapter(DeliveryOrderListActivity deliveryOrderListActivity) {
        super(deliveryOrderListActivity);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Non-null here only if getNetworkLoader ran during the superclass constructor; the field
        // has no initializer, so that assignment survives, and mTabChangeListener is already
        // initialized by this point.
        if (mDeliveryOrderTabListPresenter !=null){
            mDeliveryOrderTabListPresenter.tabChangeManager.setTabChangeListener(mTabChangeListener);
        }
    }

    private void setCurrentIndex(int currentIndex){
        this.currentIndex = currentIndex;
        mDeliveryOrderTabListPresenter.currentIndex = currentIndex;
        
    }
    
    /**
     * Called on every actual tab switch, with no condition of its own.
     */
    private void disableSuspensionIfNeeded(){
        ((DeliveryOrderListActivity)mContext).disableSuspension();
    }

    public TabChangeManager.TabChangeListener mTabChangeListener = new TabChangeManager.TabChangeListener() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onTabChanged(int position) {
            // Tab positions are 1-based: position 1 selects index 0 and position 2 selects index
            // 1. Re-selecting the current tab reloads nothing, but the filter flag is still
            // cleared and the check state is refreshed.
            mDeliveryOrderTabListPresenter.isInFilter = false;

            if (position == 1 && currentIndex !=0){
                showToDeliveryOrders();
                setCurrentIndex(0);
                disableSuspensionIfNeeded();
            }else if (position == 2 && currentIndex != 1){
                showCompleteOrders();
                setCurrentIndex(1);
                disableSuspensionIfNeeded();
            }
            
            ((DeliveryOrderListActivity)mContext).refreshCheckState();

        }
    };
    /**
     * Copies the to-deliver list into an array for the result list, then scrolls to the tab row:
     * position 1 with no tip (action header at 0, tab at 1), position 2 when a tip sits between
     * them.
     */
    private void showToDeliveryOrders(){
        ResultList result = new ResultList();
        result.setListData(mDeliveryOrderTabListPresenter.toDeliveryOrderList.toArray(new DeliveryOrder[mDeliveryOrderTabListPresenter.toDeliveryOrderList.size()]));
        setTabResultList(result);

        ((DeliveryOrderListActivity)mContext).linearLayoutManager.scrollToPosition(mTip ==null ?1:2);
    }
    
    /**
     * Same as showToDeliveryOrders, but with the completed list.
     */
    private void showCompleteOrders(){
        ResultList result = new ResultList();
        result.setListData(mDeliveryOrderTabListPresenter.completeOrderList.toArray(new DeliveryOrder[mDeliveryOrderTabListPresenter.completeOrderList.size()]));
        setTabResultList(result);
        ((DeliveryOrderListActivity)mContext).linearLayoutManager.scrollToPosition(mTip ==null ?1:2);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {


        // Both candidate holders are inflated on every call, and the tab holder's presenter is
        // added to tabChangeManager before viewType is checked, so it is registered even when
        // another holder is returned.
        DeliveryTabViewHolder deliveryTabViewHolder= new DeliveryTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tab, parent, false));
        BaseViewHolder deviceIdViewHolder = deliveryTabViewHolder;

        DeliveryTagViewHolder tagViewHolder = new DeliveryTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tag, parent, false));
        tagViewHolder.setFilterByTagListener(filterByTagListener);

        mDeliveryOrderTabListPresenter.tabChangeManager.addPresenter(deliveryTabViewHolder.mDeliveryTabPresenter);

        // viewType follows the header layout. With tip and tag: 1 is the tip, 2 the tab, 3 the
        // tag. With tip only: 1 is the tip, 2 the tab. With tag only: 1 is the tab, 2 the tag.
        // With neither, any nonzero type gets the tab. Types outside these cases fall through to
        // null.
        if (viewType == 0){
            return new DeliveryActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_action_header, parent, false),(DeliveryOrderListActivity)mContext);
        }else {


            if (mTip !=null &&(isHasTag)){
                if (viewType == 1){
                    return new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false),mTip);

                }else if (viewType ==2){
                    return deviceIdViewHolder;
                }else if (viewType ==3){
                    return tagViewHolder;
                }
            }else if (mTip !=null&&(!isHasTag)){

                if (viewType == 1){
                    return new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false),mTip);
                }else if (viewType ==2){
                    return deviceIdViewHolder;
                }

            }else if (mTip == null && (isHasTag)){

                if (viewType == 1){
                    return deviceIdViewHolder;
                }else if(viewType ==2){
                    return tagViewHolder;
                }
            }else {

                return deviceIdViewHolder;

            }
        }

        return null ;

    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        BaseViewHolder viewHolder = super.onCreateItemViewHolder(context, parent);
        if (viewHolder instanceof DeliveryOrderListViewHolder) {
            ((DeliveryOrderListViewHolder) viewHolder).setNeedShowCategory(false);
        }
        return viewHolder;
    }

    /**
     * Returns 0 while both lists are empty; otherwise 2 (action header and tab), plus 1 for a tag
     * row and 1 for a tip. For example, a tip, the to-deliver tab and undoLabelNum 3 give 4. It
     * also recomputes isHasTag, so it must run before header holders are created for a new layout.
     */
    @Override
    protected int getHeaderViewCount() {
        isHasLeftTag = false;
        isHasRightTag  = false;
        int size = 0;
        if( mDeliveryOrderTabListPresenter.toDeliveryOrderList.size()>=1 ||  mDeliveryOrderTabListPresenter.completeOrderList.size()>=1){

            if (currentIndex == 0 ){

                if (mDeliveryOrderTabListPresenter.undoLabelNum > 0){
                    isHasLeftTag = true;
                }

            }else if (currentIndex == 1){

                if (mDeliveryOrderTabListPresenter.completeLabelNum >0){
                    isHasRightTag = true;
                }
            }

            // Both flags are reset above and only the current tab's flag can become true, so this
            // equals whichever flag was just set.
            isHasTag = (currentIndex ==0 &&isHasLeftTag) || (currentIndex ==1&& isHasRightTag);

            size = isHasTag ? 1:0;
            size +=2 ;
            size +=(mTip ==null?0:1);

        }


        return size;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {

        // The tab holder is marked with the current tab; the tag holder gets the current tab's
        // label count and filter text matching isInFilter.
        if (holder instanceof DeliveryTabViewHolder){
            if (currentIndex == 0 ){
                ((DeliveryTabViewHolder)holder).mDeliveryTabPresenter.setTabSelected(0);
            }else {
                ((DeliveryTabViewHolder)holder).mDeliveryTabPresenter.setTabSelected(1);
            }
            // Counts passed are dispatch, service and completed sizes, with 0 as the fourth value.
            mDeliveryOrderTabListPresenter.tabChangeManager.setOrderCount(mDeliveryOrderTabListPresenter.mOrdersToDispatchSize,mDeliveryOrderTabListPresenter.mServiceOrderSize,mDeliveryOrderTabListPresenter.mCompletedOrdersSize,0);

        }else if (holder instanceof DeliveryTagViewHolder){

            ((DeliveryTagViewHolder)holder).setTagCount(currentIndex == 0 ?mDeliveryOrderTabListPresenter.undoLabelNum : mDeliveryOrderTabListPresenter.completeLabelNum);

            ((DeliveryTagViewHolder)holder).setFilterText(mDeliveryOrderTabListPresenter.isInFilter);
        }
    }

    @Override
    protected boolean isNeedNotify() {
        // False on the completed tab, so whatever the base class gates on this is off there.
        return currentIndex != 1;
    }

    private DeliveryTagViewHolder.FilterByTagListener filterByTagListener = new DeliveryTagViewHolder.FilterByTagListener() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void filterByTag() {

            filter();
        }
    };

    /**
     * Toggles the tag filter for the current tab. Turning it on needs mEntireOrders to hold at
     * least one order, or the method returns without change. The tagged subset is then shown as a
     * finished (isEnd) list, or as null data with the no-tag message when nothing matches. Turning
     * it off restores the full tab list. Either way the tag row is redrawn at adapter position 2,
     * or 3 when a tip sits above it.
     */
    private void filter(){
        if (!mDeliveryOrderTabListPresenter.isInFilter){
            if (mDeliveryOrderTabListPresenter.mEntireOrders == null   || mDeliveryOrderTabListPresenter.mEntireOrders.getListData() == null || mDeliveryOrderTabListPresenter.mEntireOrders.getListData().length == 0){
                return;
            }

            ResultList<DeliveryOrder> result = new ResultList();
            result.setIsEnd(true);
            List<DeliveryOrder> taggedOrders = new ArrayList<>();
            List<DeliveryOrder> deliveryOrders = currentIndex ==0 ?mDeliveryOrderTabListPresenter.toDeliveryOrderList : mDeliveryOrderTabListPresenter.completeOrderList;
            for (DeliveryOrder order:deliveryOrders){
                if (mDeliveryOrderTabListPresenter.isOrderWithTag(order)){
                    taggedOrders.add(order);
                }
            }


            if (taggedOrders.size()>0){

                DeliveryOrder[] deliveryOrders1 = new  DeliveryOrder [taggedOrders.size()];

                taggedOrders.toArray(deliveryOrders1);
                result.setListData(deliveryOrders1);

            }else {

                setEmptyMsg(mContext.getString(R.string.cn_no_tag_order));

                result.setListData(null);

            }
            setResultList(result);
            mDeliveryOrderTabListPresenter.isInFilter = true;
        }else {

            if (currentIndex == 0){
                showToDeliveryOrders();
            }else {
                showCompleteOrders();
            }
            mDeliveryOrderTabListPresenter.isInFilter = false;

        }
        notifyItemChanged((mTip ==null? 2 :3));

        ((DeliveryOrderListActivity)mContext).refreshCheckState();
    }

    /**
     * position is an item index, and the adapter row adds the header count: with 4 headers, item 5
     * is row 9. When findItemByPosition returns null, nothing changes.
     */
    public void notifySmsStatusChanged(int position, int smsStatus) {
        DeliveryOrder order = findItemByPosition(position);
        if (order != null) {
            order.setLastSmsStatus(smsStatus);
            notifyItemChanged(getHeaderViewCount() + position);
        }
    }


    /**
     * True only when there are no orders and no header rows, and getHeaderViewCount gives zero
     * rows only when both tab lists are empty.
     */
    @Override
    public boolean isEmpty() {

        return   super.isEmpty()  && ( getHeaderViewCount()<1 );

    }

    /**
     * Ignores header rows, so it is true whenever the current list has no orders, even while the
     * tabs are shown.
     */
    public boolean isListEmpty() {
        return super.isEmpty() ;
    }

    /**
     * Each call creates a new data source and makes it both this adapter's tab data source and the
     * base's mDeliveryOrderListDataSource, so after a call both point to the same object.
     */
    @Override
    public VolleyLoader getNetworkLoader() {
        mDeliveryOrderTabListPresenter =  new DeliveryOrderTabListDataSource();
        mDeliveryOrderListDataSource = mDeliveryOrderTabListPresenter;
        return mDeliveryOrderTabListPresenter;
    }

    /**
     * Returns the data source's own list object rather than a copy, so changes made through it
     * alter the to-deliver tab's data.
     */
    public List<DeliveryOrder> getToDeliveryOrderList() {

        return mDeliveryOrderTabListPresenter.toDeliveryOrderList;

    }
}
