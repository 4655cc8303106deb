/*
 * Shows delivered (completed) orders as an endless list on top of EndlessListBaseFragment. Each
 * page is fetched with CompletedOrdersRequest using the task id returned by the previous response.
 * A returned id of -1 marks the last page and blocks further load-more calls. A swipe refresh or a
 * HomeActivity.RefreshMail resets the cursor and reloads from scratch. The fragment is registered
 * with Mailbox only between onResume and onPause, so refresh mail is handled only while it is
 * visible.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.CompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.taking.neworders.type.CompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

/**
 * 配送完成
 * 已完成订单将被分配下一个索引
 * 最后一页的索引为 next_order_index = -1
 * 配送完成页，实现无限滚动加载
 */
public class CompletedFragment extends EndlessListBaseFragment {
    private static final String TAG = CompletedFragment.class.getSimpleName();

    /**
     * Paging cursor sent with each request; -1 before the first page and after a reset.
     */
    private int nextTaskId;
    /**
     * True once the server answered with -1; onInterceptLoadMore returns it to stop further pages.
     */
    private boolean isEnd;

    public static CompletedFragment newInstance() {
        CompletedFragment fragment = new CompletedFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void parseArguments() {
        Bundle args = getArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so the adapter built by the base class can render CompletedOrder
        // rows before any data arrives.
        adapter.register(CompletedOrder.class, new CompletedOrderViewProvider());
        resetNextOrderIndex();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placeholder shown until the first load, which runs with clear = true and replaces the
        // list.
        items.add(new Empty(getString(R.string.cn_loading)));
    }

    @Override
    protected void onLoadData(final boolean clear) {
        setLoading(true);
        // Runs the request, then updates the cursor off the UI thread step, then applies the page
        // on the UI step; errors and cancellation end the loading state the same way.
        Work.make().sub(new CompletedOrdersRequest(nextTaskId).startAction())
                .next(new Action<TopDataWrap<CompletedOrdersRequest.ResponseData>, CompletedOrdersRequest.ResponseData>() {
                    @Override
                    public CompletedOrdersRequest.ResponseData call(TopDataWrap<CompletedOrdersRequest.ResponseData> wrap) {
                        nextTaskId = wrap.data.nextTaskId;
                        // Example: a response with nextTaskId 57 keeps loading enabled, while -1
                        // sets isEnd so scrolling no longer asks for pages.
                        isEnd = wrap.data.nextTaskId == -1;
                        return wrap.data;
                    }
                })
                .ui(new EndAction<CompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void end(CompletedOrdersRequest.ResponseData data) {
                        // A refresh starts from an empty list; a load-more builds a new Items from
                        // the current one so the page is appended.
                        if (clear) {
                            items = new Items();
                        } else {
                            items = new Items(items);
                        }

                        List<CompletedOrder> completedOrders = data.getCompletedOrders();

                        // The "no completed orders" placeholder appears only when both the list
                        // and the page are empty, so an empty last page after real rows adds
                        // nothing.
                        if (items.size() == 0 && completedOrders.size() == 0) {
                            items.add(new Empty(getString(R.string.cn_orders_completed_empty)));
                        } else {
                            items.addAll(completedOrders);
                        }

                        adapter.setItems(items);

                        // Clearing the loading flag is what lets the base class accept the next
                        // load-more.
                        setLoading(false);
                        setRefresh(false);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        // Both flags must be reset on failure too, or load-more stays blocked and
                        // the refresh spinner stays on.
                        setLoading(false);
                        setRefresh(false);

                        ApiHandler.defaultErrorListener().onError(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();
    }

    @Override
    protected void onBeforeSwipeRefresh() {
        // Sending -1 again restarts paging from the first page; isEnd is cleared so load-more
        // works after the refresh.
        resetNextOrderIndex();
        isEnd = false;
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        // Any other mail type is ignored.
        if (mail instanceof HomeActivity.RefreshMail) requestRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        Mailbox.getInstance().atHome(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        Mailbox.getInstance().leave(this);
    }

    @Override
    protected boolean onInterceptLoadMore() {
        return isEnd;
    }

    private void resetNextOrderIndex() {
        nextTaskId = -1;
    }
}
