/*
 * Declares the detail screen's view and presenter contract. The presenter loads an order by mail
 * number and reports back through exactly one of the two view callbacks, and it also hands off
 * phone calls and SMS sending.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.module.DeliveryOrder;
import com.taobao.verify.Verifier;

public interface DeliveryOrderDetailContract {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * Screen side, which receives either the loaded order or a failure signal.
     */
    interface View extends BaseView<Presenter> {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        // loaded success
        void onOrderLoaded(DeliveryOrder order);

        // load failed
        void onOrderLoadedFailed();
    }

    /**
     * Logic side, which is built around a view and starts loads, calls and messages on its behalf.
     */
    interface Presenter extends BasePresenter {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        // 通过mailNo获取订单详情
        void loadOrderByMailNo(@NonNull String mailNo);


        // 拨打电话
        void callPhone(Context context, String phone);

        // 发送短信
        boolean sendMessage(Activity context, DeliveryOrder deliveryOrder);
    }

}
