/*
 * Relays order-exception feedback requests to a shared feedback API and turns the result events
 * back into view updates. Callers submit or query feedback through the forwarding methods. The
 * matching onEvent handler then hides the progress mask and either passes the payload to the view
 * or shows a network or server error toast. setView must be called before any result event
 * arrives, because both handlers dereference mView without a check.
 */
package com.milavan.station.ui.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.widget.iview.IAbnormalFeedBackView;
import com.milavan.station.core.R;

import app.util.ApiEventSubscriber;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CommitResultEvent;
import app.util.FeedbackInfoEvent;
import app.util.OrderExceptionFeedbackApi;

public class AbnormalFeedbackPresenter extends BasePresenter {

    private ApiEventSubscriber abnormalFeedbackAPI = OrderExceptionFeedbackApi.getInstance();
    private IAbnormalFeedBackView mView;
    private Context context;

    public void commitOrderExceptionFeedbackInfo(Long orderId,int feedbackType,String feedbackInfo,String mobile){
        // The trailing argument is passed as null.
        abnormalFeedbackAPI.commitOrderException(orderId,feedbackType,feedbackInfo,mobile,null);
    }

    public void doFeedBack(Activity activity, String orderCode) {
        abnormalFeedbackAPI.onSessionChanged(orderCode);
    }

    public void getOrderExceptionFeedbackInfo(Long orderId, int pageIndex, String mobile){
        // Always asks for page pageIndex with a fixed final argument of 3.
        abnormalFeedbackAPI.queryOrderException(orderId, pageIndex, mobile, 3);
    }

    /**
     * Handles the result of getOrderExceptionFeedbackInfo and delivers the feedback list to the
     * view on success.
     */
    public void onEvent(@NonNull FeedbackInfoEvent event){
        mView.showProgressMask(false);
        if (event.isSuccess()){
            mView.onRequestListSuccess(event.getFeedbackInfo());
        }else {
            // A system error selects the network-error message. Any other failure selects the
            // server-error message.
            mView.showToast(event.isSystemError() ? R.string.network_error : R.string.server_error);
        }
    }

    /**
     * Handles the result of commitOrderExceptionFeedbackInfo and reports the commit result to the
     * view on success.
     */
    public void onEvent(@NonNull CommitResultEvent event){
        mView.showProgressMask(false);
        if (event.isSuccess()){
            mView.onSubmitFeedBackSuccess(event.getCommitResult());
        }else {
            mView.showToast(event.isSystemError() ? R.string.network_error : R.string.server_error);
        }
    }

    public void setView(IAbnormalFeedBackView view){
        this.mView = view;
    }

}
