/*
 * Dashboard that shows five package counts and offers four entry rows, each opening another page
 * by URI. onCreate binds the views, attaches itself to the presenter, and then requests the
 * counts. The presenter answers through the IDataCenterCommunityView update methods, each of which
 * writes one number into its TextView. onClick picks the entry by view id and opens a fixed URI
 * through Nav.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.common_business.utils.navigation.Nav;
import com.milavan.station.common_business.widget.iview.IDataCenterCommunityView;
import com.milavan.station.core.R;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.DataCenterCommunityPresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class DataCenterCommunityActivity extends BaseRoboActivity implements View.OnClickListener, IDataCenterCommunityView {
    // 即将到达页面入口
    private View mArrivingEntry;

    // 已到达页面入口
    private View mArrivedEntry;

    // 取件页面入口
    private View mPickUpEntry;

    // 拒收页面入口
    private View mRejectEntry;

    // 标题栏
    private TitleBarView mTitleBar;

    // 即将到达
    private TextView mArrivingCount;

    // 本站点已到达
    private TextView mArrivedCount;

    // 取件
    private TextView mPickUpCount;

    // 站点拒收
    private TextView mStationRejectCount;

    // 收件人拒收
    private TextView mReceiverRejectCount;

    /**
     * Created with the activity and set to null in onDestroy; getPresenters hands it to the base
     * class.
     */
    @Nullable
    private DataCenterCommunityPresenter mPresenter = new DataCenterCommunityPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_center_community_layout);
        mArrivingEntry = findViewById(R.id.arriving_entry);
        mArrivedEntry = findViewById(R.id.arrived_entry);
        mPickUpEntry = findViewById(R.id.pick_up_entry);
        mRejectEntry = findViewById(R.id.reject_entry);
        mTitleBar = findViewById(R.id.title_bar);
        mArrivingCount = findViewById(R.id.arriving_count);
        mArrivedCount = findViewById(R.id.arrived_count);
        mPickUpCount = findViewById(R.id.pick_up_count);
        mStationRejectCount = findViewById(R.id.station_reject_count);
        mReceiverRejectCount = findViewById(R.id.receiver_reject_count);
        mPresenter.setView(this);

        initTitleBar();
        mArrivingEntry.setOnClickListener(this);
        mArrivedEntry.setOnClickListener(this);
        mPickUpEntry.setOnClickListener(this);
        mRejectEntry.setOnClickListener(this);

        // Requested last, after every view and listener is set, so update calls made in reply have
        // TextViews to write into. The five integer arguments are passed to the presenter as
        // given.
        mPresenter.getDataCenterOrderCount(3, 2, -8086, -4, -3);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    private void initTitleBar() {
        mTitleBar.updateTitle(R.string.data_center);
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onClick(@NonNull View v) {
        final int id = v.getId();

        if (id == R.id.arriving_entry) {
            onArrivingEntryClick();
        } else if (id == R.id.arrived_entry) {
            onArrivedEntryClick();
        } else if (id == R.id.pick_up_entry) {
            onPickUpEntryClick();
        } else if (id == R.id.reject_entry) {
            onRejectEntryClick();
        }
    }

    /**
     * Each entry handler opens one fixed page URI through Nav, starting from this activity.
     */
    private void onRejectEntryClick() {
        Nav.from(this).toUri("http://station.example/data_center/reject");
    }

    private void onPickUpEntryClick() {
        Nav.from(this).toUri("http://station.example/month_receipt_bags");
    }

    private void onArrivedEntryClick() {
        Nav.from(this).toUri("http://station.example/arrived_station_order");
    }

    private void onArrivingEntryClick() {
        Nav.from(this).toUri("http://station.example/arriving_orders");
    }

    /**
     * String.valueOf(7) gives "7"; nothing formats or clamps the count, so a negative value shows
     * as given. The four methods below behave the same way.
     */
    @Override
    public void updateArrivingCount(int count) {
        mArrivingCount.setText(String.valueOf(count));
    }

    @Override
    public void updateArrivedCount(int count) {
        mArrivedCount.setText(String.valueOf(count));
    }

    @Override
    public void updatePickUpCount(int count) {
        mPickUpCount.setText(String.valueOf(count));
    }

    @Override
    public void updateStationRejectCount(int count) {
        mStationRejectCount.setText(String.valueOf(count));
    }

    @Override
    public void updateReceiverRejectCount(int count) {
        mReceiverRejectCount.setText(String.valueOf(count));
    }
}
