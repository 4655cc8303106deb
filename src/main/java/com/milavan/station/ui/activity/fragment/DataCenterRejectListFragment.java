/*
 * Shows a paged, pull-to-refresh list of rejected orders for one mode, read from the fragment
 * arguments and handed to both the adapter and the presenter. Pulling down reloads from the first
 * page, and pulling up asks for the next page. The presenter reports back through the view methods
 * to add rows, end the refresh animation, say whether more pages remain and mark one order after a
 * status reverse. Only station-reject mode attaches the presenter and loads as soon as the view
 * exists. Any other mode waits for makeEnableUpdate to attach it and loads on a pull.
 */
package com.milavan.station.ui.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyRejectOrderListAdapter;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.iview.IDataCenterRejectView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.RejectListPresenter;
import com.milavan.wireless.uikit.view.TListView;
import com.milavan.wireless.uikit.view.feature.PullToRefreshFeature;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 拒签列表页面
 */
public class DataCenterRejectListFragment
        extends BaseRoboFragment
        implements MyRejectOrderListAdapter.OnButtonClickListener, IDataCenterRejectView,
        PullToRefreshFeature.OnPullToRefreshListener {

    /**
     * Values of the REJECT_MODE argument. onViewCreated compares them ignoring case, and they are
     * passed as-is to the adapter and presenter.
     */
    public static final String MODE_STATION_REJECT = "sta_reject";      // 站点拦截拒签
    public static final String MODE_BUYER_REJECT = "buyer_reject";      // 买家拒签
    public static final String REJECT_MODE = "reject_mode";
    @Nullable
    private String mMode = "DefaultValue";

    @Nullable
    private RejectListPresenter mPresenter = new RejectListPresenter();
    private PullToRefreshFeature mPullToRefreshFeature;
    /**
     * Records which list view the current feature was added to, so initTListView can tell when the
     * view has been recreated.
     */
    private TListView mFeatureListView;
    @Nullable
    private MyRejectOrderListAdapter myRejectOrderListAdapter;
    private List<CNStationSearchOrderData> mListData;
    EmptyResultView mListEmptyView;

    TListView mTListView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Arguments are read again on each view creation, so mMode follows whatever newInstance
        // stored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMode = bundle.getString(REJECT_MODE);
        }
        final View v = inflater.inflate(R.layout.layout_datacenter_reject_fragment,
                container, false);
        mTListView =  v.findViewById(R.id.datacenter_reject_list);
        mListEmptyView = v.findViewById(R.id.datacenter_reject_list_empty);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    @Override
    public void onViewCreated(@NotNull View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageName(this.getClass().getSimpleName());
        initTListView();
        // Station mode attaches the presenter and starts a first-page load through the same path a
        // pull-down uses.
        if (mMode.equalsIgnoreCase(MODE_STATION_REJECT)) {
            mPresenter.setView(this);
            onPullDownToRefresh();
        }
    }

    private void initTListView() {
        // Guarded so the feature is created and added only once for each list view; a recreated
        // view gets a new feature.
        if (mPullToRefreshFeature == null || mFeatureListView != mTListView) {
            mFeatureListView = mTListView;
            mPullToRefreshFeature = new PullToRefreshFeature(getActivity());
            mPullToRefreshFeature.enablePullDownToRefresh(true);
            mPullToRefreshFeature.enablePullUpToRefresh(true);
            mPullToRefreshFeature.setAutoLoadMore(true);
            mTListView.addFeature(mPullToRefreshFeature);
            mPullToRefreshFeature.setOnPullToRefreshListener(this);
        }

        // A fresh data list and adapter are made on every call, so a recreated view starts empty
        // rather than reusing the old rows.
        mListEmptyView.setText(R.string.empty_packages);
        mListEmptyView.setImageResurce(R.drawable.empty_hint_view);
        mTListView.setEmptyView(mListEmptyView);
        mListData = new ArrayList<>();
        myRejectOrderListAdapter = new MyRejectOrderListAdapter(getActivity(), mListData, mMode);
        myRejectOrderListAdapter.setOnButtonClickListener(this);
        mTListView.setAdapter(myRejectOrderListAdapter);
    }

    @Override
    public void onPullDownToRefresh() {
        queryRejectOrder(true);
    }

    @Override
    public void onPullUpToRefresh() {
        queryRejectOrder(false);
    }

    private void queryRejectOrder(boolean isFirstPage) {
        queryRejectOrder(isFirstPage, null);
    }

    /**
     * The pull paths pass a null keyword. Nothing happens until initTListView has created the
     * feature. The progress dialog appears only while the adapter is empty, which is the first
     * load. The refresh state is then set to match the direction before the presenter is asked for
     * the page.
     */
    public void queryRejectOrder(boolean isFirstPage, String keyword) {

        if (this.mPullToRefreshFeature != null) {
            if (this.myRejectOrderListAdapter != null
                    && this.myRejectOrderListAdapter.getCount() == 0) {
                mProgressDialog.show();
            }
            if (isFirstPage) {
                this.mPullToRefreshFeature.setDownRefreshing();
            } else {
                this.mPullToRefreshFeature.setUpRefreshing();
            }

            mPresenter.getRejectOrderList(isFirstPage, mMode, keyword);
        }
    }

    @Override
    public void showProgressDialog(boolean isShow) {
        showProgressMask(isShow);
    }

    @Override
    public void onPullRefreshComplete() {
        this.mPullToRefreshFeature.onPullRefreshComplete();
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        // When no more pages remain, the user gets a toast and pull-up loading is marked finished.
        // A true value re-opens it.
        if (hasMore) {
            this.mPullToRefreshFeature.setUpRefreshFinish(false);
        } else {
            ToastUtil.show(getActivity(), getResources().getString(R.string.not_any_more_data));
            this.mPullToRefreshFeature.setUpRefreshFinish(true);
        }
    }

    @Override
    public void updateListData(@Nullable List<CNStationSearchOrderData> orderList,
            boolean isFirstPage) {
        // A null list is ignored. A first page replaces the rows, and later pages append: 10 rows
        // followed by a second page of 10 gives 20.
        if (orderList == null || this.myRejectOrderListAdapter == null) {
            return;
        }

        if (isFirstPage) {
            this.mListData.clear();
        }

        this.mListData.addAll(orderList);
        this.myRejectOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void orderStatusReverseSuccess(@NonNull String staOrderCode) {
        if (mListData == null || mListData.size() <= 0) {
            return;
        }

        // Only the first order whose code matches is flagged, then the list redraws.
        for (CNStationSearchOrderData orderData : mListData) {
            if (staOrderCode.equals(orderData.getStaOrderCode())) {
                orderData.setStatusReverseSuccess(true);
                break;
            }
        }
        myRejectOrderListAdapter.notifyDataSetChanged();
    }

    @NonNull
    public static DataCenterRejectListFragment newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString(REJECT_MODE, mode);
        DataCenterRejectListFragment fragment = new DataCenterRejectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        final List<BasePresenter> list = new ArrayList<BasePresenter>();
        list.add(mPresenter);
        return list;
    }

    @Override
    public void onOrderStatusReverseButtonClick(@Nullable CNStationSearchOrderData orderData) {
        if (orderData != null && !TextUtils.isEmpty(orderData.getStaOrderCode())) {
            mPresenter.reverseOrderStatus(orderData.getStaOrderCode(), mMode);
        }
    }

    /**
     * Attaches the presenter without loading, so rows appear only on a later pull or query.
     */
    public void makeEnableUpdate() {
        mPresenter.setView(this);
    }
}
