/*
 * Implements the detail presenter by running the order request through a workflow chain. The chain
 * unwraps the response data and then reports to the view it was built with. A null order or any
 * error in the chain is reported as a load failure, and an error is also passed to the shared API
 * error handler. Calls and SMS sending go straight to the helper utilities.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.sdk.api.DeliveryOrderDetailRequest;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.util.SendMessageUtils;
import com.taobao.verify.Verifier;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class DeliveryOrderDetailPresenter implements DeliveryOrderDetailContract.Presenter {
    /**
     * Set once in the constructor; every load result and failure is delivered to it.
     */
    DeliveryOrderDetailContract.View view;


    public DeliveryOrderDetailPresenter(DeliveryOrderDetailContract.View view) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.view = view;
    }

    /**
     * Intentionally empty; loading only starts when loadOrderByMailNo is called.
     */
    @Override
    public void start() {

    }

    /**
     * The request step's wrapped result is unwrapped by next, passed to the ui end step, and any
     * throwable goes to onError; nothing runs until flow is called.
     */
    @Override
    public void loadOrderByMailNo(@NonNull String mailNo) {
        Work.make()
                .sub(new DeliveryOrderDetailRequest(mailNo).startAction())
                .next(new Action<TopDataWrap<DeliveryOrder>, DeliveryOrder>() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public DeliveryOrder call(TopDataWrap<DeliveryOrder> deliveryOrderTopDataWrap) {
                        return deliveryOrderTopDataWrap.data;
                    }
                })
                .ui(new EndAction<DeliveryOrder>() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void end(DeliveryOrder deliveryOrder) {
                        // A response with null data is reported as a failure rather than as an
                        // empty order.
                        if (deliveryOrder != null) {
                            view.onOrderLoaded(deliveryOrder);
                        }else {
                            view.onOrderLoadedFailed();
                        }
                    }
                })
                .onError(new ErrorListener() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The view is told about the failure before the default API error handling
                        // runs on the same throwable.
                        view.onOrderLoadedFailed();
                        ApiHandler.defaultErrorListener().onError(throwable);
                    }
                })
                .flow();


    }

    @Override
    public void callPhone(Context context, String phone) {
        PhoneCallUtils.requestCall(context, phone);
    }

    @Override
    public boolean sendMessage(Activity context, DeliveryOrder deliveryOrder) {
        // Returns whatever the SMS helper returns, without changing it.
        return SendMessageUtils.sendMessage(context, deliveryOrder);
    }
}
