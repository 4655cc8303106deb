/*
 * Loads the courier's uncompleted orders into a list screen and keeps that list ordered while the
 * screen is visible. onLoadData fetches the orders, sorts them and hands them to the adapter. It
 * then posts the payload count to OrdersTabsFragment through the mailbox. While resumed, a
 * one-second ticker re-sorts the list each second and toggles the evening tip. Status pushes and
 * refresh mails from HomeActivity both trigger a reload. onResume registers the ticker, push
 * listener and mailbox, and onPause releases them, so callbacks arrive only while the fragment is
 * resumed.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.UncompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.tool.After21hOrderComparator;
import com.milavan.sdk.taking.neworders.tool.CountDownTicker;
import com.milavan.sdk.taking.neworders.tool.OrderComparator;
import com.milavan.sdk.taking.neworders.tool.StatusPushListener;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroupViewProvider;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.ProcessAction;

/**
 * 未完成订单页
 */

public class UncompletedFragment extends EndlessListBaseFragment
        implements CountDownTicker.Callback, StatusPushListener.Callback {

    /**
     * Mail whose payload is the order count, addressed to OrdersTabsFragment as its receiver
     * class.
     */
    class CountMail extends Mail {
        CountMail(Integer value) {
            super(value, OrdersTabsFragment.class);
        }
    }

    private static final String TAG = UncompletedFragment.class.getSimpleName();
    private StatusPushListener statusPushListener = new StatusPushListener(this);

    private CountDownTicker countDownTicker;
    /**
     * One shared placeholder instance, reused for the empty and failure states, so checkOrdersTip
     * can detect it with items.contains.
     */
    private final Empty empty = new Empty();
    private View ordersTipLayout;

    /**
     * Stays false until the first successful load, so ticks that arrive earlier skip re-sorting
     * the loading placeholder.
     */
    private boolean startTicker;

    public static UncompletedFragment newInstance() {
        UncompletedFragment fragment = new UncompletedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers one view provider per row type, so the adapter can render both single orders
        // and multi-task groups.
        adapter.register(UncompletedOrder.class, new UncompletedOrderViewProvider());
        adapter.register(UncompletedTaskGroup.class, new UncompletedTaskGroupViewProvider());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The list starts with a loading placeholder, which the first load result or error
        // replaces.
        items.add(new Empty(getString(R.string.cn_loading)));

        assert root != null;
        ordersTipLayout = root.findViewById(R.id.orders_tip_layout);
        return root;
    }

    @Override
    protected void onLoadData(boolean isNew) {
        Log.d(TAG, "[onLoadData]" + isNew);

        setLoading(true);

        // The chain runs the request and unwraps TopDataWrap to its data, then does the list work
        // in the UI step; it is cancelled through the fragment-bound cancelable.
        Work.make().sub(new UncompletedOrdersRequest().startAction())
                .next(new Action<TopDataWrap<UncompletedOrdersRequest.ResponseData>,
                        UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public UncompletedOrdersRequest.ResponseData call(
                            TopDataWrap<UncompletedOrdersRequest.ResponseData> input) {
                        return input.data;
                    }
                })
                .next(new ProcessAction<UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void process(UncompletedOrdersRequest.ResponseData data) {
                    }
                })
                .ui(new EndAction<UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void end(UncompletedOrdersRequest.ResponseData data) {
                        // A new list is built here on the UI thread, and the adapter keeps showing
                        // the old one until setItems runs.
                        items = new Items();
                        List<?> orders = data.getUncompletedOrders();
                        // An empty order list shows the placeholder with the empty text; otherwise
                        // the mixed orders and groups go in as they are.
                        if (items.size() == 0 && orders.size() == 0) {
                            empty.text = getString(R.string.cn_orders_empty);
                            items.add(empty);
                        } else {
                            items.addAll(orders);
                        }
                        sortItems(items);
                        adapter.setItems(items);
                        startTicker = true;
                        setRefresh(false);
                        setLoading(false);
                        // Counts only real orders and groups, so the placeholder is never reported
                        // as an order.
                        Mailbox.getInstance().post(new CountMail(getPayloadCount()));
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // On failure the list is reduced to the single placeholder carrying the
                        // retry text, then the shared API error handling runs.
                        items = new Items(1);
                        empty.text = "加载失败，请重试";
                        items.add(empty);
                        adapter.setItems(items);
                        setRefresh(false);
                        setLoading(false);
                        ApiHandler.defaultErrorListener().onError(t);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();
    }

    /**
     * Sorts the tasks inside each group first, then the top-level rows, so group order can depend
     * on already-ordered tasks; each sort picks its comparator from the current hour.
     */
    void sortItems(Items items) {
        for (Object item : items) {
            if (item instanceof UncompletedTaskGroup) {
                Collections.sort(((UncompletedTaskGroup) item).tasks, newOrderComparator());
            }
        }
        Collections.sort(items, newOrderComparator());
    }

    @Override
    public void onTick() {
        checkOrdersTip();
        if (!startTicker || items.size() <= 0) {
            return;
        }

        Work.make().sub(new ProcessAction<Void>() {
            @Override
            public void process(Void input) {

            }
        }).ui(new EndAction<Void>() {
            @Override
            public void end(Void input) {
                // Re-sorts a newly built list rather than the one the adapter currently holds,
                // then swaps it in.
                items = new Items(items);
                sortItems(items);
                adapter.setItems(items);
            }
        }).cancelWhen(ApiHandler.defaultCancelable(this)).flow();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Skips the refresh if a load is already running, to avoid a second request.
        if (!isLoading()) {
            // 回到这个页面时总是自动刷新
            requestRefresh();
        }
        if (adapter != null) {
            // A new ticker is created on every resume because onPause cancels the previous one.
            countDownTicker = new CountDownTicker(this, 1000L);
            countDownTicker.start();
        }
        ACCSPushManager.registerListener(statusPushListener);
        // Registering with the mailbox is what lets onMailReceived receive mail; onPause leaves it
        // again.
        Mailbox.getInstance().atHome(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTicker != null) {
            countDownTicker.cancel();
        }
        ACCSPushManager.unregisterListener(statusPushListener);
        Mailbox.getInstance().leave(this);
    }

    @Override
    protected boolean onInterceptLoadMore() {
        return true;
    }

    Comparator<Object> newOrderComparator() {
        // The hour is read on each call, e.g. at 20:59 this gives OrderComparator and at 21:00
        // After21hOrderComparator.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 21
                ? new After21hOrderComparator() : new OrderComparator();
    }

    void checkOrdersTip() {
        Calendar calendar = Calendar.getInstance();
        // The tip shows only when real rows are listed and the hour is 21 or later; the
        // placeholder state or an earlier hour hides it.
        if (!items.contains(empty) && items.size() > 0 && calendar.get(Calendar.HOUR_OF_DAY) >= 21) {
            ordersTipLayout.setVisibility(View.VISIBLE);
        } else {
            ordersTipLayout.setVisibility(View.GONE);
        }
    }

    @Override public void onPushReceived(StatusPushListener.StatusPushType type) {
        // Every push type triggers the same full reload.
        requestRefresh();
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        if (mail instanceof HomeActivity.RefreshMail) {
            requestRefresh();
        }
    }

    /**
     * Counts orders and groups as one each, e.g. two single orders plus one group gives 3; the
     * placeholder adds nothing.
     */
    private int getPayloadCount() {
        int count = 0;
        for (Object obj : items) {
            if (obj instanceof UncompletedOrder || obj instanceof UncompletedTaskGroup) {
                count++;
            }
        }
        return count;
    }
}
