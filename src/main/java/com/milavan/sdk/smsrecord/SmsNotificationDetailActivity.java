/*
 * Shows the per-message delivery details of one send record in a pull-to-refresh list. onCreate
 * reads the record from the intent, finds the views, and then builds SmsNotificationDetailAdapter
 * around the record. That order matters because the adapter takes the record in its constructor
 * and must be set on a RecyclerView that already exists. A pull-to-refresh hands off to the
 * adapter's reset.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;

public class SmsNotificationDetailActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SmsNotificationDetailAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SendRecord mSendRecord;
    private static final String PARAM_NOTIFICATION_RECORD = "param_notification_record";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        setupUI();
        loadData();
    }

    private void initParam(){
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(PARAM_NOTIFICATION_RECORD)){
            // If the extra is missing, mSendRecord stays null and the adapter then sends no
            // send_id in its requests.
            mSendRecord = intent.getParcelableExtra(PARAM_NOTIFICATION_RECORD);
        }
    }

    private void setupUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
    }

    private void loadData() {
        mAdapter =new SmsNotificationDetailAdapter(mSendRecord);
        mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_sms_notification_detail;
    }

    @Override
    public void onRefresh() {
        if(mAdapter!=null){
            // The refresh is ignored if no adapter has been built yet.
            mAdapter.reset(false);
        }
    }

    /**
     * A null context or record starts nothing. The record travels as a Parcelable extra and is
     * read back by initParam.
     */
    public static void startActivity(Context context,SendRecord record){
        if(context!=null && record!= null) {
            Intent notifyIntent = new Intent(context, SmsNotificationDetailActivity.class);
            notifyIntent.putExtra(PARAM_NOTIFICATION_RECORD, record);
            context.startActivity(notifyIntent);
        }
    }
}
