/*
 * Shows a station's complaint work orders in a pull-to-refresh list, filtered by a status and date
 * range stored through setParamter. onViewCreated shows a progress mask and wires up the list, its
 * empty view and an inner adapter that draws each row from mList. Pulling down or reload resets
 * both the adapter and the presenter, and onLoadNewPage asks the presenter for a page using the
 * stored filter. The presenter is built in the constructor and bound to this fragment in
 * onCreateView; it reports back through onRequestListSuccess, swapData, setListEnd, setListError
 * and the empty-layout methods. Taps on a row or its action text open a process or detail page,
 * with extras chosen from the order's status.
 */
package com.milavan.station.ui.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.constants.bizconstants.ComplainWorkOrderBizStatus;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.WXCNBaseAdapter;
import com.milavan.station.customview.adapter.callback.IAdapterCallback;
import com.milavan.station.customview.view.WXEmptyResultView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.iview.IComplainWorkorderListView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.ComplainWorkorderListPresenter;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.PhoneUtils;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrDefaultHandler;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own adapter callback, as the empty view's reload listener through reload(), and as
 * the view the presenter drives.
 */
public class CommunityComplainWorkorderFragment extends BaseRoboFragment implements IAdapterCallback, WXEmptyResultView.ReloadListener, IComplainWorkorderListView {
    public static final String TAG = CommunityComplainWorkorderFragment.class.getSimpleName();

    /**
     * These three views are looked up in initTListView, so they stay null until onViewCreated has
     * run.
     */
    PtrBirdFrameLayout mPtrBirdFrameLayout;
    WXEmptyResultView mListEmptyView;
    ListView mComplainWorkorderList;
    private ComplainWorkorderListAdapter mComplainWorkorderListAdapter;

    /**
     * The filter fields are read only by onLoadNewPage; if setParamter was not called first, the
     * query gets null dates and status 0.
     */
    public String mStartDate;
    public String mEndDate;
    public long mStatus;
    /**
     * It is set to null in onDestroy, so each method that uses it only works while the fragment is
     * alive.
     */
    @Nullable
    private ComplainWorkorderListPresenter mPresenter;
    /**
     * The adapter reads rows from this fragment field by position; onRequestListSuccess replaces
     * the reference with the presenter's list instead of copying into it.
     */
    @Nullable
    public List<MBStationComplainOrderDTO> mList = new ArrayList<MBStationComplainOrderDTO>();

    /**
     * The presenter is created at construction so getPresenters can return it before any view
     * exists.
     */
    public CommunityComplainWorkorderFragment() {
        mPresenter = new ComplainWorkorderListPresenter();
    }

    /**
     * Builds a new list on each call holding only this fragment's presenter.
     */
    @Override
    public
    @NonNull
    List<BasePresenter> getPresenters() {
        List<BasePresenter> list = new ArrayList<BasePresenter>();
        list.add(mPresenter);
        return list;
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle bundle) {
        // The presenter gets this fragment as its view before the layout is inflated, so callbacks
        // have a target once loading starts.
        mPresenter.setView(this);
        return inflater.inflate(R.layout.st_community_complain_workorder_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mask stays up until onRequestListSuccess hides it.
        showProgressMask(true);
        initUI();
    }

    private void initUI() {
        initTListView();
    }

    /**
     * Only stores the filter and makes no request; the next onLoadNewPage or presenter reset picks
     * it up.
     */
    public void setParamter(long status, String startDate, String endDate) {
        mStatus = status;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    /**
     * Uses getView(), so it is valid only after onCreateView has returned a view, which is why it
     * is called from onViewCreated.
     */
    private void initTListView() {
        // These views are looked up in this fragment's own view: after a tab switch the replaced
        // fragment's views may still stand in the activity's tree.
        mPtrBirdFrameLayout = (PtrBirdFrameLayout)getView().findViewById(R.id.st_community_complain_list_frag_ptr_frame_layout);
        mListEmptyView = (WXEmptyResultView)getView().findViewById(R.id.st_community_complain_list_frag_empty);
        mComplainWorkorderList = (ListView)getView().findViewById(R.id.st_community_complain_workorder_listview);

        mPtrBirdFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is checked against the list itself rather than the content view passed
                // in, so a refresh starts only when the list can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mComplainWorkorderList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Performs the same adapter and presenter reset as reload(), but without showing
                // the progress dialog, since the pull header gives the feedback.
                mComplainWorkorderListAdapter.reset(false);
                mPresenter.reset();
            }
        });
        // Sets the initial empty text; showEmptyNormalLayout later sets a slightly different text
        // and showEmptyErrorLayout sets an error state with retry.
        mListEmptyView.emptyLayoutOnlyAnnotation("暂时没有消息", R.drawable.libs_sendrecord_empty_normal_pic);
        mComplainWorkorderList.setEmptyView(mListEmptyView);
        // The fragment is passed as the adapter's callback, so the adapter calls back into this
        // fragment's IAdapterCallback methods.
        mComplainWorkorderListAdapter = new ComplainWorkorderListAdapter(getActivity(), this);
        mComplainWorkorderList.setAdapter(mComplainWorkorderListAdapter);
        mComplainWorkorderListAdapter.notifyDataSetChanged();
    }

    /**
     * Draws complaint rows; the rows come from the enclosing fragment's mList rather than from any
     * list kept in the adapter.
     */
    class ComplainWorkorderListAdapter extends WXCNBaseAdapter<MBStationComplainOrderDTO> {

        public ComplainWorkorderListAdapter(Context context, IAdapterCallback callback) {
            super(context, callback);
        }

        @Override
        @Nullable
        protected View onBindItemViewHolder(final int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled view is reused only when its tag holds this holder type; otherwise a new
            // row is inflated and its holder stored as the tag.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder)convertView.getTag();
            } else {
                convertView = View
                              .inflate(getActivity(), R.layout.st_community_complain_workorder_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.idView = (TextView)convertView.findViewById(R.id.st_community_complain_list_item_id);
                viewHolder.bizStatusView = (TextView)convertView
                                .findViewById(R.id.st_community_complain_list_item_biz_statusname);
                viewHolder.typeView = (TextView)convertView
                                .findViewById(R.id.st_community_complain_list_item_typename);
                viewHolder.gmtCreateView = (TextView)convertView
                                .findViewById(R.id.st_community_complain_list_item_gmtcreate);
                viewHolder.memoView = (TextView)convertView.findViewById(R.id.st_community_complain_list_item_memo);
                viewHolder.memberView = (TextView)convertView.findViewById(R.id.st_community_complain_list_item_membername);
                viewHolder.mailNoView = (TextView)convertView.findViewById(R.id.st_community_complain_list_item_mailno);
                viewHolder.compensatorView = (TextView)convertView
                                .findViewById(R.id.st_community_complain_list_item_compensator);
                viewHolder.timeoutView = (TextView)convertView.findViewById(R.id.st_community_complain_list_item_timeout);
                viewHolder.suggestionView = (TextView)convertView
                                .findViewById(R.id.st_community_complain_list_item_suggestion);
                viewHolder.layoutView = (LinearLayout)convertView
                                .findViewById(R.id.st_community_complain_list_item_layout);
                viewHolder.suggestionLayoutView = convertView
                                .findViewById(R.id.st_community_complain_list_item_suggestion_layout);
                viewHolder.mailNoLineView = convertView
                                .findViewById(R.id.st_community_complain_list_item_mailno_line);
                convertView.setTag(viewHolder);
            }
            // The position must lie inside mList; a null entry skips all binding, so a reused row
            // keeps what it showed before.
            final MBStationComplainOrderDTO item = mList.get(position);
            if (item != null) {
                if (item.getId() != null) {
                    viewHolder.idView.setText("工单号 " + item.getId());
                } else {
                    viewHolder.idView.setText("");
                }
                if (!TextUtils.isEmpty(item.getBizStatusName())) {
                    viewHolder.bizStatusView.setText(item.getBizStatusName());
                }

                if (!TextUtils.isEmpty(item.getBizTypeName())) {
                    String type = item.getBizTypeName();
                    String fixType = type;
                    // Long type names are cut to 11 characters plus "...", so a 15-character name
                    // shows its first 11 characters followed by the dots.
                    if (type.length() > 11) {
                        fixType = type.substring(0, 11) + "...";
                    }
                    viewHolder.typeView.setText(fixType);
                }
                if (item.getGmtCreate() != null) {
                    String dataString = DateUtils.getDate2SStrPoint(item.getGmtCreate());
                    viewHolder.gmtCreateView.setText(dataString);
                } else {
                    viewHolder.gmtCreateView.setText("");
                }

                if (!TextUtils.isEmpty(item.getMemo())) {
                    viewHolder.memoView.setText(item.getMemo());
                } else {
                    viewHolder.memoView.setText("");
                }

                // The member line appears if either the name or the mobile is present; a null name
                // becomes empty, the mobile goes through PhoneUtils.desensitPhone, and two tabs
                // separate them.
                if (!(TextUtils.isEmpty(item.getMemberName()) && TextUtils.isEmpty(item.getMemberMobile()))) {
                    viewHolder.memberView.setText((item.getMemberName() == null ? "" : item.getMemberName()) + "\t\t"
                                    + PhoneUtils.desensitPhone(item.getMemberMobile()));
                } else {
                    viewHolder.memberView.setText("");
                }
                if (!TextUtils.isEmpty(item.getMailNo())) {
                    viewHolder.mailNoView.setText("运单编号\t\t" + item.getMailNo());
                } else {
                    viewHolder.mailNoView.setText("");
                }

                // The fee line shows only when a fee and a status exist and the status is one of
                // the four compensation states; in every other case it is hidden with GONE.
                if (item.getCompensateFee() != null && item.getBizStatus() != null) {
                    if (item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_UNDERWAY.getCode()
                            || item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_FINISH
                                                        .getCode()
                            || item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_HUMAN_COMPENSATE
                                            .getCode()
                            || item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_GO_WRONG
                                            .getCode()) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        // The fee is read as whole fen and divided by 100 for yuan; "#.##" drops
                        // trailing zeros, so 12345 shows "123.45" and 1200 shows "12". A null
                        // compensator is labelled "赔付".
                        double compensatorFee = item.getCompensateFee().longValue();
                        String fenToYuan = df.format(compensatorFee / 100);
                        viewHolder.compensatorView.setVisibility(View.VISIBLE);
                        viewHolder.compensatorView.setText("赔付金额 "
                                        + fenToYuan
                                        + "\t\t("
                                        + (item.getCompensator() == null ? "赔付" : item.getCompensator())
                                        + ")");
                    } else {
                        viewHolder.compensatorView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.compensatorView.setVisibility(View.GONE);
                }

                // A countdown is shown only for the CP_UNDERWAY and WAITING_PROOF statuses when a
                // timeout date exists.
                if (item.getBizStatus() != null
                                && (item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_UNDERWAY.getCode() || item
                                                .getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_PROOF
                                                .getCode()) && item.getCurrentTimeout() != null) {
                    Date date1 = item.getCurrentTimeout();
                    Date date2 = new Date();
                    long diff = date1.getTime() - date2.getTime();
                    // The absolute value makes a passed deadline print the same as one still
                    // ahead. Example: a difference of 5,430,000 ms gives hour 1 and minutes (5430
                    // % 3600) / 60 = 30, so the text reads "剩余1小时30分钟".
                    diff = Math.abs(diff);
                    int hour = (int)((diff / (1000 * 60 * 60)));
                    int min = (int)(diff / (1000) % 3600 / 60);
                    viewHolder.timeoutView.setVisibility(View.VISIBLE);
                    viewHolder.timeoutView.setText("剩余" + hour + "小时" + min + "分钟");
                } else {
                    // INVISIBLE rather than GONE keeps the countdown's space in the row layout.
                    viewHolder.timeoutView.setVisibility(View.INVISIBLE);
                }

                // The action text, its container and the waybill separator line are shown together
                // only when the order has an action name; otherwise the separator turns INVISIBLE
                // and the other two turn GONE.
                if (!TextUtils.isEmpty(item.getActionName())) {
                    viewHolder.suggestionView.setVisibility(View.VISIBLE);
                    viewHolder.suggestionLayoutView.setVisibility(View.VISIBLE);
                    viewHolder.mailNoLineView.setVisibility(View.VISIBLE);
                    viewHolder.suggestionView.setText(item.getActionName());
                } else {
                    viewHolder.suggestionView.setVisibility(View.GONE);
                    viewHolder.suggestionLayoutView.setVisibility(View.GONE);
                    viewHolder.mailNoLineView.setVisibility(View.INVISIBLE);
                }

                // A new listener is attached on each bind, replacing the old one, so a reused view
                // always acts on the item it currently shows.
                viewHolder.suggestionView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Picks the extra key from the status: CP_UNDERWAY gives action_complain,
                        // XIAOER_UNDERWAY, FAIL_WAITING_APPEAL or CP_SECOND_UNDERWAY give
                        // action_commit, and WAITING_PROOF gives action_proof. Each case needs a
                        // non-empty action name, and only the first two record a click statistic.
                        if (item.getBizStatus() != null
                                        && item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_UNDERWAY
                                                        .getCode() && !TextUtils.isEmpty(item.getActionName())) {
                            MilavanStatistics.ctrlClick("Page_CNStationWX_Complainlist_handling");
                            bundle.putString("action_complain", item.getActionName());
                        } else if (item.getBizStatus() != null
                                        && (item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.XIAOER_UNDERWAY
                                                        .getCode() || item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.FAIL_WAITING_APPEAL
                                                        .getCode() || item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_SECOND_UNDERWAY
                                                        .getCode()) && !TextUtils.isEmpty(item.getActionName())) {
                            MilavanStatistics.ctrlClick("Page_CNStationWX_Complainlist_message");
                            bundle.putString("action_commit", item.getActionName());
                        } else if (item.getBizStatus() != null
                                        && item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_PROOF
                                                        .getCode() && !TextUtils.isEmpty(item.getActionName())) {
                            bundle.putString("action_proof", item.getActionName());
                        }

                        // The id is sent as a string only when present, while the status name
                        // falls back to empty and the task id to 0.
                        if (item.getId() != null) {
                            bundle.putString("complain_id", String.valueOf(item.getId()));
                        }
                        bundle.putString("complain_status", item.getBizStatusName() != null ? item.getBizStatusName()
                                : "");
                        bundle.putLong("complain_taskId", item.getTaskId() != null ? item.getTaskId().longValue() : 0);
                        // Opens the process page expecting a result, with request code 2.
                        Nav.from(getActivity()).withExtras(bundle).forResult(2)
                           .toUri("http://app.example/complain_process");
                    }
                });

                // Tapping the whole row opens the detail page with message_id set to 0 when the id
                // is missing.
                viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MilavanStatistics.ctrlClick("Page_CNStationWX_Complainlist_Complainlist");
                        Bundle bundle = new Bundle();
                        bundle.putLong("message_id", item.getId() != null ? item.getId().longValue() : 0);
                        // Uses the same key choice as the action-text listener, except that the
                        // first branch matches COMPENSATE_FINISH instead of CP_UNDERWAY.
                        if (item.getBizStatus() != null
                                        && item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_FINISH
                                                        .getCode() && !TextUtils.isEmpty(item.getActionName())) {
                            bundle.putString("action_complain", item.getActionName());
                        } else if (item.getBizStatus() != null
                                        && (item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.XIAOER_UNDERWAY
                                                        .getCode()
                                                        || item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.FAIL_WAITING_APPEAL
                                                                        .getCode() || item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_SECOND_UNDERWAY
                                                        .getCode()) && !TextUtils.isEmpty(item.getActionName())) {
                            bundle.putString("action_commit", item.getActionName());
                        } else if (item.getBizStatus() != null
                                        && item.getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_PROOF
                                                        .getCode() && !TextUtils.isEmpty(item.getActionName())) {
                            bundle.putString("action_proof", item.getActionName());
                        }
                        Nav.from(getActivity()).withExtras(bundle).toUri("http://app.example/complain_detail");
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            TextView idView;
            TextView bizStatusView;
            TextView typeView;
            TextView gmtCreateView;
            TextView memoView;
            TextView memberView;
            TextView mailNoView;
            TextView compensatorView;
            TextView timeoutView;
            TextView suggestionView;
            LinearLayout layoutView;
            View suggestionLayoutView;
            View mailNoLineView;

        }

        /**
         * Returns the fragment's live mList reference, not a copy.
         */
        public List<MBStationComplainOrderDTO> getAllStationMessageList() {
            return mList;
        }

        /**
         * Both arguments are ignored; the call only redraws the list.
         */
        public void setUpdateStationMessageListByPosition(int position, Integer isRead) {
            notifyDataSetChanged();
        }

    }

    /**
     * A null result leaves the current rows in place; a non-null one swaps mList and reattaches
     * the adapter before redrawing. The mask is hidden in both cases.
     */
    public void onRequestListSuccess(@Nullable List<MBStationComplainOrderDTO> backList) {
        if (backList != null) {
            mList = backList;
            mComplainWorkorderList.setAdapter(mComplainWorkorderListAdapter);
            mComplainWorkorderListAdapter.notifyDataSetChanged();
        }
        showProgressMask(false);
    }

    /**
     * Ends the pull animation and dismisses the dialog that reload() shows, so it covers both
     * refresh paths.
     */
    public void pullRefreshComplete() {
        mPtrBirdFrameLayout.refreshComplete();
        mProgressDialog.dismissDialog();
    }

    /**
     * Hands the page and its has-next flag to the adapter's bindData.
     */
    public void swapData(List<MBStationComplainOrderDTO> dataList, boolean hasNext) {
        mComplainWorkorderListAdapter.bindData(dataList, hasNext);
    }

    public void setListEnd(boolean isEnd) {
        mComplainWorkorderListAdapter.setIsEnd(isEnd);
    }

    public void setListError(boolean isError) {
        mComplainWorkorderListAdapter.setIsError(isError);
    }

    public void notifyDataChanged() {
        mComplainWorkorderListAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the list as ended before switching the empty view to its error state; this fragment is
     * passed as the reload listener, so a retry there calls reload().
     */
    public void showEmptyErrorLayout() {
        setListEnd(true);
        mListEmptyView.emptyLayoutWithError(4097, this);
        mComplainWorkorderList.setEmptyView(mListEmptyView);
        notifyDataChanged();
    }

    public void showEmptyNormalLayout() {
        mListEmptyView.emptyLayoutOnlyAnnotation("暂时没有消息记录", R.drawable.libs_sendrecord_empty_normal_pic);
        mComplainWorkorderList.setEmptyView(mListEmptyView);
    }

    /**
     * Requests the next page from the presenter with the status and dates stored by setParamter.
     */
    public void onLoadNewPage() {
        mPresenter.queryComplainWorkorderList(mStatus, mStartDate, mEndDate);
    }

    /**
     * Shows the dialog first, then clears the adapter and presenter state so loading starts over;
     * pullRefreshComplete dismisses the dialog.
     */
    public void reload() {
        mProgressDialog.showDialog();
        mComplainWorkorderListAdapter.reset(false);
        mPresenter.reset();
    }

    @Override
    public void onPause() {
        // The flag is cleared before the base onPause runs, so whatever that method does with it
        // sees false.
        this.needUnregisteOnPause = false;
        super.onPause();
    }

    /**
     * Error events are ignored here and nothing changes on screen.
     */
    @Override
    public void requestError(MtopErrorEvent evt) {

    }

    @Override
    public void onDestroy() {
        // The presenter is detached from this view and dropped after the base teardown.
        super.onDestroy();
        mPresenter.destroyView();
        mPresenter = null;
    }

    /**
     * An empty or null number only shows a toast; otherwise ACTION_DIAL opens the dialer with the
     * number filled in rather than placing the call.
     */
    public void navToPhone(@Nullable String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), "手机号码为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}
