/*
 * Loads the station's arrived orders page by page for a pull-to-refresh list. queryArrivedOrders
 * records whether this is a refresh or a load-more call, adjusts currentPage and sends a search
 * request. The resulting SearchOrderResult arrives in onEvent, which reads the same first-page
 * flag to decide between replacing the list, appending to it, or ending paging. Only one request
 * should be in flight at a time, since both calls share mIsRequestFirstPage and currentPage.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.widget.iview.IArrivedOrdersView;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.ISearchStationOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.param.StationOrderSearchReq;
import com.milavan.station.mtop.data.SearchStationOrderAPI;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanyInfoCache;
import app.util.SearchOrderResult;

/**
 * 已到站订单
 *
 */
public class ArrivedOrdersPresenter extends BasePresenter{
    ISearchStationOrderAPI mSearchStationOrderAPI = SearchStationOrderAPI.getInstance();
    private IArrivedOrdersView mView;

    /**
     * Ten orders are requested per page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The 1-based page most recently requested. onEvent rolls it back when a load-more request
     * fails.
     */
    private int currentPage = 1;
    private boolean mIsRequestFirstPage;

    public ArrivedOrdersPresenter() {

    }

    /**
     * Both the progress mask and the pull-refresh indicator are cleared first, whatever the
     * outcome.
     */
    public void onEvent(@NonNull SearchOrderResult result) {
        mView.showProgressMask(false);
        mView.onPullRefreshComplete();

        if (result.isSuccess()) {
            List<CNStationSearchOrderData> orders = result.getOrders();
            // A refresh replaces the list and always re-enables load-more, even when fewer than
            // PAGE_SIZE orders came back. A null order list leaves the shown data unchanged.
            if (mIsRequestFirstPage) {
                if (orders != null) {
                    mView.updateListData(orders, true);
                }
                mView.setHasMoreData(true);
            } else {
                // For load-more, a non-empty page is appended. An empty or null page marks the end
                // of the data.
                if (orders != null && orders.size() > 0) {
                    mView.updateListData(orders, false);
                } else {
                    mView.setHasMoreData(false);
                }
            }
        } else {
            // The increment is undone so a retry asks for the same page again. For example, with
            // page 2 loaded, a failed load-more goes 2→3→2, and the next attempt asks for 3 again.
            if (!mIsRequestFirstPage) {
                currentPage--;
            }
            mView.showToast(R.string.load_data_failed);
        }
    }

    public void queryArrivedOrders(boolean isFirstPage,String keyword) {
        mIsRequestFirstPage = isFirstPage;
        if (isFirstPage) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        StationOrderSearchReq param = new StationOrderSearchReq();
        param.setOrderType(String.valueOf(1));
        param.setStatus(String.valueOf(3));    //3 已到站
        // Long.parseLong throws NumberFormatException if the cached station id is null or not
        // numeric, and then no request is sent.
        param.setStationId(Long.parseLong(CompanyInfoCache.getStationId()));   //站点ID
        param.setPageIndex(currentPage);   //页码
        param.setPageSize(PAGE_SIZE);    //pageSize
        param.setMobile(keyword);     //手机号
        // Results are ordered by arrival time.
        param.setSortField("gmt_arrived");
        mSearchStationOrderAPI.searchStationOrder(param);
    }

    public void setView(IArrivedOrdersView view) {
        this.mView = view;
    }

}
