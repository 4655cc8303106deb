/*
 * Shows the orders returned by the presenter's queryArrivingOrders in a paged list with pull-down
 * refresh, pull-up load-more and an optional mobile-number filter. onCreate binds the views,
 * registers this activity with its single presenter, builds the list and issues the first refresh
 * query. Results arrive through updateListData and setHasMoreData, which change mListData or the
 * paging state. onPullRefreshComplete and dismissDialog end the refresh indicator and the progress
 * dialog.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.widget.iview.IArrivingOrdersView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.ArrivingOrderListAdapter;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.ArrivingOrdersPresenter;
import com.milavan.wireless.uikit.view.TListView;
import com.milavan.wireless.uikit.view.component.ClearEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PullToRefreshFeature;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class ArrivingOrdersActivity extends BaseRoboActivity implements PullToRefreshFeature.OnPullToRefreshListener, IArrivingOrdersView
        , View.OnClickListener {

    private TitleBarView mTitleBarView;

    private TListView mArrivingOrderListview;

    private ArrivingOrderListAdapter mArrivingOrderListAdapter;

    private PullToRefreshFeature mPullToRefreshFeature;

    private EmptyResultView listEmptyView;

    private ClearEditText mQueryMobileEditText;

    /**
     * Filter text, null until the search button is first pressed; later pulls keep using it.
     */
    private String mQueryMobile;

    private ImageButton mQueryButton;

    private ArrivingOrdersPresenter mPresenter = new ArrivingOrdersPresenter();

    /**
     * The adapter is built over this same instance, so adding to it and notifying is enough to
     * show new rows.
     */
    private List<CNStationSearchOrderData> mListData;

    private void initTListView() {
        // The guard keeps the refresh feature from being attached twice if this setup runs again.
        if (mPullToRefreshFeature == null) {
            mPullToRefreshFeature = new PullToRefreshFeature(this);
            mPullToRefreshFeature.enablePullDownToRefresh(true);
            mPullToRefreshFeature.enablePullUpToRefresh(true);
            mPullToRefreshFeature.setAutoLoadMore(true);
            mArrivingOrderListview.addFeature(mPullToRefreshFeature);
            mPullToRefreshFeature.setOnPullToRefreshListener(this);
        }
        listEmptyView.setText(R.string.empty_packages);
        listEmptyView.setImageResurce(R.drawable.empty_hint_view);
        mArrivingOrderListview.setEmptyView(listEmptyView);

        mListData = new ArrayList<>();
        mArrivingOrderListAdapter = new ArrivingOrderListAdapter(this, mListData);
        mArrivingOrderListview.setAdapter(mArrivingOrderListAdapter);
    }

    private void initTitleBar() {
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.updateTitle(R.string.on_the_road);
    }


    private void queryArrivingOrders(boolean isRefresh) {
        // Does nothing until initTListView has created the feature.
        if (mPullToRefreshFeature == null) {
            return;
        }

        // The dialog is shown only while the list is empty; dismissDialog closes it.
        if (mArrivingOrderListAdapter != null && mArrivingOrderListAdapter.getCount() == 0) {
            mProgressDialog.show();
        }

        // A refresh marks the top as refreshing, load-more marks the bottom.
        if (isRefresh) {
            mPullToRefreshFeature.setDownRefreshing();
        } else {
            mPullToRefreshFeature.setUpRefreshing();
        }
        // Every query carries the current mQueryMobile, so a filter set by the search button also
        // applies to later pulls.
        mPresenter.queryArrivingOrders(isRefresh, mQueryMobile);
    }

    @Override
    public void dismissDialog() {
        mProgressDialog.dismiss();
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void notifyDatasetChanged() {
        mArrivingOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(@NonNull View v) {
        // This path skips queryArrivingOrders, so it shows no dialog or refreshing indicator, but
        // it still asks for a refresh with the new filter.
        if (v.getId() == R.id.query_button) {
            mQueryMobile = mQueryMobileEditText.getText().toString();
            mPresenter.queryArrivingOrders(true, mQueryMobile);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.arriving_orders_layout);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mArrivingOrderListview = (TListView) findViewById(R.id.arriving_order_listview);
        listEmptyView = (EmptyResultView) findViewById(R.id.empty_view);
        mQueryMobileEditText = (ClearEditText) findViewById(R.id.query_code_phone);
        mQueryButton = (ImageButton) findViewById(R.id.query_button);
        mPresenter.setView(this);
        initTitleBar();
        mQueryButton.setOnClickListener(this);
        initTListView();
        queryArrivingOrders(true);
    }

    @Override
    public void onPullDownToRefresh() {
        queryArrivingOrders(true);
    }

    @Override
    public void onPullRefreshComplete() {
        mPullToRefreshFeature.onPullRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh() {
        queryArrivingOrders(false);
    }

    @Override
    public void updateListData(@Nullable List<CNStationSearchOrderData> arrivingStationOrderDatas, boolean isRefresh) {
        // A null page, or a call before the adapter exists, leaves the rows unchanged.
        if (arrivingStationOrderDatas == null || mArrivingOrderListAdapter == null) {
            return;
        }
        // A refresh clears the rows first and load-more appends. For example, 15 rows plus a page
        // of 5 gives 20 after load-more, or 5 after a refresh.
        if (isRefresh) {
            mListData.clear();
        }
        mListData.addAll(arrivingStationOrderDatas);
        mArrivingOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        // With no more pages a toast says so and true is passed to setUpRefreshFinish; otherwise
        // false keeps load-more open.
        if (hasMore) {
            mPullToRefreshFeature.setUpRefreshFinish(false);
        } else {
            ToastUtil.show(this, getResources().getString(R.string.not_any_more_data));
            mPullToRefreshFeature.setUpRefreshFinish(true);
        }
    }
}
