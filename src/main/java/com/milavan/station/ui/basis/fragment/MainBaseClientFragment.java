/*
 * Basic-business main screen: it adds warehousing, station reject, data-center and complaint
 * entries to the shared query screen and routes each click to its own page with a statistics
 * event. It supplies its own layout and presenter to the base class, whose lifecycle wiring runs
 * first. The complaint entry's visibility is set once when the view is created, and its label is
 * refreshed through updateComplainCount with text built by the base class.
 */
package com.milavan.station.ui.basis.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.AbstractClientFragment;
import com.milavan.station.ui.presenter.MainBasePresenter;
import com.milavan.station.ui.presenter.MainFragmentPresenter;
import com.milavan.station.utils.ToastUtil;

/**
 * 基础业务包裹
 */
public class MainBaseClientFragment extends AbstractClientFragment {

    /**
     * Request code given to the warehousing page so its result comes back tagged with this value.
     */
    static public final int REQUEST_OK_STORAGE_MAINBASE = 26777;

    @Nullable
    @Bind(R.id.warehousing_entry_textview)
    View mWarehousingEntryView;

    @Nullable
    @Bind(R.id.reject_by_station_entry_textview)
    View mRejectByStationEntryView;

    @Nullable
    @Bind(R.id.data_center_entry_textview)
    View mDataCenterEntryView;

    @Nullable
    @Bind(R.id.st_base_complain_workorder_layout)
    TextView mBaseComplainEntryView;

    @NonNull
    @Override
    protected MainFragmentPresenter getPresenter() {
        // A fresh presenter per fragment, which the base class stores in onCreate.
        return new MainBasePresenter();
    }

    @Override
    public View getFragmentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.st_base_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the base setup, so the query box is already wired when the entries get
        // listeners.
        setPageName(this.getClass().getSimpleName());
        mWarehousingEntryView.setOnClickListener(this);
        mRejectByStationEntryView.setOnClickListener(this);
        mDataCenterEntryView.setOnClickListener(this);
        mBaseComplainEntryView.setOnClickListener(this);
        showOrHideComplainEntry();
    }

    @Override
    public void onClick(@NonNull View view) {
        // The base handles the query button; the ids below do not overlap with it, so at most one
        // case runs.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.warehousing_entry_textview:
                onWarehousingClick();
                break;
            case R.id.reject_by_station_entry_textview:
                onRejectByStationClick();
                break;
            case R.id.data_center_entry_textview:
                onDataCenterClick();
                break;
            case R.id.st_base_complain_workorder_layout:
                onComplainEntryClick();
                break;
        }
    }

    private void onWarehousingClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297809.2.1", "Button_Inboard");
        // Only this entry opens its page for a result; the other three navigate without one.
        Nav.from(getActivity()).forResult(REQUEST_OK_STORAGE_MAINBASE).toUri("http://station.example/basis_warehouse");
    }

    private void onRejectByStationClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297809.2.2", "Button_Refuse");
        Nav.from(getActivity()).toUri("http://station.example/station_reject");
    }

    private void onDataCenterClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297809.2.3", "Button_Data");
        Nav.from(getActivity()).toUri("http://station.example/data_center_community");
    }

    private void onComplainEntryClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297809.2.4", "Button_Complain");
        Nav.from(getActivity()).toUri("http://station.example/complain_workorder");
    }


    /**
     * Replaces the entry label with the count text, for example 120 shows "投诉工单(99+)".
     */
    @Override
    public void updateComplainCount(int complainCount) {
        String text = getComplainText(complainCount);
        mBaseComplainEntryView.setText(text);
    }

    /**
     * Only delegates; the base clears the box and requests the complaint count.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With no station info a toast is shown and visibility stays as the layout sets it. Baqiang
     * builds and closed complaints both use INVISIBLE, which keeps the entry's layout space.
     */
    private void showOrHideComplainEntry() {
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        if (stationInfoData == null) {
            ToastUtil.show(getActivity(), "获得站点信息失败,请重试");
        } else {
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                //八强隐藏投诉功能
                mBaseComplainEntryView.setVisibility(View.INVISIBLE);
            } else if (isComplainOpen()) {
                mBaseComplainEntryView.setVisibility(View.VISIBLE);
            } else {
                mBaseComplainEntryView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
