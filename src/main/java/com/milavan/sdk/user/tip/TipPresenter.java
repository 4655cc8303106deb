/*
 * Loads a reward tip for the pickup-order screen and shows it in the view. Each request first
 * hides the tip and clears its click listener. A workflow chain then fetches the tip, unwraps the
 * data, filters out empty results, and on the UI thread shows the text. When a link exists, a tap
 * logs a click event and opens the link in a web view. The constructor registers the presenter
 * with the view, and start() only triggers the request.
 */
package com.milavan.sdk.user.tip;

import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.common.base.tip.TipContract;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.DataEntity;
import com.milavan.sdk.user.api.TipParam;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.JudgeAction;

public class TipPresenter implements TipContract.Presenter{

    private final TipContract.View view;
    private final String method;

    public TipPresenter(TipContract.View view) {
        this.view = view;
        method = "milavan.guoguo.courier.getrewardtip";
        // Both final fields are assigned before the view receives this presenter.
        view.setPresenter(this);
    }

    @Override
    public void getPickOrderTips() {
        view.setTipVisibility(View.GONE);
        view.setTipOnClickListener(null);
        // On failure the error listener only prints the stack trace, so the tip stays hidden. The
        // chain is tied to the view's activity through ApiHandler's default cancelable.
        Work.make().sub(new TipParam(method).startAction())
                .next(new Action<TopDataWrap<DataEntity>, DataEntity>() {
                    @Override
                    public DataEntity call(TopDataWrap<DataEntity> entityTopDataWrap) {

                        // The wrapped data may be null; the judge step that follows handles that
                        // case.
                        return entityTopDataWrap.data;
                    }
                })
                .judge(new JudgeAction<DataEntity>() {
                    @Override
                    public boolean judge(DataEntity topData) {
                        // The check fails for a null entity or an empty rewardTip. The end step
                        // below reads topData fields without a null check, so it depends on this
                        // filter.
                        if(topData == null || TextUtils.isEmpty(topData.rewardTip)){
                            return false;
                        }

                        return true;
                    }
                })
                .ui(new EndAction<DataEntity>() {
                    @Override
                    public void end(DataEntity topData) {

                        final String title = topData.rewardTip;
                        final String link = topData.rewardTipLink;

                        if(!TextUtils.isEmpty(title)){
                            // The tip is hidden before each request and only made visible here
                            // when a tip comes back.
                            view.setTipVisibility(View.VISIBLE);
                            view.setTip(title);
                        }

                        // The listener is set only when a link exists. Because the listener was
                        // cleared before the request, a tip without a link stays unclickable.
                        if(!TextUtils.isEmpty(link)){
                            view.setTipOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap logs a custom hit with this page name and the
                                    // "notice" argument before navigating.
                                    CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "notice");
                                    WVNavhelper.gotoWVWebView(view.getActivity(), link);
                                }
                            });
                        }
                    }
                }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                    }
                })
                .cancelWhen(ApiHandler.<TopDataWrap<DataEntity>>defaultCancelable(view.getActivity()))
                .flow();
    }

    @Override
    public void start() {
        getPickOrderTips();
    }
}
