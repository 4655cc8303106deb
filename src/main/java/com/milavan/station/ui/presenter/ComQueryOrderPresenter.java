/*
 * Looks up pickup orders by phone number or pickup code, shows the matches, and performs batch
 * pickup through the customer-receive API. Each request goes out through an API singleton, and its
 * outcome comes back as an event. The matching onEvent handler hides the progress mask, then swaps
 * the list data, reports pickup success with a toast and sound, or shows an error. The text shown
 * on failure prefers the server's message and otherwise uses a network-error, server-error or
 * wrong-code text. A check-out success event is re-posted as a PickUpResultEvent, and
 * getStickyData consumes a pending navigation event once.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.widget.iview.IComQueryOrderView;
import com.milavan.station.core.R;
import com.milavan.station.api.ICustomReceiveAPI;
import com.milavan.station.api.impl.mtop.ComQueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.api.impl.mtop.CustomReceiveAPI;

import de.greenrobot.event.EventBus;

import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CheckOutResultEvent;
import app.util.MultiPkgQueryEvent;
import app.util.NavPickupEvent;
import app.util.PickUpResultEvent;
import app.util.StationCheckOutEvent;

public class ComQueryOrderPresenter extends BasePresenter {

    private ComQueryOrderByMobileOrMailNoOrAuthCodeAPI mQueryOrderByMobileOrMailNoOrAuthCodeAPI;
    private IComQueryOrderView mView;
    private final ICustomReceiveAPI mCustomReceiveAPI;
    /**
     * Rebuilt on every getStationOrderString call, so its contents only reflect the latest batch.
     */
    private StringBuffer stringBuffer;

    @NonNull
    protected String NETWORK_ERROR = "网络请求失败,请检查网络";

    @NonNull
    private String AUTO_CODE_ERROR = "取货码有误";

    @NonNull
    protected String SERVER_ERROR = "服务器返回异常";
    /**
     * Read once at construction and sent with every query and pickup request.
     */
    private String sourceFrom = "";

    public ComQueryOrderPresenter() {
        super();
        mQueryOrderByMobileOrMailNoOrAuthCodeAPI = ComQueryOrderByMobileOrMailNoOrAuthCodeAPI.getInstance();

        mCustomReceiveAPI = CustomReceiveAPI.getInstance();
        sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
    }

    /**
     * 获取stationOrder 的字符串
     */
    private String getStationOrderString(List<MultiPkgQueryData> multiPkgQueryDatas) {
        if (null != multiPkgQueryDatas && multiPkgQueryDatas.size() > 0) {
            stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            for (int i = 0; i < multiPkgQueryDatas.size(); i++) {
                MultiPkgQueryData queryData = multiPkgQueryDatas.get(i);
                stringBuffer.append(queryData.getStationOrderCode());
                if (i != multiPkgQueryDatas.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            stringBuffer.append("]");
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * Sends stationOrders exactly as the caller formatted it, together with the auth code and
     * fixed request fields.
     */
    public void batchPickup(String stationOrders, String userName, String authCode) {
        if (null != mCustomReceiveAPI) {
            mCustomReceiveAPI.custRecv("NORMAL", 3, "", stationOrders, sourceFrom, authCode, null,
                    "channel_old_query_package", false, "");
        }
    }

    /**
     * Does nothing for a null or empty list, so no request is ever sent with an empty order
     * string.
     */
    public void batchesPickUpOrders(@Nullable List<MultiPkgQueryData> multiPkgQueryDatas, String userName, String authenticationCode) {
        if (mCustomReceiveAPI != null && null != multiPkgQueryDatas && multiPkgQueryDatas.size() > 0) {
            mCustomReceiveAPI.custRecv("NORMAL", 3, "", getStationOrderString(multiPkgQueryDatas), sourceFrom, authenticationCode, null,
                    "channel_old_query_package", false, "");
        }
    }


    /**
     * Applies a pending NavPickupEvent only when it carries both a package list and rack info. It
     * then removes the sticky event so the same packages are not applied again on a later call.
     */
    public void getStickyData() {
        NavPickupEvent navEvent = mEventBus.getStickyEvent(NavPickupEvent.class);
        if (null != navEvent && null != navEvent.getPkgList() && null != navEvent.getRackInfo()) {
            this.mView.swapData(navEvent.getPkgList());

            NavPickupEvent stickyEvent = EventBus.getDefault().getStickyEvent(NavPickupEvent.class);
            if (null != stickyEvent) {
                EventBus.getDefault().removeStickyEvent(stickyEvent);
            }
        }
    }

    /**
     * On failure the mask is hidden again. The message is the server's text if present, otherwise
     * a network-error or server-error string chosen by isSystemError.
     */
    public void onEvent(@NonNull MultiPkgQueryEvent event) {
        this.mView.showProgressMask(false);
        if (event.isSuccess()) {
            List<MultiPkgQueryData> responses = event.getMultiPkgList();
            this.mView.swapData(responses);
        } else {
            this.mView.showProgressMask(false);
            int stringId = event.isSystemError() ? R.string.network_error : R.string.server_error;
            String msg = !TextUtils.isEmpty(event.getMessage()) ? event.getMessage() : MilavanApplication.getInstance().getString(stringId);
            this.mView.showToast(msg);
        }
    }

    /**
     * 根据手机号识别订单
     */
    public void onQueryOrder(String phoneNumber) {
        // A phone-number lookup goes through getNewOrderInfo.
        this.mQueryOrderByMobileOrMailNoOrAuthCodeAPI.getNewOrderInfo(phoneNumber, sourceFrom);
    }

    /**
     * 根据取货码识别订单
     */
    public void onQueryOrderByCode(String authCode) {
        // A pickup-code lookup goes through getOrderInfoByMobile, passing the code and sourceFrom.
        this.mQueryOrderByMobileOrMailNoOrAuthCodeAPI.getOrderInfoByMobile(authCode, sourceFrom);
    }

    public void setView(IComQueryOrderView mView) {
        this.mView = mView;
    }

    /**
     * On success the view is told, a toast is shown and the pickup sound plays. On failure the
     * server's message wins, and otherwise the network text or the wrong-code text is used.
     */
    public void onEvent(@NonNull PickUpResultEvent event) {
        this.mView.showProgressMask(false);
        if (event.isSuccess()) {
            this.mView.showToast(R.string.custom_receive_batch_success);
            this.mView.onPickUpSuccess();
            playSound(R.raw.success_to_pickup);
        } else {
            if (!TextUtils.isEmpty(event.getMessage())) {
                this.mView.onLoadDataFail(event.getMessage());
            } else {
                this.mView.onLoadDataFail(event.isSystemError() ? NETWORK_ERROR : AUTO_CODE_ERROR);
            }
        }
    }

    /**
     * This is the only handler here that checks for a missing view before using it.
     */
    public void onEvent(@NonNull StationCheckOutEvent event) {
        if (null != mView) {
            mView.showProgressMask(false);
            mView.onStationCheckOut(event.getCheckOutData());
        }
    }

    /**
     * A successful check-out is turned into a new PickUpResultEvent, so subscribers of that event,
     * including the handler above, react to it. Null or failed check-out events are ignored.
     */
    public void onEvent(CheckOutResultEvent event) {
        if (event != null && event.isSuccess()) {
            mEventBus.post(new PickUpResultEvent(true, true, null, false));
        }
    }
}
