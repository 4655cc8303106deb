/*
 * Lists rejected station orders of two kinds, sta_reject and buyer_reject, in pages of 10, and
 * reverses a chosen order's status. getRejectOrderList builds a search request for the current
 * page, and onEvent(SearchOrderResult) replaces or appends rows. reverseOrderStatus sends a status
 * change whose result arrives as a ModifyStationOrderStatusEvent. mIsRequestFirstPage records the
 * kind of the latest list request so the reply can be handled correctly.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.station.eventbus.event.ModifyStationOrderStatusEvent;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.IModifyStationOrderStatusAPI;
import com.milavan.station.mtop.api.ISearchStationOrderAPI;
import com.milavan.station.mtop.api.impl.mtop.param.StationOrderSearchReq;
import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.mtop.data.ModifyStationOrderStatusAPI;
import com.milavan.station.mtop.data.SearchStationOrderAPI;
import com.milavan.station.ui.iview.IDataCenterRejectView;
import com.milavan.station.utils.StationUtils;

import java.util.List;

import app.util.SearchOrderResult;

public class RejectListPresenter extends BasePresenter {

    private IDataCenterRejectView mView;
    private boolean mIsRequestFirstPage;
    private ISearchStationOrderAPI mSearchStationOrderAPI = SearchStationOrderAPI.getInstance();
    private IModifyStationOrderStatusAPI mModifyStationOrderStatusAPI = ModifyStationOrderStatusAPI.getInstance();

    private static final int PAGE_SIZE = 10;
    private int currentPage = 1;

    public void setView(IDataCenterRejectView view) {
        mView = view;
    }

    public void getRejectOrderList(boolean isRequestFirstPage, @NonNull String rejectType, String mobile) {
        mIsRequestFirstPage = isRequestFirstPage;

        // Paging moves when the request is sent: a load-more from page 2 requests 3, and a failed
        // reply moves it back to 2.
        if (mIsRequestFirstPage) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        StationOrderSearchReq req = new StationOrderSearchReq();
        req.setOrderType(String.valueOf(1));
        // Types are compared ignoring case. sta_reject filters status -3 sorted by gmt_arrived,
        // buyer_reject filters status -4 sorted by gmt_pickup, and any other value leaves status
        // and sort field unset.
        if (rejectType.equalsIgnoreCase("sta_reject")) {
            req.setStatus(String.valueOf(-3));
            req.setSortField("gmt_arrived");
        } else if (rejectType.equalsIgnoreCase("buyer_reject")) {
            req.setStatus(String.valueOf(-4));
            req.setSortField("gmt_pickup");
        }
        // An empty or null mobile sends no mobile filter.
        if (!TextUtils.isEmpty(mobile)) {
            req.setMobile(mobile);
        }
        req.setStationId(Long.parseLong(StationUtils.getStationId()));
        req.setPageIndex(currentPage);
        req.setPageSize(PAGE_SIZE);

        mSearchStationOrderAPI.searchStationOrder(req);
    }

    public void reverseOrderStatus(String staOrderCode, @NonNull String rejectType) {
        mView.showProgressDialog(true);
        // The target status mirrors the list: sta_reject orders go to 2 and buyer_reject orders go
        // to 3, while other types keep Integer.MIN_VALUE.
        int newOrderStatus = Integer.MIN_VALUE;
        if (rejectType.equalsIgnoreCase("sta_reject")) {
            newOrderStatus = 2;
        } else if (rejectType.equalsIgnoreCase("buyer_reject")) {
            newOrderStatus = 3;
        }
        // Long.valueOf throws NumberFormatException if the station or user id is not numeric; it
        // is caught here, so no request is sent.
        try {
            mModifyStationOrderStatusAPI.modifyStationOrderStatusByStaOrderCode(
                    Long.valueOf(StationUtils.getStationId()),
                    Long.valueOf(mStationUtils.getUserId()),
                    staOrderCode,
                    newOrderStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mView.showProgressMask(false);
        }
    }

    public void onEvent(@NonNull SearchOrderResult event) {
        mView.showProgressDialog(false);
        mView.onPullRefreshComplete();

        if (event.isSuccess()) {
            List<CNStationSearchOrderData> list = event.getOrders();
            // A first-page reply with a null list keeps the current rows but still re-enables
            // load-more.
            if (mIsRequestFirstPage) {
                if (list != null) {
                    mView.updateListData(list, true);
                }
                mView.setHasMoreData(true);
            } else {
                if (list == null || list.size() <= 0) {
                    mView.setHasMoreData(false);
                } else {
                    mView.updateListData(list, false);
                }
            }
        } else {
            // Only load-more pages are rolled back; a failed first page leaves currentPage at 1.
            if (!mIsRequestFirstPage) {
                currentPage--;
            }
            mView.showToast(R.string.load_data_failed);
        }
    }

    public void onEvent(@NonNull ModifyStationOrderStatusEvent event) {
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            // The view learns which order changed through getOperateStaOrderCode from the event.
            mView.orderStatusReverseSuccess(event.getOperateStaOrderCode());
        } else {
            mView.showToast(event.isNetworkError() ? R.string.network_error
                    : R.string.server_error);
        }
    }

}
