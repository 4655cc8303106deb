/*
 * Lets a station user report an exception on one order by picking a reason from a list loaded from
 * the server. onCreate reads stationId, bizType and staOrderCode from the intent extras and asks
 * the presenter to load feedback info. onRequestListSuccess then stores the reasons and history
 * and builds both lists. Pressing submit sends the code of the checked reason with the same three
 * values. onSubmitFeedBackSuccess or onSubmitFeedBackFail then hides the progress mask and either
 * closes the screen or shows a retry toast. Creation also logs a statistics click tagged with the
 * runtime station id.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.MBFeedBackDTO;
import com.milavan.station.mtop.business.datamodel.MBFeedBackReasonDTO;
import com.milavan.station.common_business.model.MBPostFeedBackInfoMtop;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IAbnormalFeedBackView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.AbnormalFeedbackListAdapter;
import com.milavan.station.customview.adapter.AbnormalSubmitListAdapter;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.AbnormalFeedbackPresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class AbnormalFeedbackActivity extends BaseRoboActivity implements IAbnormalFeedBackView {


    private TitleBarView mTitleBarView;
    private ListView mListView;
    private ListView mReasonListView;
    private Button mSubmitFeed;
    private EmptyResultView mEmptyResultView;
    private AbnormalFeedbackListAdapter listAdapter;
    private AbnormalSubmitListAdapter submitListAdapter;
    TextView mTipsTextView;

    /**
     * Parsed from the string extra "stationId"; it stays null when that extra is missing or is not
     * a number.
     */
    Long stationId;
    @Nullable
    String staOrderCode;
    int bizType;
    /**
     * Reason options from the last loaded feedback info, null until onRequestListSuccess gets a
     * non-null result. The submit handler indexes this list with the checked row position of
     * mListView, so the adapter rows must keep the same order.
     */
    private List<MBFeedBackReasonDTO> reasons;
    /**
     * Past feedback entries shown in mReasonListView; also null until loaded.
     */
    private List<MBFeedBackDTO> historyInfo;

    @Nullable
    private AbnormalFeedbackPresenter mPresenter = new AbnormalFeedbackPresenter();

    /**
     * Must run before the other init methods, because they dereference these views without lookups
     * of their own.
     */
    private void findView() {
        mTitleBarView = (TitleBarView) this.findViewById(R.id.abnormal_feedback_titleBarView);
        mSubmitFeed = (Button) this.findViewById(R.id.abnormal_submit_feed);
        mTipsTextView = (TextView) this.findViewById(R.id.abnormal_tips_textview);
        mEmptyResultView = (EmptyResultView) this.findViewById(R.id.abnormal_feedback_empty_view);
        mListView = (ListView) this.findViewById(R.id.abnormal_feedback_listview);
        mReasonListView = (ListView) this.findViewById(R.id.abnormal_submit_listview);
    }

    /**
     * Only called from onRequestListSuccess, after reasons and historyInfo are set. Each call
     * builds fresh adapters over the current lists, so a reload replaces the rows rather than
     * adding to them.
     */
    private void initList() {
        listAdapter = new AbnormalFeedbackListAdapter(this, reasons);
        mListView.setAdapter(listAdapter);
        // Single choice mode is what lets getCheckedItemPosition in the submit handler report the
        // tapped row; without it that call returns INVALID_POSITION (-1).
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        submitListAdapter = new AbnormalSubmitListAdapter(this, historyInfo);
        mReasonListView.setAdapter(submitListAdapter);

        listAdapter.notifyDataSetChanged();
        submitListAdapter.notifyDataSetChanged();
    }

    private void initSubmitButton() {
        mSubmitFeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    int selectItem = mListView.getCheckedItemPosition();

                    try {
                        // With nothing checked the position is negative and get() throws; the catch shows the hint
                        if (selectItem < 0 || reasons.get(selectItem) != null) {
                            String reason = reasons.get(selectItem).getName();
                            String reasonCode = reasons.get(selectItem).getCode();
                            // A reason without a name is not sent and gets the retry toast
                            // instead. Only its code goes to the presenter, together with the
                            // station, business type and order code read in onCreate.
                            if (reason != null) {
                                mPresenter.commitOrderExceptionFeedbackInfo(stationId, bizType, staOrderCode, reasonCode);
                                // The mask is hidden again by the fail callback, or by the success
                                // callback whatever it reports.
                                showProgressMask(true);
                            } else {
                                ToastUtil.show(AbnormalFeedbackActivity.this, "提交失败,请重试", 1000);
                            }

                        } else {
                            ToastUtil.show(AbnormalFeedbackActivity.this, "请选择后再提交", 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(AbnormalFeedbackActivity.this, "请选择后再提交", 1000);
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.abnormal_feedback_titlebar);
            mTitleBarView.updateLeftButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Runs the base-class helper before closing, the same step taken after a
                    // successful submit.
                    mStationUtils.beforeActivityFinish(AbnormalFeedbackActivity.this);
                    finish();
                }
            });
        }
    }

    /**
     * The presenter gets its view first so its callbacks can reach this activity; views are then
     * looked up before the methods that use them.
     */
    private void initUI() {
        mPresenter.setView(this);
        findView();
        initTitleBar();
        initView();
        initSubmitButton();
    }

    private void initView() {
        // Both listeners only tell the adapter which row to highlight. The value sent on submit
        // comes from the list's own checked position, which single choice mode updates when a row
        // is clicked.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listAdapter.setSelectItem(position);
                listAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listAdapter.setSelectItem(position);
                listAdapter.notifyDataSetInvalidated();
            }

        });
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // Hands the single feedback presenter to the base activity through a fresh list.
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abnormal_feedback_activity);
        Bundle bundle = getIntent().getExtras();
        try {
            // Long.valueOf throws NumberFormatException for a null or non-numeric string. That
            // skips the remaining reads and the load request, so the lists stay empty while initUI
            // below still sets up the screen.
            stationId = Long.valueOf(bundle.getString("stationId"));
            bizType = bundle.getInt("bizType");
            staOrderCode = bundle.getString("staOrderCode");
            mPresenter.getOrderExceptionFeedbackInfo(stationId, bizType, staOrderCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        initUI();

        // Statistics are best effort: any error here is only printed. The station id used is the
        // runtime one, not the intent extra, and it is added only when non-empty and not "-1".
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            String stationId = MilavanRuntime.getInstance().getStationId();
            if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                map.put("stationId",
                        stationId);
            }
            MilavanStatistics.ctrlClick("AbnormalFeedbackActivity", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    @Override
    public void onRequestListSuccess(@Nullable MBPostFeedBackInfoMtop mBPostFeedBackInfoMtop) {
        showProgressMask(true);
        // A null result leaves the lists and their visibility untouched, and the mask is still
        // hidden at the end.
        if(mBPostFeedBackInfoMtop!=null){
            historyInfo = mBPostFeedBackInfoMtop.getHistoryInfo();
            reasons = mBPostFeedBackInfoMtop.getReasons();
            // The history list and the tips text are made visible only here, and only when their
            // data is non-empty; this activity never hides them again.
            if (historyInfo != null && historyInfo.size() != 0) {
                mReasonListView.setVisibility(View.VISIBLE);
            }
            if (reasons != null && reasons.size() != 0) {
                mTipsTextView.setVisibility(View.VISIBLE);
            }
            initList();
        }
        showProgressMask(false);
    }

    @Override
    public void onSubmitFeedBackSuccess(boolean isSuccess) {
        // Only a true result closes the screen; false is reported like a failed submit.
        if (isSuccess) {
            showProgressMask(false);
            ToastUtil.show(AbnormalFeedbackActivity.this, "提交成功", 1000);
            mSubmitFeed.setEnabled(true);
            mStationUtils.beforeActivityFinish(this);
            finish();
        } else {
            onSubmitFeedBackFail();
        }
    }

    @Override
    public void onSubmitFeedBackFail() {
        // Also reached from onSubmitFeedBackSuccess(false), so both failure paths hide the mask,
        // re-enable submit and show the same retry toast.
        showProgressMask(false);
        mSubmitFeed.setEnabled(true);
        ToastUtil.show(AbnormalFeedbackActivity.this, "提交失败,请重试", 1000);
    }

    @Override
    public List<MBFeedBackReasonDTO> requestList() {
        return reasons;
    }
}
