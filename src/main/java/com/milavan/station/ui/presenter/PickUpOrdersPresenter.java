/*
 * Loads month pickup orders for a station in pages of 20, optionally narrowed by status, tab and
 * mobile. queryOrderByMonthAndMobile picks the page and shows a progress mask. onEvent hides the
 * mask, ends the pull refresh, and then either replaces the list for a first page, appends for
 * later pages, or rolls the page back on failure. mIsRequestFirstPage holds the kind of the most
 * recent request, and onEvent reads it to interpret the reply.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.bus.event.MonthPickOrderEvent;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.IQueryStationMonthPickOrderAPI;
import com.milavan.station.mtop.business.datamodel.CNStationMonthOrderMtopData;
import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;
import com.milavan.station.mtop.data.QueryStationMonthPickOrderAPI;
import com.milavan.station.ui.iview.IStationReceiptCheckView;
import com.milavan.station.utils.StationUtils;

import java.util.List;

public class PickUpOrdersPresenter extends BasePresenter {

    private IStationReceiptCheckView mView;

    IQueryStationMonthPickOrderAPI mQueryStationMonthPickOrderAPI = QueryStationMonthPickOrderAPI
            .getInstance();

    private static final int PAGE_SIZE = 20;
    private int currentPage = 1;
    private boolean mIsRequestFirstPage;

    public void setView(IStationReceiptCheckView view) {
        mView = view;
    }

    public void queryOrderByMonthAndMobile(boolean isRequestFirstPage, int status, int tabIndex, String mobile) {
        mIsRequestFirstPage = isRequestFirstPage;

        // currentPage moves when the request is sent, not when it succeeds. A failed load-more
        // rolls it back in onEvent, so the next load-more asks for the same page again.
        if (mIsRequestFirstPage) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        mView.showProgressMask(true);
        mQueryStationMonthPickOrderAPI.getOrderByMonthWithMobile(mStationUtils.getUserId(),
                StationUtils.getStationId(), PAGE_SIZE, currentPage,status,tabIndex, mobile);
    }

    public void onEvent(@NonNull MonthPickOrderEvent event) {
        mView.showProgressMask(false);
        mView.onPullRefreshComplete();

        if (event.isSuccess()) {
            CNStationMonthOrderMtopData data = event.getData();
            List<CNStationSearchOrderData> list = data.getData();
            if (mIsRequestFirstPage) {
                // Trade and untrade counts are pushed to the view only on the first page and only
                // for the base client version.
                if (MilavanRuntime.getInstance().isBaseClientVersion()) {
                    mView.onTradeOrderCountUpdate(data.getTradeOrderCount(), data.getUntradeOrderCount());
                }

                mView.updateListData(list, true);
                // A first page always re-enables load-more, even when it is short; the end is
                // detected only when a later page comes back empty.
                mView.setHasMoreData(true);
            } else {
                if (list == null || list.size() <= 0) {
                    mView.setHasMoreData(false);
                } else {
                    mView.updateListData(list, false);
                }
            }
        } else {
            // Example: a load-more from page 3 sends page 4, and if it fails currentPage returns
            // to 3. The > 1 check keeps it from dropping below 1.
            if (!mIsRequestFirstPage && currentPage > 1) {
                currentPage--;
            }
            mView.showToast(R.string.load_data_failed);
        }
    }

}
