/*
 * Collects free-text feedback and submits it through a presenter. onCreate inflates the layout,
 * looks up the title bar, submit button and text field, then binds the presenter to this view and
 * wires the title bar and button. A click with non-empty text disables the button and calls
 * doFeedBack, which shows a progress mask and hands the text to the presenter. The presenter
 * reports back through onSubmitFeedBackFail or onSubmitFeedBackSuccess; both hide the mask and
 * re-enable the button, and success also hides the keyboard and closes the screen.
 */
package com.milavan.station.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milavan.station.core.R;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.IFeadBackView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.FeedBackPresenter;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseRoboActivity implements IFeadBackView {
    private TitleBarView mTitleBarView;
    private Button mSubmitFeed;
    private EditText mContent;
    /**
     * Created when the field is initialised, so it exists before onCreate runs; onDestroy clears
     * it.
     */
    private FeedBackPresenter mPresenter = new FeedBackPresenter();

    private void initTitleBar() {
        // Guards against the layout lacking the title bar id, in which case findViewById returns
        // null and the title bar is left unconfigured.
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.user_feedback);
            mTitleBarView.updateLeftButton(view -> {
                mStationUtils.hideSoftKeyBoard(FeedbackActivity.this);
                FeedbackActivity.this.finish();
            });
        }
    }

    private void initUI() {
        // Runs before the button listener is set, so the presenter already has this view as its
        // callback target by the time a submit can reach it.
        mPresenter.setView(this);
        initTitleBar();
        initView();
    }

    private void initView() {
        mSubmitFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a one-button notice and returns early, leaving the button
                // enabled and sending nothing.
                if (StringUtil2.isEmpty(mContent.getText().toString())) {
                    new CustomDialog.Builder(FeedbackActivity.this).setNoTitlebar(true).setMessage(R.string.feed_content_empty).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    return;
                }
                // Disabled to block a second submit while one is pending; only the fail or success
                // callbacks re-enable it.
                mSubmitFeed.setEnabled(false);
                doFeedBack(mContent.getText().toString());
            }
        });
    }


    @Override
    public void doFeedBack(String content) {
        showProgressMask(true);
        mPresenter.doFeedBack(this, content);
    }

    @Override
    public void onSubmitFeedBackFail() {
        showProgressMask(false);
        // Re-enabled so the user can retry with the same text still in the field.
        mSubmitFeed.setEnabled(true);
    }

    @Override
    public void onSubmitFeedBackSuccess() {
        showProgressMask(false);
        mSubmitFeed.setEnabled(true);
        mStationUtils.hideSoftKeyBoard(this);
        finish();
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        // Builds a new list on each call that holds this screen's single presenter.
        List<BasePresenter> prensenters = new ArrayList<>();
        prensenters.add(mPresenter);
        return prensenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        mTitleBarView = (TitleBarView) findViewById(R.id.feedback_activity_titleBarView);
        mSubmitFeed = (Button) findViewById(R.id.submit_feed);
        mContent = (EditText) findViewById(R.id.feedback_content);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the presenter after the base class has run its own
        // teardown.
        mPresenter = null;
    }
}
