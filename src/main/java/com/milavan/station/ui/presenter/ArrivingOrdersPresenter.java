/*
 * Loads the station's arriving orders page by page for a pull-to-refresh list, using the same
 * paging scheme as the arrived-orders screen. The differences are the status filter, the sort by
 * creation time, and dismissing a dialog instead of a progress mask. queryArrivingOrders sets the
 * first-page flag and page number. onEvent relies on both of these when it applies the
 * SearchOrderResult, so requests must not overlap.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.widget.iview.IArrivingOrdersView;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.ISearchStationOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.param.StationOrderSearchReq;
import com.milavan.station.mtop.data.SearchStationOrderAPI;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanyInfoCache;
import app.util.SearchOrderResult;

public class ArrivingOrdersPresenter extends BasePresenter {
    ISearchStationOrderAPI mSearchStationOrderAPI = SearchStationOrderAPI.getInstance();
    private IArrivingOrdersView mView;

    private static final int PAGE_SIZE = 10;
    private int currentPage = 1;
    private boolean mIsRequestFirstPage;

    public ArrivingOrdersPresenter() {

    }

    /**
     * Closes the loading dialog and ends the pull-refresh state before looking at the outcome.
     */
    public void onEvent(@NonNull SearchOrderResult result) {
        mView.dismissDialog();
        mView.onPullRefreshComplete();

        if (result.isSuccess()) {
            List<CNStationSearchOrderData> orders = result.getOrders();

            // A refresh replaces any non-null result and resets has-more to true. A load-more
            // appends, and an empty page ends paging.
            if (mIsRequestFirstPage) {
                if (orders != null) {
                    mView.updateListData(orders, true);
                }
                mView.setHasMoreData(true);
            } else {
                if (orders != null && orders.size() > 0) {
                    mView.updateListData(orders, false);
                } else {
                    mView.setHasMoreData(false);
                }
            }
        } else {
            // Rolls back the page advanced by a failed load-more, so the same page is requested on
            // retry.
            if (!mIsRequestFirstPage) currentPage--;
            mView.showToast(R.string.load_data_failed);
        }
    }

    public void queryArrivingOrders(boolean isFirstPage,String keyword) {
        mIsRequestFirstPage = isFirstPage;
        if (isFirstPage) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        StationOrderSearchReq param = new StationOrderSearchReq();
        param.setOrderType(String.valueOf(1));
        // Status 2 selects the orders this screen lists, sorted below by creation time.
        param.setStatus(String.valueOf(2));
        // Long.parseLong throws NumberFormatException if the cached station id is null or
        // non-numeric, before any request is made.
        param.setStationId(Long.parseLong(CompanyInfoCache.getStationId()));   //站点ID
        param.setPageIndex(currentPage);   //页码
        param.setPageSize(PAGE_SIZE);    //pageSize
        param.setMobile(keyword);     //手机号
        param.setSortField("gmt_create");
        mSearchStationOrderAPI.searchStationOrder(param);
    }
    public void setView(IArrivingOrdersView view) {
        this.mView = view;
    }

}
