/*
 * Shows a station's list of pre-check-in parcel orders and lets staff either store or return every
 * parcel for one recipient. PreCheckInPresenter loads the pages and reports back through the
 * ICommunityPreCheckInListView callbacks, which feed the adapter and the empty, count and progress
 * views. Tapping a row asks the presenter for that recipient's parcel count and opens a confirm
 * dialog; onShowUserMsgCount later fills that same dialog. Either dialog button sends a batch
 * request and then schedules a full presenter reset one second later. Pull-to-refresh, the empty
 * view's reload and the refresh runnable all restart loading through mPresenter.reset().
 */
package com.milavan.station.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.customview.adapter.WXCNBaseAdapter;
import com.milavan.station.customview.adapter.callback.IAdapterCallback;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.WXEmptyResultView;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.ICommunityPreCheckInListView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.PreCheckInPresenter;
import com.milavan.station.utils.ToastUtil;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrDefaultHandler;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CommunityPreCheckInActivity extends BaseRoboActivity implements IAdapterCallback, WXEmptyResultView.ReloadListener, ICommunityPreCheckInListView {

    private final static String TAG = CommunityPreCheckInActivity.class.getSimpleName();
    /**
     * One shared runnable instance, so repeated refreshPage calls post the same object, and
     * onDestroy can drop all of them by clearing the handler.
     */
    protected Runnable refreshPageRunnable = new RefreshPageRunnable();
    /**
     * Created during field initialization on the thread that builds the activity, so delayed
     * refresh tasks run on that thread's looper.
     */
    protected Handler handler = new Handler();
    /**
     * 下拉刷新容器控件
     */
    PtrBirdFrameLayout mPtrBirdFrameLayout;
    /**
     * 空白提醒视图
     */
    WXEmptyResultView mListEmptyView;
    /**
     * 列表
     */
    ListView mPreCheckInList;
    /**
     * 列表适配器
     */
    private CommunityPreCheckInAdapter mPreCheckInAdapter;
    @Nullable
    public List<MBPSOrderResponse> mList = new ArrayList<>();
    @Nullable
    private PreCheckInPresenter mPresenter = new PreCheckInPresenter();
    /**
     * 消息条数
     */

    private int mTotolNum;
    TextView mMsgCountTv;
    CustomDialog customDialog;
    private TitleBarView mTitleBarView;
    TextView dialogTipTv,noMoneyTipTv;

    /**
     * Last per-recipient summary from onShowUserMsgCount; it is stored only, and the dialog text
     * is set directly from the callback argument.
     */
    private CNStationPreCheckInMtopData userPreCheckInMtopData;

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        // Returns a fresh one-element list on every call, holding whatever mPresenter refers to at
        // that moment.
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_community_precheckin_activity);
        // The view is attached before initUI, so presenter callbacks triggered by setup already
        // have a target.
        mPresenter.setView(this);
        initUI();
    }

    private void initUI() {
        findView();
        initTitleBar();
        initTListView();
    }

    private void findView() {
        // 标题栏和消息条数
        mTitleBarView = findViewById(R.id.st_community_precheckin_title);
        mMsgCountTv = findViewById(R.id.st_community_precheckin_count_tv);
        mMsgCountTv.setVisibility(View.VISIBLE);//设置可见

    }

    private void initTitleBar() {
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.community_pre_checkin_title);
        }
    }

    /**
     * ListView
     */
    private void initTListView() {
        // Pull-to-refresh, the empty view and the row click handling are all wired here.
        // mPreCheckInAdapter must exist before any refresh begins, because onRefreshBegin calls it
        // without a null check.
        mPtrBirdFrameLayout = findViewById(R.id.st_community_precheckin__ptr_frame_layout);
        mListEmptyView = findViewById(R.id.st_community_precheckin_frag_empty);
        mPreCheckInList = findViewById(R.id.st_community_precheckin_list_frag_listview);
        // 下拉刷新
        mPtrBirdFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the library's default check says the list content
                // can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPreCheckInList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // load first page data
                mPreCheckInAdapter.reset(false);
                // The adapter is reset before the presenter, so old rows are cleared before the
                // first page is requested again. mPresenter may already be null after onDestroy.
                if (mPresenter != null) {
                    mPresenter.reset();
                }
            }
        });

        mListEmptyView.emptyLayoutOnlyAnnotation("暂时没有运单", R.drawable.libs_sendrecord_empty_normal_pic);
        mPreCheckInList.setEmptyView(mListEmptyView);
        // The activity is passed as both the context and the IAdapterCallback, so adapter paging
        // events end up in onLoadNewPage.
        mPreCheckInAdapter = new CommunityPreCheckInAdapter(this, this);
        mPreCheckInList.setAdapter(mPreCheckInAdapter);
        // 更新adapter
        mPreCheckInAdapter.notifyDataSetChanged();

        mPreCheckInList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
        // 用户点击的那一条运单
        final Object item = mPreCheckInAdapter.getItem(position);
        // Rows that are not an MBPSOrderResponse, such as an adapter footer, are ignored. For a
        // real order, the count query and the dialog both use the tapped order's receive mobile.
        if (item instanceof MBPSOrderResponse) {
            final MBPSOrderResponse response = (MBPSOrderResponse) mPreCheckInAdapter.getItem(position);
            if(response!=null){
                // 查询该用户的预入库包裹数
                mPresenter.queryUserNumForPreCheckInAPI(MilavanRuntime.getInstance().getStationInfo().getStationId(), response.getReceiveMobile(), MilavanRuntime.getInstance().getUserId());

                // 弹框等待用户确认是否入库
                showRetryQueryStationInfoDialog(response);
            }
        }
            }
        });
    }
    /**
     * 入库确认弹窗
     *
     * @param response 点击的运单
     */
    public void showRetryQueryStationInfoDialog(final MBPSOrderResponse response) {
        if (response != null) {
            // A new dialog and content view are built for each tap. This means the positive button
            // starts enabled again even if an earlier dialog disabled it for low balance.
            View notifyView = LayoutInflater.from(CommunityPreCheckInActivity.this).inflate(R.layout.st_community_precheckin_list_dialog, null);
            customDialog = new CustomDialog.Builder(CommunityPreCheckInActivity.this)
                    .setNoTitlebar(true)
                    .setContentView(notifyView)
                    .setCancelable(true)
                    .setNegativeButton("取消入库", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed first, then the batch return for this
                            // recipient is sent, and a reset is scheduled one second later through
                            // refreshPage.
                            mPresenter.batchSendBackForPreCheckIn(MilavanRuntime.getInstance().getStationInfo().getStationId(),
                                    response.getReceiveMobile(),
                                    MilavanRuntime.getInstance().getUserId());
                            refreshPage();
                        }
                    })
                    .setPositiveButton("确认入库",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Same order of steps as the return button, but it asks the
                                    // presenter to store every parcel for this recipient.
                                    mPresenter.batchSaveStorageForPreCheckIn(
                                            MilavanRuntime.getInstance().getStationInfo()
                                                    .getStationId(),
                                            response.getReceiveMobile(), MilavanRuntime
                                                    .getInstance().getUserId());
                                    refreshPage();
                                }
                            }).create();
            customDialog.show();
            // The child views are looked up only after show(), through the inflated notifyView.
            // dialogTipTv and noMoneyTipTv are kept in fields so that onShowUserMsgCount can
            // update this dialog later.
            final ImageView deleteBtn = (ImageView) notifyView.findViewById(R.id.st_community_precheckin_delete);
            TextView mailNoTv = (TextView) notifyView.findViewById(R.id.st_community_precheckin_mailno);
            TextView mobileNoTv = (TextView) notifyView.findViewById(R.id.st_community_precheckin_mobileno);
            TextView checkInNumberTv = (TextView) notifyView.findViewById(R.id.st_community_precheckin_checkin_number);
            dialogTipTv = (TextView) notifyView.findViewById(R.id.st_community_precheckin_tips);
            noMoneyTipTv = (TextView) notifyView.findViewById(R.id.st_community_precheckin_nomoney_tips);

            // The title joins the company and mail number with a full-width colon; for example
            // company "X" and mail number "123" give "X：123".
            mailNoTv.setText( response.getCompanyName() + "："+response.getMailNo());
            mobileNoTv.setText(response.getReceiveMobile() + "");
            checkInNumberTv.setText(response.getPickUpCode());

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            mobileNoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navToPhone(response.getReceiveMobile());
                }
            });
        }
    }

    /**
     * 底部加载时触发
     */
    public void onLoadNewPage() {
        if (mPresenter != null) {
            mPresenter.queryPreCheckInList();
        }
    }

    /**
     * 点击空的加载框时触发
     */
    public void reload() {
        // Reached through the empty error layout's ReloadListener. The progress dialog shown here
        // is dismissed in pullRefreshComplete.
        mProgressDialog.showDialog();
        mPreCheckInAdapter.reset(false);
        if (mPresenter != null) {
            mPresenter.reset();
        }
    }

    @Override
    public void onRequestListSuccess(@Nullable List<MBPSOrderResponse> messageList) {
        // The mask is shown and hidden within this one call, so it only covers the synchronous
        // re-bind.
        showProgressMask(true);
        if (messageList != null) {
            // A null list keeps the previous rows. Setting the adapter again makes the list
            // rebuild every visible row from the new mList.
            mList = messageList;
            mPreCheckInList.setAdapter(mPreCheckInAdapter);
            mPreCheckInAdapter.notifyDataSetChanged();
        }
        showProgressMask(false);

    }

    @Override
    public void requestError(MtopErrorEvent event) {

    }

    @Override
    public void pullRefreshComplete() {
        // Ends the pull animation and closes the reload progress dialog together, whichever of the
        // two started the load.
        mPtrBirdFrameLayout.refreshComplete();
        mProgressDialog.dismissDialog();
    }

    @Override
    public void swapData(List<MBPSOrderResponse> data, boolean isReset) {
        // isReset is handed to the adapter, which decides whether the data replaces or extends the
        // current rows.
        mPreCheckInAdapter.bindData(data, isReset);
    }

    @Override
    public void setListEnd(boolean isEnd) {
        mPreCheckInAdapter.setIsEnd(isEnd);
    }

    @Override
    public void setListError(boolean isError) {
        mPreCheckInAdapter.setIsError(isError);
    }

    @Override
    public void notifyDataChanged() {
        mPreCheckInAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyErrorLayout() {
        setListEnd(true);
        // Marking the list as ended first stops further page loads. Passing this as the listener
        // makes a tap on the error view call reload().
        mListEmptyView.emptyLayoutWithError(4097, this);
        mPreCheckInList.setEmptyView(mListEmptyView);
        mMsgCountTv.setVisibility(View.GONE);
        notifyDataChanged();
    }

    @Override
    public void showEmptyNormalLayout() {
        // Unlike the error layout, this one leaves the list's end flag and the adapter unchanged
        // and only swaps the empty message.
        mListEmptyView.emptyLayoutOnlyAnnotation("暂时没有消息记录", R.drawable.libs_sendrecord_empty_normal_pic);
        mPreCheckInList.setEmptyView(mListEmptyView);
        mMsgCountTv.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessCheckIn() {

        showToast("入库成功");
        if (mPresenter != null) {
            // Each success callback pairs its toast with its own sound resource; no sound plays
            // once mPresenter has been nulled in onDestroy.
            mPresenter.playSound(R.raw.success_to_ware);
        }
    }

    @Override
    public void onSuccessSendBack() {

        showToast("已退回");
        if (mPresenter != null) {
            mPresenter.playSound(R.raw.success_to_return);
        }
    }

    @Override
    public void showProgressDialog(boolean isShowProgress) {
        showProgressMask(isShowProgress);
    }

    @Override
    public void showTotalMsgCount(int count) {
        // A count of zero or less leaves the label and mTotolNum unchanged. For count 5 the label
        // reads "共5条，请尽快处理".
        if (count > 0) {
            mMsgCountTv.setVisibility(View.VISIBLE);
            mMsgCountTv.setText("共" + count + "条，请尽快处理");
            mTotolNum = count;
        }
    }

    @Override
    public void hideTotalMsgCount() {
        mMsgCountTv.setVisibility(View.GONE);
    }

    @Override
    public void onShowUserMsgCount(CNStationPreCheckInMtopData data) {
        this.userPreCheckInMtopData = data;
        // This expects showRetryQueryStationInfoDialog to have run already, because it assigns
        // dialogTipTv, noMoneyTipTv and customDialog. The tip shows the total order count returned
        // for the recipient.
        dialogTipTv.setText("该用户有" + userPreCheckInMtopData.getTotalOrderCount() + "个包裹将做相同处理");
        if(data.getBalanceInsufficient()){
            noMoneyTipTv.setVisibility(View.VISIBLE);
            // With too little balance, the confirm-storage button of the current dialog is
            // disabled. Return stays available. INVISIBLE in the other branch keeps the tip's
            // layout space.
            customDialog.findViewById(R.id.positiveButton).setEnabled(false);
        }else{
            noMoneyTipTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The inherited flag is cleared before super.onPause, so the base class sees it during its
        // own pause handling.
        needUnregisteOnPause = false;//onPause时不自动反注册
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After the presenter is detached and nulled, any refresh task still pending is removed.
        // Null checks elsewhere stop late callbacks from using the presenter.
        super.onDestroy();
        mPresenter.destroyView();
        mPresenter = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always returns RESULT_OK to the caller and consumes the event. Other
            // keys go to the default handling.
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void navToPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(CommunityPreCheckInActivity.this, "手机号码为空");
            return;
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. If no activity can
            // handle it, startActivity throws, and that case shows the no-dialer toast.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(CommunityPreCheckInActivity.this, "系统中没有安装可以拨打电话的应用程序");
        }
    }

    public void refreshPage() {
        // The one-second delay gives the batch request time to be sent before the list reloads;
        // each call posts another run of the same runnable.
        handler.postDelayed(refreshPageRunnable, 1000);
    }

    /**
     * 刷新页面的任务
     */
    protected class RefreshPageRunnable implements Runnable {

        @Override
        public void run() {
            // Skips the reset if onDestroy has already nulled the presenter.
            if (mPresenter != null) {
                mPresenter.reset();//整个页面的reset
            }
        }
    }

    /**
     * 消息列表的适配器
     */
    class CommunityPreCheckInAdapter extends WXCNBaseAdapter<MBPSOrderResponse> {

        public CommunityPreCheckInAdapter(Context context, IAdapterCallback callback) {
            super(context, callback);
        }


        @Override
        @Nullable
        protected View onBindItemViewHolder(int position, @Nullable View itemView, ViewGroup parent) {
            PreCheckInViewHolder holder;
            // A recycled row is reused only when its tag holds this holder type; otherwise a fresh
            // row is inflated and its child views are cached in the tag.
            if (itemView != null && itemView.getTag() instanceof PreCheckInViewHolder) {
                holder = (PreCheckInViewHolder) itemView.getTag();
            } else {
                itemView = View.inflate(CommunityPreCheckInActivity.this, R.layout.st_community_precheckin_item, null);
                holder = new PreCheckInViewHolder();
                holder.mailNo = itemView.findViewById(R.id.st_community_precheckin_mailno);
                holder.mailTime = itemView.findViewById(R.id.st_community_precheckin_time);
                holder.mailCall = itemView.findViewById(R.id.st_community_precheckin_call_btn);
                itemView.setTag(holder);
            }
            // The row's data comes from the activity's mList by position, not from the adapter's
            // bound data.
            final MBPSOrderResponse mbpsOrderResponse = mList.get(position);

            if (null != mbpsOrderResponse) {
                if (!TextUtils.isEmpty(mbpsOrderResponse.getMailNo())) {
                    holder.mailNo.setText(mbpsOrderResponse.getMailNo() + "");
                }
                if (!TextUtils.isEmpty(mbpsOrderResponse.getCompanyName()) || !TextUtils.isEmpty(mbpsOrderResponse.getGmtArrived())) {
                    // The time line is written when either the company name or the arrival time is
                    // non-empty, and it shows the company name with the creation time.
                    holder.mailTime.setText(mbpsOrderResponse.getCompanyName() + " " + mbpsOrderResponse.getGmtCreate());
                }
                if(!TextUtils.isEmpty(mbpsOrderResponse.getReceiveMobile())){
                    // The call button gets a listener only when a mobile number exists. Otherwise
                    // any listener from a recycled row is cleared.
                    holder.mailCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navToPhone(mbpsOrderResponse.getReceiveMobile());
                        }
                    });
                } else {
                    holder.mailCall.setOnClickListener(null);
                }
            }
            return itemView;
        }

        public List<MBPSOrderResponse> getAllStationMessageList() {
            // Exposes the activity's shared mList, so callers see exactly the list that
            // onRequestListSuccess last assigned.
            return mList;
        }

        /**
         * Caches a row's child views so that recycled rows skip findViewById.
         */
        class PreCheckInViewHolder {
            TextView mailNo;
            TextView mailTime;
            ImageView mailCall;
        }
    }
}
