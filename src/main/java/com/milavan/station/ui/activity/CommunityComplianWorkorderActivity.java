/*
 * Shows complaint work orders in two tabs, a to-do list and a full list, above a bar showing the
 * date range the lists cover. onCreate binds the views, fills in a default seven-day range and
 * selects the to-do tab through a simulated click, which both slides the cursor and installs the
 * list fragment. The range lives in the mRequest fields, which switchTabContent reads each time it
 * builds a fragment. Tapping the range bar opens the calendar selector for a result, and that
 * result rewrites the fields, refreshes the labels and rebuilds the fragment for whichever tab is
 * selected.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.activity.fragment.CommunityComplainWorkorderFragment;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.widgets.calender.CalendarSelectorActivity;
import com.milavan.station.widgets.calender.CalendarUtil;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommunityComplianWorkorderActivity extends BaseRoboFragmentActivity implements
        View.OnClickListener {

    private final static int TODO_TASK = 1;
    private final static int ALL_TASK = 0;

    private TitleBarView mTitleBarView;
    private TextView mTextViewTodo;
    private TextView mTextViewAll;
    private ImageView mCursorImageView;

    private static final int TAB_TYPE_TODO = 1;
    private static final int TAB_TYPE_ALL = 2;

    /**
     * Request codes that onActivityResult uses to tell a returning calendar selection apart from a
     * returning processing screen.
     */
    public static final int REQUEST_CODE_CALENDER = 1;
    public static final int REQUEST_CODE_PROCESS = 2;

    private boolean isTransformRight = false;

    /**
     * Current query range, shared by the picker labels and every fragment built in
     * switchTabContent; the two date strings are written by getDate2SStr or the calendar result
     * and read back by getStr2SDate in updateTimePick.
     */
    public String mRequestStartDate;
    public String mRequestEndDate;
    public int mRequestDayCount;
    public String mRequestStartNick;
    public String mRequestEndNick;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored flag, false when absent, that only chooses which label text the to-do tab shows.
        isTransformRight = SharedPreUtils.getInstance(getApplicationContext()).getBooleanStorage("is_transform_right", false);

        setContentView(R.layout.st_community_complain_workorder_activity);
        mTitleBarView = (TitleBarView) findViewById(R.id.st_community_complain_workorder_titlebar);

        mTextViewTodo = (TextView) findViewById(R.id.st_community_complain_text_todo);
        mTextViewAll = (TextView) findViewById(R.id.st_community_complain_text_all);

        mCursorImageView = (ImageView) findViewById(R.id.st_community_cursor_image_view);
        mStartDateTV = (TextView) findViewById(R.id.st_community_complain_workorder_picker_startdate);
        mStartDateNickTV = (TextView) findViewById(R.id.st_community_complain_workorder_picker_startdate_from);
        mDateCountTV = (TextView) findViewById(R.id.st_community_complain_workorder_picker_datecount);
        mEndDateTV = (TextView) findViewById(R.id.st_community_complain_workorder_picker_enddate);
        mEndDateNickTV = (TextView) findViewById(R.id.st_community_complain_workorder_picker_enddate_from);
        // The views bound here are declared further down; all must be bound before initChooseTime
        // and initTabView write to them.
        mTimePickerLayout = (RelativeLayout) findViewById(R.id.st_community_complain_workorder_picker);


        getWindow().setBackgroundDrawable(null);

        initTitleBar();

        initChooseTime();
        initTabView(TAB_TYPE_TODO);
        initListener();

        setPageName("Page_CNStationWX_Complainlist");
        setSpmCntValue("a2d0i.8283700");
        // The station id is attached to the statistics only when both the station info and its id
        // are non-null.
        if (MilavanRuntime.getInstance().getStationInfo()!=null&&MilavanRuntime.getInstance().getStationInfo().getStationId()!=null) {
            MilavanStatistics.updateSpmUrl("a2d0i.8283700", "stationId", MilavanRuntime.getInstance().getStationInfo().getStationId());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar() {
        mTitleBarView.updateTitle(R.string.st_community_orderlist_title);
    }


    private void initChooseTime() {
        Date nowDate = new Date();
        // Seven days in milliseconds is 7 * 24 * 3600 * 1000 = 604,800,000, which still fits in an
        // int, so the start date is exactly one week before now.
        Date minusDate = new Date(nowDate.getTime() - 7 * 24 * 3600 * 1000);
        mRequestStartDate = DateUtils.getDate2SStr(minusDate);
        mRequestEndDate = DateUtils.getDate2SStr(nowDate);
        String startDate = DateUtils.getDate2ymdStr(minusDate);
        String endDate = DateUtils.getDate2ymdStr(nowDate);
        // The formatted dates are split on "-" and pieces 1 and 2 become the month and day labels,
        // so each string must contain at least two dashes.
        String[] start = startDate.split("-");
        String[] end = endDate.split("-");

        mStartDateTV.setText(start[1] + "月" + start[2] + "日");
        mEndDateTV.setText(end[1] + "月" + end[2] + "日");
        // The count is fixed here because the default range above is always seven days.
        mDateCountTV.setText("共7天");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String endNick = CalendarUtil.getWeekName(calendar);
        Calendar dateNick = Calendar.getInstance();
        dateNick.setTime(new Date(nowDate.getTime() - 7 * 24 * 3600 * 1000));
        String startNick = CalendarUtil.getWeekName(dateNick);
        mStartDateNickTV.setText(startNick);
        mEndDateNickTV.setText(endNick);
    }

    private void initTabView(int tabTypeTodo) {

        // Either way the label is set before the simulated click below, so the tab shows its final
        // text from the start.
        if(isTransformRight) {
            mTextViewTodo.setText(R.string.st_community_orderlist_tab_toconfirm2);
        } else {
            mTextViewTodo.setText(R.string.st_community_orderlist_tab_toconfirm);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // Clicking the already-selected tab does nothing, so the fragment is not rebuilt;
                // the two setSelected calls keep exactly one tab selected.
                if (!v.isSelected()) {
                    mTextViewTodo.setSelected(v == mTextViewTodo);
                    mTextViewAll.setSelected(v == mTextViewAll);

                    if (mTextViewTodo.isSelected()) {
                        switchTabCursorView(TAB_TYPE_TODO);
                        switchTabContent(TAB_TYPE_TODO);
                    } else if (mTextViewAll.isSelected()) {
                        switchTabCursorView(TAB_TYPE_ALL);
                        switchTabContent(TAB_TYPE_ALL);
                    }
                }
            }
        };
        mTextViewTodo.setOnClickListener(onClickListener);
        mTextViewAll.setOnClickListener(onClickListener);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final ViewGroup.LayoutParams layoutParams = mCursorImageView.getLayoutParams();
        // The cursor spans half the screen width, one tab, so on a 1080-pixel-wide display it is
        // 540 pixels.
        layoutParams.width = dm.widthPixels / 2;
        mCursorImageView.setLayoutParams(layoutParams);
        // performClick runs the shared listener above, so the first tab is selected, the cursor
        // placed and the fragment loaded through the same path as a user tap.
        switch (tabTypeTodo){
            case TAB_TYPE_TODO:
                mTextViewTodo.performClick();
                break;
            case TAB_TYPE_ALL:
                mTextViewAll.performClick();
                break;
        }


    }


    /**
     * Slides the tab underline from the other tab's x position to the chosen tab's x position over
     * 250 ms.
     */
    private void switchTabCursorView(int tabType) {
        Animation transAnim = null;
        // Both tabs report x of 0 before layout has run, as on the first call from onCreate; the
        // cursor then jumps without visible motion, staying at 0 for to-do or shifting by its own
        // width for all.
        if (mTextViewTodo.getX() == 0 && mTextViewAll.getX() == 0) {
            if (tabType == TAB_TYPE_TODO) {
                transAnim = new TranslateAnimation(0, 0, 0, 0);
            } else {
                transAnim = new TranslateAnimation(mCursorImageView.getLayoutParams().width, mCursorImageView.getLayoutParams().width, 0, 0);
            }
        } else {
            if (tabType == TAB_TYPE_TODO) {
                transAnim = new TranslateAnimation(mTextViewAll.getX(), mTextViewTodo.getX(), 0, 0);
            } else {
                transAnim = new TranslateAnimation(mTextViewTodo.getX(), mTextViewAll.getX(), 0, 0);
            }
        }
        // A view animation does not move the view itself, so fill-after is needed to keep the
        // cursor drawn at its end position.
        transAnim.setFillAfter(true);
        transAnim.setDuration(250);
        mCursorImageView.startAnimation(transAnim);
    }

    /**
     * Each call builds a fresh fragment carrying the current range and swaps it into the container
     * under one tag, so the list always reflects mRequestStartDate and mRequestEndDate.
     */
    private void switchTabContent(int tabType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentManager.findFragmentByTag(CommunityComplainWorkorderFragment.TAG);
        fragmentManager.findFragmentByTag(CommunityComplainWorkorderFragment.TAG);
        CommunityComplainWorkorderFragment communityComplainWorkorderFragment;

        switch (tabType) {
            case TAB_TYPE_TODO:
                MilavanStatistics.ctrlClick("Page_CNStationWX_Complainlist_todo");
                communityComplainWorkorderFragment = new CommunityComplainWorkorderFragment();
                // The first argument is 1 for the to-do list and 0 for the full list.
                communityComplainWorkorderFragment.setParamter(1L, mRequestStartDate, mRequestEndDate);
                fragmentTransaction.replace(R.id.st_community_complain_worklist_fragment, communityComplainWorkorderFragment, CommunityComplainWorkorderFragment.TAG);
                break;
            case TAB_TYPE_ALL:
                MilavanStatistics.ctrlClick("Page_CNStationWX_Complainlist_all");
                communityComplainWorkorderFragment = new CommunityComplainWorkorderFragment();
                communityComplainWorkorderFragment.setParamter(0L, mRequestStartDate, mRequestEndDate);
                fragmentTransaction.replace(R.id.st_community_complain_worklist_fragment, communityComplainWorkorderFragment, CommunityComplainWorkorderFragment.TAG);
                break;
        }
        // Allowing state loss lets this run from onActivityResult, which can arrive before the
        // activity's state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Closes the activity at once rather than using the default back handling.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a confirmed calendar choice the range fields are replaced before updateTimePick and
        // updateFragment run, since both read them.
        if (requestCode == REQUEST_CODE_CALENDER && resultCode == Activity.RESULT_OK) {
            data.getStringExtra("order_day").split(",");
            mRequestStartDate = data.getStringExtra("start_calander");
            mRequestEndDate = data.getStringExtra("last_calander");
            mRequestDayCount = data.getIntExtra("day_count", 0);
            mRequestStartNick = data.getStringExtra("start_nick");
            mRequestEndNick = data.getStringExtra("last_nick");
            updateTimePick();
            updateFragment();
        }  else if(requestCode == REQUEST_CODE_PROCESS && resultCode == 18) {
            updateFragment();
        }

    }


    @Override
    @Nullable
    public List<BasePresenter> getPresenters() {
        // The activity hands no presenters to its base class.
        return null;
    }



    private TextView mStartDateTV;
    private TextView mDateCountTV;
    private TextView mEndDateTV;
    private TextView mStartDateNickTV;
    private TextView mEndDateNickTV;
    private RelativeLayout mTimePickerLayout;

    private void initListener() {
        mTimePickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MilavanStatistics.ctrlClick("Page_CNStationWX_Complainlist_time");
                // No preselected date is passed, so the selector opens without an order_day extra.
                navToCalender(null, CalendarSelectorActivity.a_4);
            }
        });
    }



    private void navToCalender(@Nullable Date orderDate, int dataFormat) {
        Intent intent = new Intent(this, CalendarSelectorActivity.class);
        // The selector allows choosing within 365 days, and its result comes back to
        // onActivityResult under REQUEST_CODE_CALENDER.
        intent.putExtra("days_of_select", 365);
        if (orderDate != null) {
            intent.putExtra("order_day", DateUtils.getDate2ymdStrMy(orderDate));
        }
        intent.putExtra("choose", dataFormat);
        startActivityForResult(intent, REQUEST_CODE_CALENDER);
    }

    private void updateTimePick() {
        // The stored range strings are parsed back into dates and reformatted for display; the day
        // count and weekday names come straight from the calendar result.
        java.util.Date mBeginDate = DateUtils.getStr2SDate(mRequestStartDate);
        java.util.Date mEndDate = DateUtils.getStr2SDate(mRequestEndDate);
        String sinceDate = DateUtils.getDate2ymdTimePick(mBeginDate);
        String lastDate = DateUtils.getDate2ymdTimePick(mEndDate);
        mStartDateTV.setText(sinceDate);
        mEndDateTV.setText(lastDate);
        mDateCountTV.setText("共" + mRequestDayCount + "天");
        mStartDateNickTV.setText(mRequestStartNick);
        mEndDateNickTV.setText(mRequestEndNick);
    }

    /**
     * Rebuilds the list for whichever tab is selected, so a new range applies without changing
     * tabs; if neither tab is selected nothing is reloaded.
     */
    private void updateFragment() {
        if (mTextViewTodo.isSelected()) {
            switchTabContent(TAB_TYPE_TODO);
        } else if (mTextViewAll.isSelected()) {
            switchTabContent(TAB_TYPE_ALL);
        }
    }

}
