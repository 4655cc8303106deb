/*
 * Submits feedback text together with app details built from the Activity, then reports the
 * outcome with a toast and a success or failure callback on the view.
 */
package com.milavan.station.ui.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.milavan.station.core.R;
import com.milavan.station.bus.event.FeedbackResultEvent;
import com.milavan.station.api.IFeedbackAPI;
import com.milavan.station.mtop.data.FeedbackAPIImpl;
import com.milavan.station.ui.iview.IFeadBackView;
import com.milavan.station.utils.AppUtils;

public class FeedBackPresenter extends BasePresenter {

    private IFeedbackAPI feedbackService = FeedbackAPIImpl.getInstance();
    private IFeadBackView mView;

    /**
     * The activity is used only to format app info with AppUtils.formatAppInfo. The reply arrives
     * as FeedbackResultEvent.
     */
    public void doFeedBack(Activity activity, String feedContent) {
        feedbackService.doFeed(feedContent, AppUtils.formatAppInfo(activity));
    }

    public void setView(IFeadBackView view) {
        mView = view;
    }

    /**
     * Every outcome shows a toast before the callback, so the view needs no text of its own.
     */
    public void onEvent(@NonNull FeedbackResultEvent event) {
        if (event.isSuccess()) {
            mView.showToast(R.string.feed_result_ok);
            mView.onSubmitFeedBackSuccess();
        } else {
            mView.showToast(R.string.feed_result_fail);
            mView.onSubmitFeedBackFail();
        }
    }
}
