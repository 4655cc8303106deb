/*
 * Community home screen: it inflates the community layout, makes itself the click listener for
 * every entry tile, and turns each click into a recorded statistics event followed by navigation.
 * onViewCreated calls the parent first and then sets listeners, so it relies on the bound fields
 * being filled by then. The presenter from getPresenter reports complaint counts back through
 * updateComplainCount. Which tiles are visible depends on the runtime version flag and
 * isComplainOpen, checked once each time the view is created.
 */
package com.milavan.station.ui.community.fragment;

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
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.NewCNWebView;
import com.milavan.station.ui.activity.base.AbstractClientFragment;
import com.milavan.station.ui.presenter.MainCommunityPresenter;
import com.milavan.station.ui.presenter.MainFragmentPresenter;
import com.taobao.verify.Verifier;

public class CommunityMainUpgradeClientFragment extends AbstractClientFragment {

    @Nullable
    @Bind(R.id.layout_entry_goods_community)
    View entryWarehouseCampus;

    @Nullable
    @Bind(R.id.layout_entry_pickup_community)
    View entryPickUpCampus;

    @Nullable
    @Bind(R.id.layout_entry_move_package_community)
    View mEntryMovePackage;

    @Nullable
    @Bind(R.id.st_community_complain_workorder_layout)
    TextView mEntryComplainWorkorder;

    @Nullable
    @Bind(R.id.layout_entry_handle_exception_community)
    View mEntryHandleExceptionPackage;
    @Nullable
    @Bind(R.id.layout_entry_handle_exception_community_1)
    TextView mEntryHandleExceptionPackage1;

    @Nullable
    @Bind(R.id.layout_study_center_community)
    View mEntryStudyCenter;

    /**
     * Request code passed with the warehousing navigation, so the result of that screen can be
     * told apart from other results.
     */
    public static final int REQUEST_OK_STORAGE_MAINUPGRADECLIENT = 26728;

    public CommunityMainUpgradeClientFragment() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected MainFragmentPresenter getPresenter() {
        // A new presenter is created on every call; MainCommunityPresenter is returned wherever a
        // MainFragmentPresenter is expected.
        return new MainCommunityPresenter();
    }

    @Override
    public View getFragmentView(
        @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.st_community_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every tile shares this fragment as its listener, so onClick dispatches on the view id;
        // these calls expect all seven bound views to exist in the layout.
        entryWarehouseCampus.setOnClickListener(this);
        entryPickUpCampus.setOnClickListener(this);

        mEntryMovePackage.setOnClickListener(this);
        mEntryComplainWorkorder.setOnClickListener(this);
        mEntryHandleExceptionPackage.setOnClickListener(this);
        mEntryHandleExceptionPackage1.setOnClickListener(this);
        mEntryStudyCenter.setOnClickListener(this);

        // Visibility is decided after the listeners are attached and only when the view is
        // created; onResume does not check it again.
        showOrHideComplainEntry();
    }

    @Override
    public void onClick(@NonNull View view) {
        // The parent handles the click first; ids not matched below fall through to the default
        // branch and do nothing here.
        super.onClick(view);
        switch (view.getId()) {
            // 入库
            case R.id.layout_entry_goods_community:
                onWarehousingClick();
                break;
            // 取件
            case R.id.layout_entry_pickup_community:

                onPickUpClick();

                break;
            // 挪件
            case R.id.layout_entry_move_package_community:
                onMovePackageClick();
                break;
            // 投诉工单
            case R.id.st_community_complain_workorder_layout:

                onComplainWorkorder();

                break;
            // Both exception-package ids lead to the same handler; showOrHideComplainEntry keeps
            // only one of the two tiles visible at a time.
            case R.id.layout_entry_handle_exception_community_1:
                //异常件处理
                onHandleExceptionPackageClick();
                break;
            case R.id.layout_entry_handle_exception_community:
                //异常件处理
                onHandleExceptionPackageClick();
                break;
            // 学习中心
            case R.id.layout_study_center_community:
                onStudyCenterClick();
                break;

            default:
                break;
        }
    }

    private void onWarehousingClick() {
        // The click is recorded before navigating, so it is counted even if navigation does not go
        // through.
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297729.2.1", "Button_Inboard");

        // forResult attaches REQUEST_OK_STORAGE_MAINUPGRADECLIENT, so the warehousing screen's
        // result can be matched to this entry.
        Nav.from(getActivity())
                .forResult(REQUEST_OK_STORAGE_MAINUPGRADECLIENT)
                .toUri("http://milavan.com/community_warehouse");
    }

    private void onPickUpClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297729.2.2", "Button_Outboard");

        // Without station info the tap only records the statistic. A PROFESSIONAL partner channel
        // goes to the community pickup route, and any other channel value goes to the general
        // pickup route.
        if (mStationInfoData != null) {
            if (mStationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue()) {
                Nav.from(getActivity()).toUri("http://milavan.com/community_pickup");
            } else {
                Nav.from(getActivity()).toUri("http://milavan.com/pickup");
            }
        }

    }

    private void onStudyCenterClick() {

        // Opens the study center page in the in-app web view with a fixed title; unlike the other
        // handlers, it records no statistics click.
        NewCNWebView.goToWebView(
            getActivity(),
            "https://study-center.example/",
            "学习中心");
    }

    private void onMovePackageClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297729.2.3", "Button_Move");
        Nav.from(getActivity()).toUri("http://milavan.com/move_package");
    }

    private void onComplainWorkorder() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297729.2.5", "Button_Complain");
        Nav.from(getActivity()).toUri("http://milavan.com/complain_workorder");
    }

    private void onHandleExceptionPackageClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297729.2.4", "Button_Trouble");
        Nav.from(getActivity()).toUri("http://milavan.com/handle_exception_package");
    }

    @Override
    public void updateComplainCount(int count) {
        // getComplainText turns the count into the label text, which replaces the complaint tile's
        // current text.
        String complainText = getComplainText(count);
        this.mEntryComplainWorkorder.setText(complainText);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 是否显示投诉入口
     */
    private void showOrHideComplainEntry() {
        // The complaint, exception and study-center tiles show only when the isBaqiangVersion flag
        // is off and complaints are open. Otherwise the alternate exception tile takes their
        // place, so exactly one exception tile is visible in either branch.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()
            && isComplainOpen()) {
            this.mEntryComplainWorkorder.setVisibility(View.VISIBLE);
            this.mEntryHandleExceptionPackage.setVisibility(View.VISIBLE);
            this.mEntryHandleExceptionPackage1.setVisibility(View.GONE);
            this.mEntryStudyCenter.setVisibility(View.VISIBLE);

        } else {
            this.mEntryComplainWorkorder.setVisibility(View.GONE);
            this.mEntryHandleExceptionPackage.setVisibility(View.GONE);
            this.mEntryHandleExceptionPackage1.setVisibility(View.VISIBLE);
            this.mEntryStudyCenter.setVisibility(View.GONE);
        }
    }
}
