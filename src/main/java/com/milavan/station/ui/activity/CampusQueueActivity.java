/*
 * Runs the campus call-number pickup screen, which lists queued people with their orders, calls
 * the next person, skips a person, and picks out the orders the staff have ticked. The buttons and
 * the queue entry point into the adapter start requests on the shared QueuePickupAPI instance.
 * Each response comes back through a QueuePickupMtopCallback method on this activity. Every
 * response handler updates the shared list mNoDataList, which the adapter also reads. It then
 * refreshes the call button text, the empty view and the batch button count. The listener is
 * registered in onCreate and cleared in onDestroy.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.QueuePickupAdapter;
import com.milavan.station.customview.adapter.callback.QueuePickupMtopCallback;
import com.milavan.station.customview.view.QueueListViewDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.QueueLostData;
import com.milavan.station.mtop.business.datamodel.QueuePickupModel;
import com.milavan.station.mtop.business.datamodel.QueuePickupSingleData;
import com.milavan.station.mtop.pickup.QueuePickupAPI;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.LoadingDialog2;

/**
 * 校园版取件 页面
 *
 */
public class CampusQueueActivity extends Activity implements QueuePickupMtopCallback, QueuePickupAdapter.IQueueAdapterPassNumber {

    private TitleBarView mTitleBarView;
    private ListView mQueuePickupListview;
    private Button mBatchPickUpBtn;
    private Button mCallNumberBtn;
    /**
     * Backing list handed to the adapter in initView; it is only mutated in place and followed by
     * notifyDataSetChanged, so reassigning it would detach the adapter.
     */
    private List<QueuePickupSingleData> mNoDataList = new ArrayList<QueuePickupSingleData>();
    private QueuePickupAdapter mListAdapter;
    /**
     * Remaining queue count as last reported by the server; shown on the call button by
     * updateCallNextString.
     */
    private int mRemainedQueueNum;
    /**
     * Stays null until the ViewStub is first inflated in showEmptyViewIfNeed, so callers check it
     * before hiding it.
     */
    private View mEmptyView;
    /**
     * Holds the queue id between the lostQueue request and its onLostQueue response, where it
     * picks the entry to remove; reset to "" after a match or a failed request.
     */
    private String passNumberId;//过号操作队列ID

    /**
     * Both counts are recomputed from scratch by setToBatchPickupTasks and shown as
     * "(selected/all)" on the batch button.
     */
    private int mAllTasks;//所有任务数
    private int mSelectTasks;//已选任务数
    /**
     * Scratch objects rebuilt on every button text update; they carry no state between calls.
     */
    private Spannable mTextSpan;
    private StringBuilder mTempStringBuilder;

    protected LoadingDialog2 mProgressDialog;

    /**
     * Kept in a field so the dismiss callback created with it can close the same dialog instance.
     */
    private QueueListViewDialog timeOutDilog; //批量完成提示弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue_number_activity);
        // Registered before getData so the first query response is delivered to this activity.
        QueuePickupAPI.getInstance().setListener(this);
        initTitlebarView();
        initView();
        getData();
        try{
            // Wrapped so a failure in the statistics call cannot stop the screen from opening.
            MilavanStatistics.ctrlClick("CampusQueueActivity",new HashMap<String, String>());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitlebarView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.queue_titlebar);
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle("叫号");
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back button reports RESULT_OK to the caller before closing.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void initView() {
        mQueuePickupListview = (ListView) findViewById(R.id.queue_item_parent_listview);
        // The adapter receives the same list instance, so changes to mNoDataList show up after
        // notifyDataSetChanged.
        mListAdapter = new QueuePickupAdapter(this, mNoDataList);
        mListAdapter.setListener(this);
        mQueuePickupListview.setAdapter(mListAdapter);

        mBatchPickUpBtn = (Button) findViewById(R.id.queue_bch_pick_up);
        mBatchPickUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 批量出库
                batchPickupRequest();
            }
        });
        mCallNumberBtn = (Button) findViewById(R.id.queue_call_btn);
        mCallNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//call next
                getProgressDialog().showLoading();
                // The result arrives in onCallNext, which dismisses the loading dialog shown just
                // before.
                QueuePickupAPI.getInstance().callNext();
            }
        });
    }

    /**
     * 获取校园信息
     */
    private void getData() {
        getProgressDialog().showLoading();
        // The answer arrives in onQueueQueryData, or in onRequestFail on error.
        QueuePickupAPI.getInstance().questAllNumber();
    }

    @Override
    public void lostQueue(String passNumberId) {
        getProgressDialog().showLoading();
        // Stored before the request so onLostQueue can find which row to drop.
        this.passNumberId = passNumberId;
        QueuePickupAPI.getInstance().lostQueue(passNumberId);
    }

    @Override
    public void onChecked() {
        // A tick changed in the adapter, so the selected and total order counts are recounted.
        setToBatchPickupTasks();
    }

    /**
     * 获取数据回调
     *
     * @param model
     */
    @Override
    public void onQueueQueryData(QueuePickupModel model) {
        getProgressDialog().dismissLoading();
        // The remaining count is only taken when the business call succeeded; the list below is
        // used whenever it is non-empty.
        if (model.isBizSuccess()) {
            mRemainedQueueNum = model.getRemainedQueueNum();//获取剩余多少
            updateCallNextString(mRemainedQueueNum);
        }
        if (model.getUserQueueInfoList() != null && model.getUserQueueInfoList().size() > 0) {
            // Entries are appended, not replaced, so the batch paths clear the list with setEmpty
            // before calling getData again.
            mNoDataList.addAll(model.getUserQueueInfoList());
            mListAdapter.notifyDataSetChanged();
            updateCallNextString(mRemainedQueueNum);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            mQueuePickupListview.setVisibility(View.VISIBLE);
        }
        showEmptyViewIfNeed();
        setToBatchPickupTasks();
    }

    @Override
    public void onCallNext(QueuePickupModel model) {
        getProgressDialog().dismissLoading();
        if (model != null) {//call next
            mRemainedQueueNum = model.getRemainedQueueNum();
            updateCallNextString(mRemainedQueueNum);
            // An empty list in the reply means nobody was waiting, which is reported with a toast.
            if (model.getUserQueueInfoList() != null && model.getUserQueueInfoList().size() > 0) {
                mNoDataList.addAll(model.getUserQueueInfoList());
                mListAdapter.notifyDataSetChanged();
                updateCallNextString(mRemainedQueueNum);
                // Scrolls to the last row so the person just called is visible.
                mQueuePickupListview.setSelection(mNoDataList.size() - 1);
            } else {
                ToastUtil.show(CampusQueueActivity.this, "当前没有排队的人");
            }
        }
        showEmptyViewIfNeed();
        setToBatchPickupTasks();
    }

    @Override
    public void onLostQueue(QueueLostData model) {
        getProgressDialog().dismissLoading();
        if (model != null) {
            if (model.isBizSuccess()) {
                mRemainedQueueNum = model.getRemainedQueueNum();
                if (mNoDataList != null) {
                    for (int i = 0; i < mNoDataList.size(); i++) {
                        // Removes only the first entry whose queue id matches the stored one; with
                        // no match nothing is removed and no toast is shown.
                        if (mNoDataList.get(i).getQueueId().equals(passNumberId)) {
                            mNoDataList.remove(i);
                            mListAdapter.notifyDataSetChanged();
                            updateCallNextString(mRemainedQueueNum);
                            // Cleared so a later response cannot match the same id again.
                            passNumberId = "";
                            ToastUtil.show(this, "过号成功");
                            break;
                        }
                    }
                }
            } else {
                ToastUtil.show(this, "过号失败");
            }
        }
        showEmptyViewIfNeed();
        setToBatchPickupTasks();
    }

    /**
     * 批量出库回调
     *
     * @param model
     */
    @Override
    public void onQueueBatchPickupData(QueuePickupModel model) {
        getProgressDialog().dismissLoading();
        if (model != null) {
            mRemainedQueueNum = model.getRemainedQueueNum();
            updateCallNextString(mRemainedQueueNum);
            // A non-empty list here holds the entries that could not be picked out; they are shown
            // in a dialog, and the list is cleared and reloaded only after it is dismissed.
            if (model.getUserQueueInfoList() != null && model.getUserQueueInfoList().size() > 0) {
                //不能出库的暂时
                timeOutDilog = new QueueListViewDialog(CampusQueueActivity.this,
                        model,
                        //callback
                        new QueueListViewDialog.IDismissListener() {
                            @Override
                            public void onDismiss() {
                                ToastUtil.show(CampusQueueActivity.this, "已清空");
                                timeOutDilog.dismiss();
                                // Clears the list before getData because onQueueQueryData appends
                                // to it.
                                setEmpty();
                                getData();
                            }
                        });
                timeOutDilog.show();

            } else {
                ToastUtil.show(CampusQueueActivity.this, "批量出库成功");
                // Full success takes the same clear-then-reload path without the dialog.
                setEmpty();
                getData();
            }
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onRequestFail() {
        getProgressDialog().dismissLoading();
        // Dropping the pending id keeps a stale skip request from matching a row later.
        passNumberId = "";
        ToastUtil.show(this, "请求失败");
        showEmptyViewIfNeed();
    }

    private void showEmptyViewIfNeed() {
        if (mNoDataList.size() == 0) {
            mQueuePickupListview.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so the inflated view is kept and reused
            // afterwards.
            if (mEmptyView == null)
                mEmptyView = ((ViewStub) findViewById(R.id.queue_empty_viewstub)).inflate();
            mEmptyView.setVisibility(View.VISIBLE);
            // An empty list shows "(0/0)" and disables the batch button.
            updateBatchPickupBtnString(0, 0);
        } else {
            mQueuePickupListview.setVisibility(View.VISIBLE);
            if (mEmptyView != null)
                mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置批量出库按钮字样
     */
    private void setToBatchPickupTasks() {
        // Counters are reset so repeated calls do not add onto older totals.
        mAllTasks = 0;//初始化所以数值
        mSelectTasks = 0;
        if (mNoDataList.size() > 0) {
            QueuePickupSingleData model;
            for (int i = 0; i < mNoDataList.size(); i++) {
                model = mNoDataList.get(i);
                // Every order of every entry counts toward the total; only orders whose isPickout
                // is true count as selected. For example, entries with 3 and 2 orders and one
                // ticked order give (1/5).
                mAllTasks += model.getUserCollectOrderInfoList().size();
                for (int j = 0; j < model.getUserCollectOrderInfoList().size(); j++) {
                    if (model.getUserCollectOrderInfoList().get(j).isPickout()) {
                        mSelectTasks++;
                    }
                }
            }
        }
        updateBatchPickupBtnString(mSelectTasks, mAllTasks);
    }

    private void updateBatchPickupBtnString(int remineCount, int totalCount) {
        //按钮不存在时直接返回
        if (mBatchPickUpBtn == null) {
            return;
        }
        mTempStringBuilder = new StringBuilder();
        mTempStringBuilder.append("批量出库");
        // With 2 selected of 5 the text is the four-character label plus "(2/5)", nine characters
        // in all, so the big style covers 0 to 4 and the count style covers 4 to 9.
        mTempStringBuilder.append(String.format("(%d/%d)", remineCount, totalCount));
        mTextSpan = new SpannableString(mTempStringBuilder.toString());
        mTextSpan.setSpan(new TextAppearanceSpan(this, R.style.queue_pickup_main_callbtn_big_style), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextSpan.setSpan(new TextAppearanceSpan(this, R.style.queue_pickup_main_callbtn_remined_style), 4, mTempStringBuilder.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBatchPickUpBtn.setText(mTextSpan, TextView.BufferType.SPANNABLE);
        // The button is enabled only when at least one order is selected; zero selected turns it
        // gray and disables it.
        if (remineCount != 0) {
            mBatchPickUpBtn.setBackgroundColor(getResources().getColor(R.color.home_page_background_blue_color));
            mBatchPickUpBtn.setEnabled(true);
        } else {
            mBatchPickUpBtn.setBackgroundColor(getResources().getColor(R.color.gray8));
            mBatchPickUpBtn.setEnabled(false);
        }
    }

    /**
     * 显示字符串
     */
    private void updateCallNextString(int remineCount) {
        if (mCallNumberBtn == null) {
            return;
        }
        mTempStringBuilder = new StringBuilder();
        mTempStringBuilder.append("叫号");
        mTempStringBuilder.append(String.format("(剩余%d)", remineCount));
        mTextSpan = new SpannableString(mTempStringBuilder.toString());
        // The first span covers the two-character label and the second covers "(剩余N)" up to the
        // end; for N = 3 that is 2 to 7.
        mTextSpan.setSpan(new TextAppearanceSpan(this, R.style.queue_pickup_main_callbtn_big_style), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextSpan.setSpan(new TextAppearanceSpan(this, R.style.queue_pickup_main_callbtn_remined_style), 2, mTempStringBuilder.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCallNumberBtn.setText(mTextSpan, TextView.BufferType.SPANNABLE);
        // Calling is disabled once five or more entries are on screen and enabled again when the
        // list drops below five.
        if (mNoDataList.size() >= 5)
            mCallNumberBtn.setEnabled(false);
        else
            mCallNumberBtn.setEnabled(true);
    }

    /**
     * 批量出库
     */
    private void batchPickupRequest() {
        getProgressDialog().showLoading();
        try {
            // The adapter's current selection is serialized to JSON with fastjson and sent only
            // when it is non-null and non-empty; the reply comes to onQueueBatchPickupData.
            if (mListAdapter != null && mListAdapter.getPickupMode() != null) {
                if (mListAdapter.getPickupMode().size() > 0) {
                    String jsonString = JSON.toJSONString(mListAdapter.getPickupMode());
                    QueuePickupAPI.getInstance().batchPickup(jsonString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没数据的时候做操作按钮的控制
     */
    private void setEmpty() {
        mNoDataList.clear();
        mNoDataList.removeAll(mNoDataList);
        mListAdapter.notifyDataSetChanged();
        showEmptyViewIfNeed();
    }

    private LoadingDialog2 getProgressDialog() {
        // The loading dialog is created on first use and then shared by every request.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog2(this);
        }
        return mProgressDialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The API is a shared singleton, so the listener is cleared to stop responses from
        // reaching a destroyed activity.
        QueuePickupAPI.getInstance().setListener(null);
        super.onDestroy();
    }

}
