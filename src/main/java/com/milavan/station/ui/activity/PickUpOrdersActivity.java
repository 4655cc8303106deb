/*
 * Shows a station's completed pick-up orders for one month, optionally filtered by a mobile
 * number, in a list that refreshes on pull-down and pages on pull-up. A horizontal month strip
 * repeats twelve months through a near-endless adapter. Tapping a month, pressing the query button
 * or tapping the back-to-all view sets the query fields and calls onPullDownToRefresh. That call
 * reaches PickUpOrdersPresenter, which replies through the IStationReceiptCheckView callbacks
 * (updateListData, setHasMoreData, onPullRefreshComplete, onTradeOrderCountUpdate). onCreate must
 * build the month data before the strip's adapter, because the adapter indexes monthItems by
 * modulo.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyMonthPickedOrderListAdapter;
import com.milavan.station.customview.view.HorizontalListView;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.CNStationSearchOrderData;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.IStationReceiptCheckView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.PickUpOrdersPresenter;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.milavan.wireless.uikit.view.TListView;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PullToRefreshFeature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类职责：收件完成单
 */

public class PickUpOrdersActivity extends BaseRoboActivity implements IStationReceiptCheckView, PullToRefreshFeature.OnPullToRefreshListener {

    /**
     * Feeds the month strip and maps each of its huge range of positions onto the twelve entries
     * of monthItems.
     */
    private MyMonthPickerAdapter mMonthPickerAdapter;
    private HorizontalListView mMonthSelectListView;

    /**
     * Has three states: null (query pressed with an empty box), "" (back-to-all tapped) or the
     * typed text. It is sent to the presenter unchanged, and any non-empty value lets the
     * empty-result hint appear.
     */
    @Nullable
    private String queryMobile = null;

    /**
     * Set only from a tapped month item's text, so it stays 0 until the user taps a month, and a
     * refresh before then sends 0.
     */
    private int queryMonth;

    private int queryYear;

    private EditText etMobileInput;

    private ImageButton btMobileQuery;

    private View backToQueryAllBags;

    private TListView mListView;

    private View mEmptyResultView;

    private MyMonthPickedOrderListAdapter mMonthPickedOrderListAdapter;

    private PullToRefreshFeature mPullToRefreshFeature;

    private TitleBarView mTitleBarView;

    /**
     * Rows given to the list adapter: a full refresh clears them and each page appends to them.
     */
    private List<CNStationSearchOrderData> mListData;

    private View tradeCountLayoutView;
    private TextView tvTradeCount;
    private TextView tvUntradeCount;

    private View queryMobileEmptyHint;

    @NonNull
    private List<Integer> monthItems = new ArrayList<Integer>();

    /**
     * Set to null in onDestroy. getPresenters hands it to the base activity.
     */
    @Nullable
    private PickUpOrdersPresenter mPresenter = new PickUpOrdersPresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_up_orders_activity);

        mTitleBarView = (TitleBarView) findViewById(R.id.month_pick_order_title_bar);
        mMonthSelectListView = (HorizontalListView) findViewById(R.id.slide_menubar_listview);

        tradeCountLayoutView = findViewById(R.id.station_receipt_count_view);
        tvTradeCount = (TextView) findViewById(R.id.station_receipt_trade_count);
        tvUntradeCount = (TextView) findViewById(R.id.station_receipt_untrade_count);

        etMobileInput = (EditText) findViewById(R.id.query_code_phone);
        btMobileQuery = (ImageButton) findViewById(R.id.query_button);

        mListView = (TListView) findViewById(R.id.station_receipt_order_listview);
        mEmptyResultView = findViewById(R.id.station_receipt_order_listview_empty);
        queryMobileEmptyHint = findViewById(R.id.station_receipt_empty_view_back_hint);
        backToQueryAllBags = findViewById(R.id.station_receipt_empty_view_back_to_all_bags);

        // The view is attached before any query can start, so presenter callbacks reach this
        // activity.
        mPresenter.setView(this);

        //检测是否需要隐藏软键盘，如是则禁用输入框的软键盘
        detectHardwareKeyBoard();

        initTitleBar();
        // Must run before initMonthPickWidget: with an empty monthItems, the position %
        // monthItems.size() in the adapter would throw ArithmeticException.
        initMonthData();
        initTListView();
        initMonthPickWidget();
        initListener();
        renderView();

    }

    private void renderView(){
        // The trade/untrade count row stays visible only in the base client version.
        if(!MilavanRuntime.getInstance().isBaseClientVersion()){
            tradeCountLayoutView.setVisibility(View.GONE);
        }
    }

    private void detectHardwareKeyBoard(){
        // When soft keyboards are to be hidden, the mobile input is kept from raising one.
        if(mStationUtils.isHideSoftKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etMobileInput,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter only after the base class has run its own teardown.
        mPresenter = null;
    }

    private void initListener(){
        btMobileQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is kept only when it is not empty. Otherwise queryMobile is null.
                if(StringUtil2.isNotEmpty(etMobileInput.getText().toString())){
                    queryMobile = etMobileInput.getText().toString();
                }else{
                    queryMobile = null;
                }
                //点击收件单查询按钮的时候，要隐藏键盘
                mStationUtils.hideSoftKeyBoard(PickUpOrdersActivity.this);

                // A new mobile filter always starts a full refresh, which replaces the list and
                // shows the progress dialog.
                onPullDownToRefresh();
            }
        });

        backToQueryAllBags .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string makes StringUtil2.isNotEmpty false, so the next full refresh
                // hides the empty-result hint.
                queryMobile = "";
                etMobileInput.setText("");
                onPullDownToRefresh();
            }
        });
    }

    private void initTitleBar() {
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.current_month_bags);
        }
    }

    private void initTListView() {
        // The guard keeps a second call from adding a second pull-to-refresh feature to the same
        // list view.
        if (mPullToRefreshFeature == null) {
            mPullToRefreshFeature = new PullToRefreshFeature(this);
            mPullToRefreshFeature.enablePullDownToRefresh(true);
            mPullToRefreshFeature.enablePullUpToRefresh(true);
            mPullToRefreshFeature.setAutoLoadMore(true);
            mListView.addFeature(mPullToRefreshFeature);
            mPullToRefreshFeature.setOnPullToRefreshListener(this);
        }
        mListView.setEmptyView(mEmptyResultView);
        mListData = new ArrayList<CNStationSearchOrderData>();
        // The adapter is built on mListData, which updateListData later clears and extends before
        // calling notifyDataSetChanged.
        mMonthPickedOrderListAdapter = new MyMonthPickedOrderListAdapter(this, mListData);
        mListView.setAdapter(mMonthPickedOrderListAdapter);
    }

    private void initMonthPickWidget() {
        mMonthPickerAdapter = new MyMonthPickerAdapter();
        mMonthSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,@NonNull View view, int position, long id) {
                // The month and year are parsed back from the item's TextViews. The year text is
                // set on every item even while hidden, so the parse works for any month.
                TextView monthTextView = (TextView) view.findViewById(R.id.item_select_month_month);
                TextView yearTextView = (TextView) view.findViewById(R.id.item_select_month_year);
                int month = Integer.valueOf(monthTextView.getText().toString());
                int year = Integer.valueOf(yearTextView.getText().toString());

                queryMonth = month;
                queryYear = year;

                onPullDownToRefresh();
            }
        });
        // Only taps trigger a query. Selection changes, including setSelection, do nothing here.
        mMonthSelectListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mMonthSelectListView.setAdapter(mMonthPickerAdapter);
        //默认选中当前月份,选中119999，其实是默认选中当前年份的当前月
        mMonthSelectListView.setSelection(119999);
    }

    /**
     * 按照月份和手机号查询订单
     */
    private void queryOrderByMonthAndMobile(boolean isRefresh) {
        if (isRefresh) {
            // A full refresh shows the pull-down spinner and the progress dialog. Paging shows
            // only the pull-up indicator.
            mPullToRefreshFeature.setDownRefreshing();
            mProgressDialog.show();
        } else {
            mPullToRefreshFeature.setUpRefreshing();
        }
        // isRefresh goes to the presenter, which is expected to answer with updateListData(list,
        // cleanAll) for replace or append.
        mPresenter.queryOrderByMonthAndMobile(isRefresh,queryYear, queryMonth, queryMobile);
    }

    /**
     * 初始化月份数据
     * 从下个月开始依次排列12个月，最后一个为当前月份
     */
    public void initMonthData() {

        // Calendar.MONTH is zero-based, hence +1. For May (5), i = 1..12 gives 6..12 and then
        // 1..5, so monthItems = [6,7,8,9,10,11,12,1,2,3,4,5] and index 11 is the current month.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int i = 1; i <= 12; i++) {
            int month = currentMonth + i;
            if (month > 12) {
                month = month - 12;
            }
            monthItems.add(month);
        }

    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh() {
        // Pull-down and the three user actions share this path, so each one restarts from the
        // first page.
        queryOrderByMonthAndMobile(true);
    }
    //上拉加载
    @Override
    public void onPullUpToRefresh() {
        // Paging reuses the current month, year and mobile filter.
        queryOrderByMonthAndMobile(false);
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        if (mPullToRefreshFeature != null) {
            if (hasMore) {
                // setUpRefreshFinish gets the negation of hasMore. The no-more case also shows a
                // toast, so each empty page end produces one toast.
                mPullToRefreshFeature.setUpRefreshFinish(false);
            } else {
                //没有更多数据的时候给出提示
                ToastUtil.show(this,getResources().getString(R.string.not_any_more_data));
                mPullToRefreshFeature.setUpRefreshFinish(true);
            }
        }
    }

    @Override
    public void onPullRefreshComplete() {
        if (mPullToRefreshFeature != null) {
            mPullToRefreshFeature.onPullRefreshComplete();
        }
    }

    @Override
    public void updateListData(@Nullable List<CNStationSearchOrderData> list, boolean cleanAll) {
        // A null list, or a call before the adapter exists, is ignored and leaves the current rows
        // as they are.
        if (list != null && mMonthPickedOrderListAdapter != null) {
            if (cleanAll) {
                mListData.clear();

                // The hint shows only when a full refresh returns no rows and queryMobile is not
                // empty. Appended pages never change it.
                if(list.size()==0 && StringUtil2.isNotEmpty(queryMobile)){
                    // For example, searching a number that has no orders in the chosen month gives
                    // an empty refresh with a non-empty queryMobile, so the hint becomes visible.
                    queryMobileEmptyHint.setVisibility(View.VISIBLE);
                }else{
                    queryMobileEmptyHint.setVisibility(View.GONE);
                }
            }
            mListData.addAll(list);
            mMonthPickedOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTradeOrderCountUpdate(int tradeOrderCount, int unTradeOrderCount) {

        // A negative count leaves the previous number on screen.
        if(tradeOrderCount >=0){
            tvTradeCount.setText(String.valueOf(tradeOrderCount));
        }
        if(unTradeOrderCount >=0){
            tvUntradeCount.setText(String.valueOf(unTradeOrderCount));
        }
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> list = new ArrayList<BasePresenter>();
        // The list holds only the current mPresenter value.
        list.add(mPresenter);
        return list;
    }

    class MyMonthPickerAdapter extends BaseAdapter {
        LayoutInflater inflater;

        MyMonthPickerAdapter() {
            inflater = LayoutInflater.from(PickUpOrdersActivity.this);
        }

        /**
         * The near-endless count lets the strip scroll either way. Each position maps onto
         * monthItems by modulo.
         */
        @Override
        public int getCount() {
            //返回极大值，实现月份的循环滚动
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Position 119999 gives 119999 % 12 = 11, the current month, which is why setSelection
            // uses that index.
            return monthItems.get(position % monthItems.size());
        }

        @Override
        public long getItemId(int position) {
            // Ids are the raw positions, so repeated months still get distinct ids.
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views are reused and only their texts and year visibility are reset
                // below.
                convertView = inflater.inflate(R.layout.item_select_month_layout, null);
            }
            TextView monthTextView = (TextView) convertView.findViewById(R.id.item_select_month_month);
            TextView yearTextView = (TextView) convertView.findViewById(R.id.item_select_month_year);

            int month = monthItems.get(position % monthItems.size());
            monthTextView.setText("" + month);

            int year = Calendar.getInstance().get(Calendar.YEAR);
            int defaultIndex = 119999;

            // The default item is 119999. For May and position 119999 - k, monthMinus = k + 7.
            // When k = 5 (December) it is 12, giving year - 1, and when k = 4 (January) it is 11,
            // giving the current year. Any position at or after the default gives a monthMinus of
            // at most 11, so it shows the current year.
            int monthMinus = defaultIndex - position -
                    (Calendar.getInstance().get(Calendar.MONTH) + 1) + 12;

            if (monthMinus <= 0) {
                yearTextView.setText("" + year);
            } else {
                yearTextView.setText("" + (year - monthMinus / 12));
            }

            // The year is shown only on January items, which mark where the year changes along the
            // strip.
            if (month == 1) {
                yearTextView.setVisibility(View.VISIBLE);
            } else {
                yearTextView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
