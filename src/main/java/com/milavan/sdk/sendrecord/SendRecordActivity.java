/*
 * Screen that lists sent notices in a vertical RecyclerView under a pull-to-refresh layout.
 * onCreate sets up the toolbar, title and views, then hands the SwipeRefreshLayout to
 * SendRecordAdapter. Each pull calls onRefresh, which only asks the adapter to reset with false;
 * the activity does no loading of its own.
 */
package com.milavan.sdk.sendrecord;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;

/**
 * The courier's sent notices (cp://sendrecord), newest first; each row opens its detail screen.
 */
public class SendRecordActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in onCreate and used by onRefresh on every pull.
     */
    private SendRecordAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        setTitle("通知记录");

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SendRecordAdapter();
        // This screen keeps no reference to the refresh layout and never clears its spinner
        // itself; after this call only the adapter holds it.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_send_record;
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_NoticeHistory";
    }

    @Override
    public void onRefresh() {
        mAdapter.reset(false);
    }
}
