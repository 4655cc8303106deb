/*
 * Pairs a view and presenter for updating an order's receiver phone; updatePhone reports back
 * through one success callback carrying the order or one failure callback carrying a message.
 */
package com.milavan.sdk.deliverydatasource;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.module.DeliveryOrder;

public interface DeliveryOrderContract {

    interface View extends BaseView<Presenter> {
        void onUpdatePhoneSuccess(DeliveryOrder deliveryOrder);
        void onUpdatePhoneFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void updatePhone(DeliveryOrder deliveryOrder);
    }
}
