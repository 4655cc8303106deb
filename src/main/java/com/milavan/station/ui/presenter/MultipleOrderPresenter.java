/*
 * Drives the batch pickup screen. It queries orders by order number or by code, shows the packages
 * found, and checks them out through a single custRecv call. A successful CheckOutResultEvent is
 * turned into a PickUpResultEvent posted on the presenter's bus, the same type whose handler shows
 * the success toast, calls onPickUpSuccess and plays a sound. getStickyData can seed the screen
 * from a sticky NavPickupEvent, which it removes after use so that the list is shown only once.
 */
package com.milavan.station.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.core.R;
import com.milavan.station.api.ICustomReceiveAPI;
import com.milavan.station.api.impl.mtop.ComQueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.api.impl.mtop.CustomReceiveAPI;
import com.milavan.station.ui.activity.MultipleQueryOrderActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.util.CheckOutResultEvent;
import app.util.PickUpResultEvent;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanyInfoCache;
import app.util.StationCheckOutEvent;
import app.util.SignUpEvent;
import app.util.NavPickupEvent;
import app.util.MultiPkgQueryEvent;

public class MultipleOrderPresenter extends BasePresenter {

    private MultipleQueryOrderActivity mView;

    /**
     * Fallback pickup-failure text, used when the failure is a system error and the server gave no
     * message.
     */
    protected @NonNull
    String NETWORK_ERROR = "网络请求失败,请检查网络";
    protected @NonNull
    String SERVER_ERROR = "服务器返回异常";

    CompanyInfoCache mStationUtils = CompanyInfoCache.getInstance(MilavanRuntime.getInstance().getApplication());
    private final ComQueryOrderByMobileOrMailNoOrAuthCodeAPI mQueryOrderByMobileOrMailNoOrAuthCodeAPI = ComQueryOrderByMobileOrMailNoOrAuthCodeAPI.getInstance();
    private final ICustomReceiveAPI mCustomReceiveAPI = CustomReceiveAPI.getInstance();
    /**
     * Read once when the presenter is built and reused for every query and pickup.
     */
    private final String sourceFrom = MilavanRuntime.getInstance().getSourceFrom();


    /**
     * Sends the scanned value as the order field under the "channel_old_multi_package" channel.
     * Only doorDetailNo of the door arguments is passed on.
     */
    public void batchPickup(String scanSn, String doorType, String doorDetailNo) {
        if (null != mCustomReceiveAPI) {
            mCustomReceiveAPI.custRecv("NORMAL", 3, "", scanSn, sourceFrom, doorDetailNo, null, "channel_old_multi_package", false, "");
        }
    }

    /**
     * Null and failed check-outs are dropped here, so only a success reaches the pickup handler as
     * a successful PickUpResultEvent with no message.
     */
    public void onEvent(CheckOutResultEvent event) {
        if (null == event || !event.isSuccess())
            return;
        mEventBus.post(new PickUpResultEvent(true, true, null, false));

    }


    /**
     * Joins the station order codes into a bracketed, comma-separated string. For example, codes
     * S1 and S2 give "[S1,S2]". A null or empty list gives "". The shared stringBuffer field is
     * replaced on every call.
     */
    private String getStationOrderString(List<MultiPkgQueryData> list) {
        if (null == list || list.size() <= 0)
            return "";
        stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < list.size(); i++) {
            MBNewCommonMailQueryData oItem = list.get(i);
            stringBuffer.append(oItem.getStationOrderCode());
            if (i != list.size() - 1)
                stringBuffer.append(",");
        }
        stringBuffer.append("]");
        return stringBuffer.toString();

    }

    /**
     * Null or empty lists send nothing. Otherwise every order code goes in one call under channel
     * "8".
     */
    public void batchesPickUpOrders(@Nullable List<MultiPkgQueryData> multiPkgList, String doorType, String doorDetailNo) {
        if (null == mCustomReceiveAPI || null == multiPkgList || multiPkgList.size() <= 0)
            return;
        mCustomReceiveAPI.custRecv("NORMAL", 3, "", getStationOrderString(multiPkgList)
                , sourceFrom, doorDetailNo, null, "8", false, "");
    }

    private StringBuffer stringBuffer;

    /**
     * The sticky event is used only when it has both a package list and rack info; otherwise it is
     * left in place.
     */
    public void getStickyData() {
        NavPickupEvent navPickupEvent = mEventBus.getStickyEvent(NavPickupEvent.class);
        if (navPickupEvent != null && navPickupEvent.getPkgList() != null && navPickupEvent.getRackInfo() != null) {
            mView.swapData(navPickupEvent.getPkgList(), true);
            navPickupEvent = EventBus.getDefault().getStickyEvent(NavPickupEvent.class);
            if (null != navPickupEvent)
                EventBus.getDefault().removeStickyEvent(navPickupEvent);
        }
    }

    /**
     * On failure, a non-empty server message is shown first; otherwise the text is network_error
     * for system errors and server_error for the rest.
     */
    public void onEvent(@NonNull MultiPkgQueryEvent event) {
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            List<MultiPkgQueryData> list = event.getMultiPkgList();
            mView.swapData(list);
        } else {
            mView.showProgressMask(false);
            int reourceId = event.isSystemError() ? R.string.network_error : R.string.server_error;
            String message = TextUtils.isEmpty(event.getMessage()) ? MilavanApplication.getInstance().getString(reourceId) : event.getMessage();
            mView.showToast(message);
        }

    }

    public void onQueryOrder(String orderNo) {
        mQueryOrderByMobileOrMailNoOrAuthCodeAPI.getNewOrderInfo(orderNo, sourceFrom);
    }

    public void onQueryOrderByCode(String code) {
        mQueryOrderByMobileOrMailNoOrAuthCodeAPI.getOrderInfoByMobile(code, sourceFrom);
    }

    public void setView(MultipleQueryOrderActivity view) {
        this.mView = view;
    }

    private static final @NonNull
    String AUTO_CODE_ERROR = "取货码有误";

    /**
     * Failure text priority is the server message first, then NETWORK_ERROR for system errors,
     * then AUTO_CODE_ERROR. No null check is made on mView here, unlike the check-out and sign-up
     * handlers.
     */
    public void onEvent(@NonNull PickUpResultEvent event) {
        mView.showProgressMask(false);
        if (event.isSuccess()) {
            mView.showToast(R.string.custom_receive_batch_success);
            mView.onPickUpSuccess();
            playSound(R.raw.success_to_store_out);

        } else if (!TextUtils.isEmpty(event.getMessage())) {
            mView.onLoadDataFail(event.getMessage());
        } else {
            mView.onLoadDataFail(event.isSystemError() ? NETWORK_ERROR : AUTO_CODE_ERROR);
        }
    }

    public void onEvent(@NonNull StationCheckOutEvent event) {
        if (mView != null) {
            mView.showProgressMask(false);
            mView.onStationCheckOut(event.getCheckOutData());
        }
    }

    public void onEvent(@NonNull SignUpEvent event) {
        if (mView != null) {
            mView.onStationSignUp(event.getSignUpName(), event.getSignUpCode());
        }
    }


}
