/*
 * Shows the current account's locally stored sign-up jobs in two tabs, today and yesterday.
 * setData asks OfflineJobManager for jobs in three statuses and splits each list into today's and
 * yesterday's time windows. It then fills one adapter per tab with a header, a title for each
 * status section and a card for each job. Switching tabs or receiving a sign result clears both
 * adapters and calls setData again. Toggling a title only changes card flags in place. The manager
 * is created in onCreate before the first setData call and released in onDestroy.
 */
package com.milavan.station.offline;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.base.BaseActivity;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.callback.ISignUpCallback;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpCommonResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeGroupDTO;
import com.milavan.station.offline.bean.BaseBean;
import com.milavan.station.offline.bean.BeanCard;
import com.milavan.station.offline.bean.BeanHeader;
import com.milavan.station.offline.bean.BeanOfflineJob;
import com.milavan.station.offline.bean.BeanTitle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OfflineSignUpActivity extends BaseActivity implements ISignUpCallback {
    /**
     * Created in onCreate and used for every job query, retry and status update in this class;
     * destroyed in onDestroy.
     */
    private OfflineJobManager mOfflineSignUpUtil;
    private RelativeLayout mRlSectionToday;
    private RelativeLayout mRlSectionYesterday;
    private TextView mTvSectionToday;
    private TextView mTvSectionYesterday;
    private TextView mTvTipsToday;
    private TextView mTvTipsYesterday;
    private View mViewToday;
    private View mViewYesterday;
    private View mVClose;
    private RecyclerView mRvListToday;
    private OfflineSignUpAdapter mAdapterToday;
    private RecyclerView mRvListYesterday;
    private OfflineSignUpAdapter mAdapterYesterday;

    /**
     * Keeps jobs whose time lies in the half-open range [start, end) and preserves their input
     * order. A job stamped exactly at end is left out, so two windows that share a boundary cannot
     * both count it. An empty input gives an empty list.
     */
    private List<BeanOfflineJob> getJobByTime(List<BeanOfflineJob> allJob, long start, long end){
        List<BeanOfflineJob> retList = new ArrayList<>();
        for (BeanOfflineJob job : allJob){
            long time = job.time;
            if (time >= start && time < end){
                retList.add(job);
            }
        }
        return retList;
    }

    /**
     * Needs setContentView to have run first, since every field here comes from findViewById.
     */
    private void initView(){
        mRlSectionToday = findViewById(R.id.rl_section_today);
        mRlSectionYesterday = findViewById(R.id.rl_section_yesterday);

        mTvSectionToday = findViewById(R.id.tv_section_today);
        mTvSectionYesterday = findViewById(R.id.tv_section_yesterday);
        mTvTipsToday = findViewById(R.id.tv_section_today_tips);
        mTvTipsYesterday = findViewById(R.id.tv_section_yesterday_tips);

        mViewToday = findViewById(R.id.v_today);
        mViewYesterday = findViewById(R.id.v_yesterday);

        mVClose = findViewById(R.id.tv_close);

        //default
        mTvSectionToday.setTextColor(Color.parseColor("#005BE5"));
        mTvSectionYesterday.setTextColor(Color.parseColor("#292C35"));

        mViewToday.setVisibility(View.VISIBLE);
        mViewYesterday.setVisibility(View.INVISIBLE);

        // Each tab has its own list and adapter, and setData fills both of them whichever tab is
        // showing.
        mRvListToday = findViewById(R.id.rv_list_today);
        mAdapterToday = new OfflineSignUpAdapter(this);
        mRvListToday.setLayoutManager(new LinearLayoutManager(this));
        mRvListToday.setAdapter(mAdapterToday);

        mRvListYesterday = findViewById(R.id.rv_list_yesterday);
        mAdapterYesterday = new OfflineSignUpAdapter(this);
        mRvListYesterday.setLayoutManager(new LinearLayoutManager(this));
        mRvListYesterday.setAdapter(mAdapterYesterday);
    }

    private void registerListener(){
        mVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlSectionToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows today's list, hides yesterday's and moves the highlight to today.
                mRvListToday.setVisibility(View.VISIBLE);
                mRvListYesterday.setVisibility(View.GONE);

                mTvSectionToday.setTextColor(Color.parseColor("#005BE5"));
                mTvSectionYesterday.setTextColor(Color.parseColor("#292C35"));

                mViewToday.setVisibility(View.VISIBLE);
                mViewYesterday.setVisibility(View.INVISIBLE);

                // Both adapters are emptied so that setData rebuilds them from scratch, header
                // included.
                mAdapterToday.clearItems();
                mAdapterYesterday.clearItems();

                setData();
            }
        });

        mRlSectionYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the today handler with the lists and highlight swapped; both adapters
                // are still cleared and reloaded.
                mRvListToday.setVisibility(View.GONE);
                mRvListYesterday.setVisibility(View.VISIBLE);

                mTvSectionToday.setTextColor(Color.parseColor("#292C35"));
                mTvSectionYesterday.setTextColor(Color.parseColor("#005BE5"));

                mViewToday.setVisibility(View.INVISIBLE);
                mViewYesterday.setVisibility(View.VISIBLE);

                mAdapterToday.clearItems();
                mAdapterYesterday.clearItems();

                setData();
            }
        });

        // Today's title toggles go through the one-argument overload, which targets mAdapterToday.
        // Yesterday's handler passes its own adapter instead.
        mAdapterToday.setSpecialClickListener(new OfflineSignUpAdapter.OnSpecialItemClickListener() {
            @Override
            public void onTitleToggled(int localTitleBelong, boolean localCollapse) {
                setCardVisibleByTitle(localTitleBelong, localCollapse);
            }

            @Override
            public void onRetryClicked(BeanCard card) {
                //重试
                mOfflineSignUpUtil.retryJob(card.job);
            }
        });

        mAdapterYesterday.setSpecialClickListener(new OfflineSignUpAdapter.OnSpecialItemClickListener() {
            @Override
            public void onTitleToggled(int localTitleBelong, boolean localCollapse) {
                setCardVisibleByTitle(mAdapterYesterday, localTitleBelong, localCollapse);
            }

            @Override
            public void onRetryClicked(BeanCard card) {
                //重试
                mOfflineSignUpUtil.retryJob(card.job);
            }
        });
    }

    private void setCardVisibleByTitle(int localTitleBelong, boolean localCollapse){
        setCardVisibleByTitle(mAdapterToday, localTitleBelong, localCollapse);
    }

    /**
     * Walks the adapter's items looking for cards whose localTitleBelong matches the toggled
     * section type. The first matching card's index is recorded and its flag left unchanged; only
     * later matches get localCollapse. Example: for section 1 with cards at positions 2, 3 and 4,
     * only 3 and 4 change. The whole list is then redrawn. If getItems returns null, nothing
     * happens.
     */
    private void setCardVisibleByTitle(OfflineSignUpAdapter adapter, int localTitleBelong, boolean localCollapse){
        int firstCardIdx = -1;
        if (adapter.getItems() != null) {
            int len = adapter.getItems().size();
            for (int i = 0; i < len; i++) {
                if (adapter.getItems().get(i) instanceof BeanCard) {
                    if (((BeanCard) adapter.getItems().get(i)).localTitleBelong == localTitleBelong) {
                        if (firstCardIdx != -1) {
                            ((BeanCard) adapter.getItems().get(i)).localCollapse = localCollapse;
                        } else {
                            firstCardIdx = i;
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void setData(){
        //判断今天，昨天
        List<BeanOfflineJob> allJob1 = mOfflineSignUpUtil.filterJobsByAccount(mOfflineSignUpUtil.queryJobsByStatus(1000111), String.valueOf(MilavanRuntime.getInstance().getCnAccountId()));
        // Each status list is filtered to the current account id as a string. 1000113 and 1000114
        // are the statuses onGetSignUpCommonResult writes after success and failure.
        List<BeanOfflineJob> allJob2 = mOfflineSignUpUtil.filterJobsByAccount(mOfflineSignUpUtil.queryJobsByStatus(1000113), String.valueOf(MilavanRuntime.getInstance().getCnAccountId()));
        List<BeanOfflineJob> allJob3 = mOfflineSignUpUtil.filterJobsByAccount(mOfflineSignUpUtil.queryJobsByStatus(1000114), String.valueOf(MilavanRuntime.getInstance().getCnAccountId()));

        Calendar c = Calendar.getInstance();
        // Builds midnight strings as "year-month-day 00:00:00", adding 1 because Calendar months
        // count from zero. next is a clone, so adding a day does not move c. Adding to DAY_OF_YEAR
        // carries across month and year ends, so day 31 of a 31-day month becomes day 1 of the
        // next month.
        String start_today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " 00:00:00";
        Calendar next = (Calendar) c.clone();
        next.add(Calendar.DAY_OF_YEAR, 1);
        String end_today = next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1) + "-" + next.get(Calendar.DATE) + " 00:00:00";

        // c moves back one day so that the strings below describe yesterday.
        c.add(Calendar.DAY_OF_YEAR, - 1);

        String start_yesterday = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " 00:00:00";
        String end_yesterday = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " 23:59:59";

        // The strings are parsed into longs that getJobByTime compares with job.time. Today's
        // window is [startToday, endToday), and yesterday's runs from startYesterday up to
        // startToday, because endYesterday is parsed from start_today.
        long startToday = OfflineJobManager.parseDateTime(start_today);
        long endToday = OfflineJobManager.parseDateTime(end_today);
        long startYesterday = OfflineJobManager.parseDateTime(start_yesterday);
        long endYesterday = OfflineJobManager.parseDateTime(start_today);

        //分类
        List<BeanOfflineJob> job1 = getJobByTime(allJob1, startToday, endToday);
        List<BeanOfflineJob> job2 = getJobByTime(allJob2, startToday, endToday);
        List<BeanOfflineJob> job3 = getJobByTime(allJob3, startToday, endToday);

        List<BeanOfflineJob> job4 = getJobByTime(allJob1, startYesterday, endYesterday);
        List<BeanOfflineJob> job5 = getJobByTime(allJob2, startYesterday, endYesterday);
        List<BeanOfflineJob> job6 = getJobByTime(allJob3, startYesterday, endYesterday);

        // Counts are passed as failed (status 1000114), pending (1000111) and completed (1000113).
        // The lists follow in the positional order that setDataToday expects.
        setDataToday(job3.size(), job1.size(), job2.size(), job1, job2, job3);
        setDataYesterday(job6.size(), job4.size(), job5.size(), job4, job5, job6);

        // The tab tips show the total job count per day: 2 failed, 1 pending and 3 completed show
        // 6.
        int tat = job3.size() + job1.size() + job2.size();
        mTvTipsToday.setText(String.valueOf(tat));

        int tay = job6.size() + job4.size() + job5.size();
        mTvTipsYesterday.setText(String.valueOf(tay));
    }

    /**
     * Inserts a header carrying the three counts, then builds sections in the order failed (type
     * 1), pending (type 2) and completed (type 0). Titles read "update failed N", "pending update
     * N" and "update completed N". The section type becomes each card's localTitleBelong, which
     * title toggles match against.
     */
    private void setDataToday(int failNum, int pendingNum, int succNum, List<BeanOfflineJob> job1, List<BeanOfflineJob> job2, List<BeanOfflineJob> job3) {
        BeanHeader header = new BeanHeader();
        header.localType = 0;
        header.countFailed = failNum;
        header.countPending = pendingNum;
        header.countSuccess = succNum;

        mAdapterToday.addItem(header, 0);

        List<BaseBean> dataList = new ArrayList<>();
        dataList.addAll(setSectionData("更新失败 " + failNum + " 个", 1, job3));
        dataList.addAll(setSectionData("待更新 " + pendingNum + " 个", 2, job1));
        dataList.addAll(setSectionData("完成更新 " + succNum + " 个", 0, job2));

        mAdapterToday.setItems(dataList, false);
    }

    /**
     * Same build as setDataToday, aimed at the yesterday adapter.
     */
    private void setDataYesterday(int failNum, int pendingNum, int succNum, List<BeanOfflineJob> job1, List<BeanOfflineJob> job2, List<BeanOfflineJob> job3) {
        BeanHeader header = new BeanHeader();
        header.localType = 0;
        header.countFailed = failNum;
        header.countPending = pendingNum;
        header.countSuccess = succNum;

        mAdapterYesterday.addItem(header, 0);

        List<BaseBean> dataList = new ArrayList<>();
        dataList.addAll(setSectionData("更新失败 " + failNum + " 个", 1, job3));
        dataList.addAll(setSectionData("待更新 " + pendingNum + " 个", 2, job1));
        dataList.addAll(setSectionData("完成更新 " + succNum + " 个", 0, job2));

        mAdapterYesterday.setItems(dataList, false);
    }

    /**
     * Returns the title followed by one card per job. An empty job list still yields a title
     * showing a count of 0.
     */
    private List<BaseBean> setSectionData(String sectionTitle, int sectionType, List<BeanOfflineJob> data) {
        List<BaseBean> list = new ArrayList<>();
        list.add(addTitle(sectionTitle, sectionType));
        for (BeanOfflineJob j : data) {
            list.add(addCard(sectionType, j));
        }

        return list;
    }

    /**
     * Cards use localType 2, distinct from titles (1) and the header (0). A card shows the mail
     * number, a "sign time" label with the formatted job time and a "sign method" label.
     */
    public BeanCard addCard(int type, BeanOfflineJob job) {
        BeanCard c = new BeanCard();
        c.job = job;
        c.localType = 2;
        c.title = job.mailNo;
        c.time = "签收时间：" + OfflineJobManager.formatTime(job.time, null);

        c.method = "签收方式：" + job.localPickUpMethodDesc;
        c.localTitleBelong = type;

        return c;
    }

    public BeanTitle addTitle(String title, int type) {
        BeanTitle b = new BeanTitle();
        b.localType = 1;
        b.localTitleType = type;
        b.title = title;

        return b;
    }

    /**
     * Order matters: the layout must exist before initView, the views and adapters before
     * registerListener, and the manager before setData. This activity is passed for both manager
     * arguments and, as the ISignUpCallback, receives its results below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_signup);
        mOfflineSignUpUtil = new OfflineJobManager(this, this);
        initView();
        registerListener();
        setData();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mOfflineSignUpUtil.destroy();
    }

    /**
     * Not used by this screen; it does nothing.
     */
    @Override
    public void onGetSignUpType(List<SendHomeSignUpTypeGroupDTO> result, String taskId) {

    }

    @Override
    public void onGetSignUpResult(SendHomeSignUpResultDTO result, String taskId) {

    }

    /**
     * Success is counted only when getSuccess equals the string "true". Otherwise, or when result
     * is null, a toast reports the failure and the job is marked 1000114. taskId serves as both
     * the waybill number shown and the key for updateJobStatus.
     */
    @Override
    public void onGetSignUpCommonResult(SendHomeSignUpCommonResultDTO result, String taskId, String msg) {
        if (result != null) {
            if ("true".equals(result.getSuccess())) {
                //签收成功，修改状态
                ToastUtil.show(this, "签收成功");
                mOfflineSignUpUtil.updateJobStatus(taskId, 1000113);
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(this, "签收失败" + " 运单号： " + taskId + " msg： " + msg);
                } else {
                    ToastUtil.show(this, "签收失败" + " 运单号： " + taskId);
                }
                mOfflineSignUpUtil.updateJobStatus(taskId, 1000114);

            }
        } else {
            ToastUtil.show(this, "签收失败：" + msg);
            mOfflineSignUpUtil.updateJobStatus(taskId, 1000114);
        }

        // Both tabs are rebuilt so that counts and sections reflect the changed status.
        mAdapterToday.clearItems();
        mAdapterYesterday.clearItems();
        setData();
    }

    /**
     * The remaining callbacks are left empty; this screen reacts only to the common sign result.
     */
    @Override
    public void onGetCheckSignUpWhiteResult(boolean result, String taskId) {

    }

    @Override
    public void onGetSignUpByInstanceIdResult(SendHomeSignUpByInstanceIdListResultDTO result, String taskId) {

    }

    @Override
    public void onAddOrDeleteSignUpLabel(String actionType, boolean result, String taskId, String msg) {

    }
}
