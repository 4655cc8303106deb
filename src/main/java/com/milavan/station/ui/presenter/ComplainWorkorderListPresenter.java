/*
 * Loads complaint work orders page by page and keeps the accumulated rows for the view.
 * queryComplainWorkorderList stores the filters and requests currentPage. A non-empty success
 * appends that page to list, advances currentPage and swaps the whole list into the view. reset
 * restarts at page 1 and marks the next success to clear the old rows first. MtopErrorEvents are
 * filtered down to this list's request type.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.ComplainOrderListEvent;
import com.milavan.station.mtop.api.IComplainWorkorderListAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.mtop.data.ComplainWorkorderListAPI;
import com.milavan.station.ui.iview.IComplainWorkorderListView;
import com.milavan.station.utils.StationUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplainWorkorderListPresenter extends BasePresenter {

    private IComplainWorkorderListAPI complainWorkorderListAPI = ComplainWorkorderListAPI.getInstance();

    @Nullable
    private IComplainWorkorderListView mView;

    public final static int PAGE_SIZE = 10;

    private boolean mIsPullToRefresh = false;
    private int currentPage = 1;
    /**
     * Owned by the presenter and passed whole to swapData; it only grows, except when a refresh
     * result clears it.
     */
    @NonNull private List<MBStationComplainOrderDTO>  list= new ArrayList<MBStationComplainOrderDTO>(); ;

    private long mStatus;
    private String mStartDate;
    private String mEndDate;


    public void setView(IComplainWorkorderListView view) {
        mView = view;
    }

    public void queryComplainWorkorderList(long status, String startDate, String endDate) {
        mStatus = status;
        mStartDate = startDate;
        mEndDate = endDate;
        // The filters are saved before this check, so reset can reissue them even when this call
        // sends nothing.
        if (mStationUtils == null || StationUtils.getStationId() == null) {
            return;
        }
        // currentPage is not advanced here; after two non-empty pages it is 3, so a repeat call
        // asks for the third page.
        complainWorkorderListAPI.queryComplainWorkorderList(status, startDate, endDate, currentPage, PAGE_SIZE);
    }

    public void onEvent(@Nullable ComplainOrderListEvent event){

        mView.pullRefreshComplete();

        if(event == null){
            return;
        }

        if(event.isSuccess()){
            List<MBStationComplainOrderDTO> list = event.getData();
            // An empty or null page marks the list end and leaves the accumulated rows and the
            // refresh flag untouched.
            if(list== null || list.size() <= 0){
                // no more data
                mView.setListEnd(true);
                mView.notifyDataChanged();
                return;
            }else{
                if(mIsPullToRefresh){
                    mIsPullToRefresh = false;
                    this.list.clear();
                    mView.setListEnd(false);
                }

                this.list.addAll(list);

                currentPage++;

                mView.swapData(this.list, false);
            }
        }

    }

    public void onEvent(@Nullable MtopErrorEvent event){

        if(event == null) {
            return;
        }

        if (event.getRequestType() == ECNMtopRequestType.API_COMPLAIN_WORKORDER_LIST.ordinal()){
            mView.requestError(event);

            // currentPage 1 means no page has been added since start or reset, so the whole screen
            // shows the error; otherwise only the list footer does.
            if(currentPage == 1){
                mView.showEmptyErrorLayout();
            }else{
                mView.setListError(true);
                mView.notifyDataChanged();
            }
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        mView = null;
    }

    public void reset() {
        mIsPullToRefresh = true;
        currentPage = 1;
        queryComplainWorkorderList(mStatus, mStartDate, mEndDate);
    }
}
