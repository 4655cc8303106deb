/*
 * Hosts the order list screen. It inflates the pick-order layout, hides its work toggle buttons
 * and freeze panel, and wires a vertical RecyclerView to an OrderListAdapter that loads its own
 * pages. Pull-to-refresh and every resume reset the adapter to reload from the first page. While
 * the fragment is resumed, a one-second timer rebinds all rows whenever the adapter reports an
 * open task, which keeps the countdowns in OrderGroupListViewHolder moving. onPause cancels that
 * timer.
 */
package com.milavan.sdk.taking.orderlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.TaskWrapper;

import java.lang.ref.WeakReference;

public class OrderListFragment extends BaseFragment implements  SwipeRefreshLayout.OnRefreshListener {
    private OrderListAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private CountDownTimer countDownTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_pickorder_layout, container, false);
        View btnCloseDistribute = rootView.findViewById(R.id.btn_work_on);
        View btnOpenDistribute = rootView.findViewById(R.id.btn_work_off);
        View freezeLayout = rootView.findViewById(R.id.layout_freezen);
        // These controls come with the shared layout but are hidden on this screen.
        btnCloseDistribute.setVisibility(View.GONE);
        btnOpenDistribute.setVisibility(View.GONE);
        freezeLayout.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new OrderListAdapter();
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        mAdapter.setEmptyMsg("您还没有抢到订单");
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // mAdapter is null before onCreateView, in which case a refresh does nothing.
        if (mAdapter != null) {
            mAdapter.reset(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        Log.d("OrderListFragment", "onResume");

        super.onResume();
        // Each resume reloads from the first page and starts a fresh timer; the previous timer was
        // cancelled in onPause.
        if (mAdapter != null) {
            mAdapter.reset(false);
            countDownTimer = new OrderCountDownTimer(mAdapter, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Linear search for the first row whose task has this order id; nothing scrolls when none
     * matches. It requires onCreateView to have run. A row whose task has a null orderId throws
     * NullPointerException before later rows are checked.
     */
    public void scrollToPositionByOrderId(String orderId) {
        int index = -1;
        for (int i = 0, length = mAdapter.getList().size(); i < length; i++) {
            TaskWrapper orderWrapper = mAdapter.getList().get(i);
            if (orderWrapper.task.orderId.equals(orderId)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            mLinearLayoutManager.scrollToPosition(index);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * The class is static and holds a WeakReference, so the long-running timer does not keep the
     * adapter reachable on its own.
     */
    private static final class OrderCountDownTimer extends CountDownTimer {
        private final WeakReference<OrderListAdapter> reference;

        OrderCountDownTimer(OrderListAdapter adapter, long countDownInterval) {
            // Integer.MAX_VALUE ms is about 24.8 days, so in practice the timer ticks every second
            // until it is cancelled.
            super(Integer.MAX_VALUE, countDownInterval);
            this.reference = new WeakReference<OrderListAdapter>(adapter);
        }

        @Override
        public void onTick(long l) {

            // notifyDataSetChanged rebinds every visible row, so each recomputes its remaining
            // time from the clock. When the adapter reports no open task, the redraw is skipped.
            if (reference.get() != null && reference.get().hasUncompletedTask()) {
                reference.get().notifyDataSetChanged();
            }
        }


        @Override
        public void onFinish() {
        }
    }
}
