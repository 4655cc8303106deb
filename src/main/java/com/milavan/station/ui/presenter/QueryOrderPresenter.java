/*
 * Presenter that queries orders by keyword on a worker thread and shows the results in an
 * IQueryOrderView. The isQuery flag lets only one request run at a time: onQueryOrder sets it when
 * a query starts, and the LogisticOrderEvent handler clears it when the answer arrives.
 * getStickyData restores the last query text and list from a sticky StickyQueryEvent.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.model.LogisticOrderData;
import app.util.AccountManager;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.widget.iview.IQueryOrderView;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.mtop.data.QueryOrderByMobileOrMailNoOrAuthCodeAPI;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import tb.StickyQueryEvent;
import com.milavan.station.bus.event.LogisticOrderEvent;

public class QueryOrderPresenter extends BasePresenter {

    private IQueryOrderView mView;
    private QueryOrderByMobileOrMailNoOrAuthCodeAPI mQueryOrderByMobileOrMailNoOrAuthCodeAPI
            = QueryOrderByMobileOrMailNoOrAuthCodeAPI.getInstance();

    /**
     * True from the submit until a LogisticOrderEvent arrives; while it is true, further
     * onQueryOrder calls are dropped.
     */
    private boolean isQuery = false;

    public QueryOrderPresenter() {

    }

    public void setView(IQueryOrderView view) {
        this.mView = view;
    }

    public void getStickyData(){
        StickyQueryEvent event = mEventBus.getStickyEvent(StickyQueryEvent.class);
        if (event != null && event.getList() != null && event.getQueryText() != null) {
            mView.setQueryEditText(event.getQueryText());
            mView.swapData(event.getList());
        }
    }

    public void onQueryOrder(final String keyword) {

        // A null or empty keyword only shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            mView.showToast("输入不能为空");
            return;
        }

        // The flag is set on the calling thread before the task is submitted, so a second call
        // made before the answer arrives is ignored.
        if (!isQuery) {
            isQuery = true;
            mView.showProgressMask(true);
            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the shared fixed thread pool; the user id is turned into a String,
                    // and the numeric arguments after the keyword are the same on every call.
                    mQueryOrderByMobileOrMailNoOrAuthCodeAPI.getOrderInfo(String.valueOf(AccountManager.getUserId()),
                            StationAndDeviceInfoUtils.getInstance().getStationId(),
                            keyword, 3, -4, 4, -6);
                }
            });
        }
    }

    public void onEvent(@NonNull LogisticOrderEvent event) {
        // The flag is cleared on both success and failure so the next query can start.
        isQuery = false;
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            List<LogisticOrderData> data = event.getLogisticOrderDataList();
            mView.swapData(data);
        } else {
            int errorMessageId = event.isSystemError() ? R.string.network_error : R.string.server_error;
            // A non-empty message from the event wins; only an empty one falls back to the
            // resource string chosen by isSystemError.
            String text = TextUtils.isEmpty(event.getMessage()) ?
                    MilavanApplication.getInstance().getString(errorMessageId) : event.getMessage();
            mView.showToast(text);
        }
    }
}
