/*
 * Shows the orders returned by the presenter's queryArrivedOrders in a paged list with pull-down
 * refresh and pull-up load-more. The list can be filtered by a mobile number typed in the search
 * box. onCreate binds the views, gives both presenters this activity as their view, builds the
 * list and issues the first refresh query. Results arrive through updateListData, setHasMoreData
 * and onPullRefreshComplete. A button on a row reports its order through
 * onReSendMessageButtonClick, which forwards it to the resend presenter.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.model.CNStationSearchOrderData;
import com.milavan.station.common_business.model.Order;
import com.milavan.station.common_business.widget.iview.IArrivedOrdersView;
import com.milavan.station.common_business.widget.iview.IReSendMessageView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyArrivedOrderListAdapter;
import com.milavan.station.customview.view.EmptyResultView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.ArrivedOrdersPresenter;
import com.milavan.station.ui.presenter.ReSendMessagePresenter;
import com.milavan.wireless.uikit.view.TListView;
import com.milavan.wireless.uikit.view.component.ClearEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PullToRefreshFeature;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class ArrivedOrdersActivity extends BaseRoboActivity implements PullToRefreshFeature.OnPullToRefreshListener, IArrivedOrdersView
        , IReSendMessageView, View.OnClickListener, MyArrivedOrderListAdapter.OnButtonClickListener {

    private TitleBarView mTitleBarView;

    private TListView mArrivedOrderListview;

    private MyArrivedOrderListAdapter mArrivedOrderListAdapter;

    private PullToRefreshFeature mPullToRefreshFeature;

    private EmptyResultView listEmptyView;

    private ClearEditText mQueryMobileEditText;

    /**
     * Filter text, null until the search button is first pressed; it is then reused by every later
     * refresh and load-more query.
     */
    private String mQueryMobile;

    private ImageButton mQueryButton;

    @Nullable
    ArrivedOrdersPresenter mArrivedOrdersPresenter = new ArrivedOrdersPresenter();

    @Nullable
    ReSendMessagePresenter mReSendMessagePresenter = new ReSendMessagePresenter();

    /**
     * Shared with the adapter, which is built over this same instance; updateListData changes it
     * in place.
     */
    private List<CNStationSearchOrderData> mListData;

    private void initTListView() {
        // The guard keeps the refresh feature from being added to the list twice if this setup
        // runs again.
        if (mPullToRefreshFeature == null) {
            mPullToRefreshFeature = new PullToRefreshFeature(this);
            mPullToRefreshFeature.enablePullDownToRefresh(true);
            mPullToRefreshFeature.enablePullUpToRefresh(true);
            mPullToRefreshFeature.setAutoLoadMore(true);
            mArrivedOrderListview.addFeature(mPullToRefreshFeature);
            mPullToRefreshFeature.setOnPullToRefreshListener(this);
        }
        listEmptyView.setText(R.string.empty_packages);
        listEmptyView.setImageResurce(R.drawable.empty_hint_view);
        mArrivedOrderListview.setEmptyView(listEmptyView);

        mListData = new ArrayList<>();
        mArrivedOrderListAdapter = new MyArrivedOrderListAdapter(this, mListData);
        mArrivedOrderListview.setAdapter(mArrivedOrderListAdapter);
    }

    private void initTitleBar() {
        if (mTitleBarView == null) {
            return;
        }
        mTitleBarView.updateTitle(R.string.already_arrive_station);
    }


    private void queryArrivedStationOrder(boolean isRefresh) {
        // Does nothing until initTListView has created the feature, so no query can start before
        // the list is ready.
        if (mPullToRefreshFeature == null) {
            return;
        }

        // The blocking progress dialog appears only while the list is empty, so loading more under
        // visible rows doesn't cover them.
        if (mArrivedOrderListAdapter != null && mArrivedOrderListAdapter.getCount() == 0) {
            mProgressDialog.show();
        }

        // Shows the refreshing indicator on the side that matches the request: the top for a
        // refresh, the bottom for loading more.
        if (isRefresh) {
            mPullToRefreshFeature.setDownRefreshing();
        } else {
            mPullToRefreshFeature.setUpRefreshing();
        }
        mArrivedOrdersPresenter.queryArrivedOrders(isRefresh, mQueryMobile);
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mArrivedOrdersPresenter);
        presenters.add(mReSendMessagePresenter);
        return presenters;
    }

    @Override
    public void notifyDatasetChanged() {
        mArrivedOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(@NonNull View v) {
        // The search path calls the presenter directly, so unlike a pull it shows neither the
        // progress dialog nor a refreshing indicator. It still asks for a refresh with the new
        // filter.
        if (v.getId() == R.id.query_button) {
            mQueryMobile = mQueryMobileEditText.getText().toString();
            mArrivedOrdersPresenter.queryArrivedOrders(true, mQueryMobile);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.arrived_orders_layout);
        mTitleBarView = (TitleBarView) findViewById(R.id.arrived_order_title_bar);
        mArrivedOrderListview = (TListView) findViewById(R.id.arrived_order_listview);
        listEmptyView = (EmptyResultView) findViewById(R.id.arrived_order_empty);
        mQueryMobileEditText = (ClearEditText) findViewById(R.id.query_code_phone);
        mQueryButton = (ImageButton) findViewById(R.id.query_button);
        mArrivedOrdersPresenter.setView(this);
        mReSendMessagePresenter.setView(this);
        initTitleBar();
        mQueryButton.setOnClickListener(this);
        initTListView();
        queryArrivedStationOrder(true);
    }

    @Override
    public void onPullDownToRefresh() {
        queryArrivedStationOrder(true);
    }

    @Override
    public void onPullRefreshComplete() {
        mPullToRefreshFeature.onPullRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh() {
        queryArrivedStationOrder(false);
    }

    @Override
    public void updateListData(@Nullable List<CNStationSearchOrderData> arrivedStationOrderDatas, boolean isRefresh) {
        // A null page, or a call before the adapter exists, leaves the current rows as they are.
        if (arrivedStationOrderDatas == null || mArrivedOrderListAdapter == null) {
            return;
        }
        // A refresh replaces the rows and load-more appends to them. With 20 rows shown, a page of
        // 10 gives 30 after load-more, or 10 after a refresh.
        if (isRefresh) {
            mListData.clear();
        }
        mListData.addAll(arrivedStationOrderDatas);
        // swapData receives the very list instance the adapter was created with.
        mArrivedOrderListAdapter.swapData(mListData);
    }

    @Override
    public void onReSendMessageButtonClick(Order order) {
        // Resending is kept apart from the list query and runs on the second presenter.
        mReSendMessagePresenter.onReSendMessage(order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mArrivedOrdersPresenter = null;
        mReSendMessagePresenter = null;
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        // When no pages remain, a toast says so and true is passed to setUpRefreshFinish;
        // otherwise false keeps load-more available.
        if (hasMore) {
            mPullToRefreshFeature.setUpRefreshFinish(false);
        } else {
            ToastUtil.show(this, getResources().getString(R.string.not_any_more_data));
            mPullToRefreshFeature.setUpRefreshFinish(true);
        }
    }
}
