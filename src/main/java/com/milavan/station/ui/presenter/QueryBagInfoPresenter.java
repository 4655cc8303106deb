/*
 * Presenter for looking up parcels waiting at the station and checking them out in batch.
 * getOrderInfoByNumber and batchesPickUpOrders start requests, and the answers come back as events
 * to the onEvent overloads. Those handlers clear the progress mask and pass data or error text to
 * the view given to setView. A successful CheckOutResultEvent is re-posted as a PickUpResultEvent,
 * so both check-out paths end in the same success handling. getStickyData restores the last query
 * from a sticky StickyQueryEvent.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.api.ICustomReceiveAPI;
import com.milavan.station.api.impl.mtop.CustomReceiveAPI;
import com.milavan.station.api.impl.mtop.QueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.eventbus.event.QueryOrderByMobileOrMailNoFinishEvent;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.common_business.widget.iview.IQueryBagInfoView;
import com.milavan.station.core.R;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CheckOutResultEvent;
import app.util.PickUpResultEvent;
import tb.StickyQueryEvent;

public class QueryBagInfoPresenter extends BasePresenter {

    private IQueryBagInfoView mView;

    /**
     * Text shown when a pick-up fails with a system error; it is protected and not final, so
     * subclasses can read or replace it.
     */
    protected @NonNull
    String NETWORK_ERROR = "网络请求失败,请检查网络";

    /**
     * Text shown for any pick-up failure that is not a system error.
     */
    private @NonNull
    String AUTO_CODE_ERROR = "取货码有误";

    protected @NonNull
    String SERVER_ERROR = "服务器返回异常";

    private final ICustomReceiveAPI mCustomReceiveAPI = CustomReceiveAPI.getInstance();

    public QueryBagInfoPresenter() {

    }

    /**
     * Looks up the parcels in the station by a mobile number, mail number or pick-up code; the
     * answer comes back as a QueryOrderByMobileOrMailNoFinishEvent.
     */
    public void getOrderInfoByNumber(String number) {
        // The lookup is limited to orders in the REACHED status and uses the user id from
        // mStationUtils and the station id from StationUtils.
        QueryOrderByMobileOrMailNoOrAuthCodeAPI.getInstance().getOrderInfo(mStationUtils.getUserId(),
                StationUtils.getStationId(), number, StationOrderStatusConstants.REACHED.getValue());
    }

    /**
     * Checks the orders out of the station, with the pick-up code when one is given; the outcome
     * comes back as a PickUpResultEvent.
     */
    public void batchesPickUpOrders(List<Order> orders, String pickUpCode) {
        // A null or empty list returns without a request, so no PickUpResultEvent follows.
        if (orders == null || orders.isEmpty()) {
            return;
        }
        // Builds a bracketed, comma-separated list of station order codes; codes A1 and B2 give
        // "[A1,B2]", and a single order gives "[A1]".
        StringBuilder codes = new StringBuilder("[");
        for (int i = 0; i < orders.size(); i++) {
            codes.append(orders.get(i).getStaOrderCode());
            if (i != orders.size() - 1) {
                codes.append(",");
            }
        }
        codes.append("]");
        // Only the code list, the source and the pick-up code change between calls; the channel
        // "channel_old_query" and the other literals are the same every time.
        mCustomReceiveAPI.custRecv("NORMAL", 3, "", codes.toString(), MilavanRuntime.getInstance().getSourceFrom(),
                pickUpCode, null, "channel_old_query", false, "");
    }

    /**
     * A check-out that went through is a successful pick-up.
     */
    public void onEvent(CheckOutResultEvent event) {
        if (event != null && event.isSuccess()) {
            // A failed check-out posts nothing, so it never reaches the PickUpResultEvent handler
            // from here.
            mEventBus.post(new PickUpResultEvent(true, true, null, false));
        }
    }

    public void setView(IQueryBagInfoView view) {
        this.mView = view;
    }

    public void getStickyData(){
        StickyQueryEvent event = mEventBus.getStickyEvent(StickyQueryEvent.class);
        // All three checks must pass; a missing list or query text leaves the view unchanged.
        if (event != null && event.getList() != null && event.getQueryText() != null) {
            mView.setQueryEditText(event.getQueryText());
            mView.onLoadDataSuccess(event.getList(), event.getTotal());
        }
    }

    public void onEvent(@NonNull PickUpResultEvent event) {
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            mView.showToast(R.string.custom_receive_batch_success);
            mView.onPickUpSuccess();
            this.playSound(R.raw.success_to_pickup);
        } else {
            // The event message is logged at debug level before the user-facing text is chosen.
            Log.d("DEBUG",event.getMessage());
            // A system error shows the network message; any other failure shows the wrong pick-up
            // code message.
            String msg = event.isSystemError() ? NETWORK_ERROR : AUTO_CODE_ERROR;
            mView.onLoadDataFail(msg);
        }
    }

    public void onEvent(@NonNull QueryOrderByMobileOrMailNoFinishEvent event) {
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            List<LogisticOrderData> data = event.getData();
            mView.onLoadDataSuccess(data, event.isQueryByMobile());
        } else {

            // A non-empty message from the event wins; only an empty one falls back to the
            // resource string chosen by isSystemError.
            int errorMessageId = event.isSystemError() ? R.string.network_error : R.string.server_error;
            String text = TextUtils.isEmpty(event.getMessage()) ?
                    MilavanApplication.getInstance().getString(errorMessageId) : event.getMessage();
            mView.showToast(text);
        }
    }
}
