/*
 * Runs the delivery-order search screen. Keywords typed into the DeliveryOrderFinder go to
 * DeliveryGroupSearchAdapter, either for local filtering or for a combined local and network
 * search, and the adapter shows the matches in a vertical RecyclerView. The DeliveryOrderSelectBar
 * drives bulk selection, sending an SMS and completing delivery; completing delivery is handed to
 * SelectBarPresenter over the same adapter. A receiver for order_check_state_changed is registered
 * in onCreate and unregistered in onDestroy, and it keeps the bar in step with the adapter's check
 * state. Sending an SMS opens the template list for a result, and the returned order ids decide
 * whether the adapter is reset or partly updated.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.delivery.R;

import java.util.ArrayList;

public class DeliverySearchOrderActivity extends ToolbarActivity implements DeliveryOrderFinder.Controller, DeliveryOrderSelectBar.Controller {
    private RecyclerView mRecyclerView;
    private DeliveryGroupSearchAdapter mAdapter;
    private DeliveryOrderFinder mFinder;
    private DeliveryOrderSelectBar mSelectBar;
    private TextView cancelSearch;

    /**
     * Built once in initBroadcastReceiver and registered during onCreate; onDestroy unregisters it
     * when it is non-null.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private SelectBarPresenter mSelectBarPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupUI must run first, because loadData attaches the adapter to the mRecyclerView
        // assigned there, and refreshCheckState, reached from the receiver, needs both mSelectBar
        // and mAdapter.
        setupUI();
        loadData();
        initBroadcastReceiver();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_search_order;
    }

    private void setupUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFinder = (DeliveryOrderFinder) findViewById(R.id.delivery_order_finder);
        mFinder.setFocusable(true);
        mFinder.setFocusableInTouchMode(true);
        mFinder.setController(this);
        // Logs a statistic hit each time the search field gains focus, not on every keystroke.
        mFinder.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "searchbox");
                }
            }
        });
        // The scanner entry is hidden here, which matches the empty gotoScan callback.
        mFinder.hideScanner();
        mFinder.hideDivider();
        initMask();

        mSelectBar = ((DeliveryOrderSelectBar) findViewById(R.id.select_bar));
        mSelectBar.setController(this);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);
        cancelSearch = (TextView) findViewById(R.id.cancel_search);
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
    }

    private void loadData() {
        mAdapter = new DeliveryGroupSearchAdapter(this);
        mAdapter.showEmptyViews();
        // SelectBarPresenter is given the same adapter instance that the RecyclerView displays.
        mSelectBarPresenter = new SelectBarPresenter(this, mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void gotoScan() {
    }

    @Override
    public void findWith(String keyword) {
        if (mAdapter != null) {
            mAdapter.filter(keyword);
        }
    }

    @Override
    public void findWithLocalAndNetwork(String keyword) {
        if (mAdapter != null) {
            mAdapter.filterWithLocalAndNetwork(keyword);
        }
    }

    /**
     * Lets a tap on the transparent mask dismiss the search keyboard. On ACTION_DOWN, while the
     * field has focus, a touch outside its global visible rectangle clears the focus and hides the
     * soft input.
     */
    private void initMask() {
        FrameLayout mask = (FrameLayout) findViewById(R.id.transparent_mask);

        // The mask is optional in the layout; without it, no touch handling is installed.
        if (mask != null) {
            mask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mFinder.getEditText().isFocused()) {
                            // 焦点在搜索框
                            Rect r = new Rect();
                            mFinder.getEditText().getGlobalVisibleRect(r);
                            if (!r.contains((int) e.getRawX(), (int) e.getRawY())) {
                                // 判断是否点在了输入框外, 若是, 则清除焦点
                                mFinder.getEditText().clearFocus();
                                // 并隐藏该输入法
                                InputMethodManager imm = (InputMethodManager) v.getContext()
                                        .getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the touch carries on through
                    // normal dispatch.
                    return false;
                }
            });
        }
    }

    @Override
    public void selectAll() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            int selectedCount = mAdapter.selectAll();
            mSelectBar.setSelectAll(selectedCount);
        }
    }

    @Override
    public void cancelSelectAll() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mAdapter.cancelSelectAll();
            mSelectBar.setSelectNone();
        }
    }

    @Override
    public void sendMessage() {
        if (mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() != 0) {
            ArrayList<String> selected = mAdapter.getSelectedOrders();
            if (selected == null || selected.size() == 0) {
                Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
                return;
            }

            CNStatisticHelper.customHit("30005");

            // The ids go to the template screen as a String array sized to the selection.
            final String[] orderIds = new String[selected.size()];

            selected.toArray(orderIds);

            Intent intent = new Intent(this, SmsTemplateListActivity.class);

            intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIds);

            // entranceType is 1 for exactly one selected order and 2 for several; for example,
            // three selected ids give 2.
            if (orderIds.length == 1) {

                intent.putExtra("entranceType", 1);

            } else {

                intent.putExtra("entranceType", 2);
            }

            // onActivityResult handles request code 1003 to refresh the orders after sending.
            startActivityForResult(intent, 1003);
        }
    }

    @Override
    public void toCompleteDelivery() {
        // Forwards the adapter's current selection to SelectBarPresenter.
        mSelectBarPresenter.toCompleteDelivery(mAdapter.getSelectedOrders());
    }

    /**
     * Maps the adapter's check state onto the bar. An empty adapter hides the bar, no selectable
     * orders disables it, and otherwise the selected count picks none, partly or all. For example,
     * 5 selectable with 2 selected gives setSelectPartly(2), and 5 selected gives setSelectAll(5).
     * A selected count above the selectable count matches no branch and leaves the bar as it was.
     */
    public void refreshCheckState() {
        if (mAdapter == null || mAdapter.isEmpty()) {
            mSelectBar.setVisibility(View.GONE);
        } else {
            CheckState state = mAdapter.getCurrentCheckState(true);
            // 当没有任何订单可选时，禁用选择栏
            if (state.canBeSelectedCount == 0) {
                mSelectBar.disable();
            } else if (state.selectedCount == 0) {
                mSelectBar.setSelectNone();
            } else if (state.selectedCount < state.canBeSelectedCount) {
                mSelectBar.setSelectPartly(state.selectedCount);
            } else if (state.selectedCount == state.canBeSelectedCount) {
                mSelectBar.setSelectAll(state.selectedCount);
            }
        }
    }

    private void initBroadcastReceiver() {
        // The receiver object is built only once, but a new filter is created and registration is
        // repeated on every call.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Null intents and broadcasts without an action are ignored.
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }

                    String action = intent.getAction();

                    if ("order_check_state_changed".equals(action)) {
                        refreshCheckState();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("order_check_state_changed");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null) {
            // Unregistered before super.onDestroy, so broadcasts no longer reach refreshCheckState
            // on this activity.
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data is handled; a cancelled result or one without data leaves the
        // list untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1003:

                    String[] updatedOrderIds = data.getStringArrayExtra("order_ids");
                    // Without an order_ids array the adapter is fully reset; with one, only those
                    // orders are updated.
                    if (updatedOrderIds == null) {

                        mAdapter.reset(true);

                    } else {

                        mAdapter.updateOrders(updatedOrderIds);

                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
