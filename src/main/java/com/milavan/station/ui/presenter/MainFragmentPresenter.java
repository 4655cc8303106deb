/*
 * Presenter behind the main order-lookup screen. getOrderInfo checks the input, sets a busy flag,
 * shows a progress mask and calls one of two injected query APIs, chosen by station channel.
 * Results come back through the onEvent overloads, which clear the flag, hide the mask, and either
 * post the orders as a sticky event and navigate or show a toast. Subclasses supply only the
 * status array and the navigation targets. setView must be called before getOrderInfo or any
 * result event, since those paths use mView.
 */
package com.milavan.station.ui.presenter;

import com.milavan.station.common_business.constants.StationChannelConstants;
import com.milavan.station.utils.StationUtils;
import android.text.TextUtils;

import com.milavan.station.R;
import com.milavan.station.api.impl.mtop.ComQueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.api.impl.mtop.QueryCommunityComplainWorkorderCountAPI;
import com.milavan.station.api.impl.mtop.QueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.eventbus.event.ComplainWaitingCountEvent;
import com.milavan.station.event.LogisticOrderListResult;
import com.milavan.station.event.MobileOrderListResult;
import com.milavan.station.event.PSOrderListResult;
import com.milavan.station.event.PSOrderResult;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.ui.iview.IMainFragmentView;
import com.google.inject.Inject;
import com.taobao.verify.Verifier;

import java.util.List;

public abstract class MainFragmentPresenter extends BasePresenter {

    @Inject
    private QueryOrderByMobileOrMailNoOrAuthCodeAPI mQueryOrderByMobileOrMailNoOrAuthCodeAPI;

    @Inject
    private ComQueryOrderByMobileOrMailNoOrAuthCodeAPI mComQueryOrderByMobileOrMailNoOrAuthCodeAPI;

    /**
     * Kept so the result handlers can attach the searched code to the sticky event they post; only
     * one query is in flight at a time, so it cannot be overwritten mid-query.
     */
    private String mQueryCode;
    private IMainFragmentView mView;

    /**
     * Set when a query starts and cleared only by the two order-result handlers; while it is set,
     * further getOrderInfo calls are ignored without feedback.
     */
    private boolean isQuery = false;

    public MainFragmentPresenter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void setView(IMainFragmentView view) {
        this.mView = view;
    }

    protected abstract int[] getQueryStatuses();

    protected abstract String getQueryNavUrl();

    protected abstract String getComQueryNavUrl();

    public void getOrderInfo(String queryCode) {
        // Null or empty input shows a toast and leaves the busy flag and mask untouched.
        if(TextUtils.isEmpty(queryCode)) {
            mView.showToast("输入不能为空");
            return;
        }
        // 简单防重处理
        if (!isQuery) {
            this.isQuery = true;
            mView.showProgressMask(true);

            this.mQueryCode = queryCode;

            // Professional and school stations use the Com API with the fixed reached and received
            // statuses; every other channel uses the plain API with the subclass's status array.
            if(mStationUtils.getStatioChannel() == StationChannelConstants.PROFESSIONAL.getValue() || mStationUtils.getStatioChannel() == StationChannelConstants.SCHOOL.getValue()) {
                mComQueryOrderByMobileOrMailNoOrAuthCodeAPI.getOrderInfo(mStationUtils.getUserId(),
                        StationUtils.getStationId(), queryCode, StationOrderStatusConstants.REACHED.getValue(), StationOrderStatusConstants.RECEIVED.getValue());
            } else {
                mQueryOrderByMobileOrMailNoOrAuthCodeAPI.getOrderInfo(mStationUtils.getUserId(),
                        StationUtils.getStationId(), queryCode, getQueryStatuses());
            }
        }
    }

    /**
     * The count comes back in onEvent(ComplainWaitingCountEvent).
     */
    public void getComplainWaitingCount(String stationId) {
        // Fires the request through the API singleton; no busy flag or mask is involved, so it can
        // run alongside an order query.
        QueryCommunityComplainWorkorderCountAPI.getInstance().getWorkorderCount(stationId);
    }

    public void onEvent(ComplainWaitingCountEvent event) {
        // A failed count is dropped without a toast.
        if (event.isSuccess()) {
            mView.updateComplainCount(event.getMessageCount());
        }
    }

    public void onEvent(MobileOrderListResult result) {
        // The flag and mask are reset before checking the outcome, so any result, including a
        // failure, allows a new query.
        this.isQuery = false;
        mView.showProgressMask(false);
        if (result.isSuccess()) {
            List<LogisticOrderData> orders = result.getOrders();
            if (orders != null && orders.size() > 0) {
                // Posted sticky so the event stays available to subscribers that register after
                // navigation; a null or empty list shows the no-data toast instead.
                mEventBus.postSticky(new LogisticOrderListResult(mQueryCode, orders, result.isMobile()));
                mView.nav(getQueryNavUrl());
            } else {
                mView.showToast(R.string.query_no_bag_data);
            }
        } else {
            // isFlag true selects the network error message, false the server error message.
            mView.showToast(result.isFlag() ? R.string.network_error : R.string.server_error);
        }
    }

    public void onEvent(PSOrderListResult result) {
        this.isQuery = false;
        mView.showProgressMask(false);
        if (result.isSuccess()) {
            List<MBPSOrderResponse> items = result.getItems();
            if (items != null && items.size() > 0) {
                // Same flow as the plain result, except the third argument is always true, where
                // the plain path forwards result.isMobile().
                mEventBus.postSticky(new PSOrderResult(mQueryCode, items, true));
                mView.nav(getComQueryNavUrl());
            } else {
                mView.showToast(R.string.query_no_bag_data);
            }
        } else {
            mView.showToast(result.isFlag() ? R.string.network_error : R.string.server_error);
        }
    }

}
