/*
 * Shows the campus version of the station home screen, using the presenter that getPresenter
 * supplies and the five entry views of the campus layout. onClick routes each tap by view id to a
 * private handler, and each handler opens a screen through Nav. onViewCreated registers this
 * fragment as the click listener on all five entries and then decides whether the complaint entry
 * is visible. updateComplainCount refreshes the complaint entry's text with the count passed in.
 */
package com.milavan.station.ui.campus.fragment;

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
import com.milavan.station.ui.activity.base.AbstractClientFragment;
import com.milavan.station.ui.presenter.MainCampusPresenter;
import com.milavan.station.ui.presenter.MainFragmentPresenter;
import com.milavan.station.utils.ToastUtil;
import com.taobao.verify.Verifier;

public class CampusMainUpgradeClientFragment extends AbstractClientFragment {

    /**
     * This request code is sent with the warehousing navigation, so a returning result can be
     * matched to that screen.
     */
    public static final int REQUEST_OK_STORAGE_MAINUPGRADECLIENT = 0x6868;

    @Nullable
    @Bind(R.id.layout_entry_goods_campus)
    View entryWarehouseCampus;

    @Nullable
    @Bind(R.id.layout_entry_pickup_campus)
    View entryPickUpCampus;

    @Nullable
    @Bind(R.id.layout_entry_move_package_campus)
    View mEntryMovePackage;

    @Nullable
    @Bind(R.id.layout_entry_handle_exception_campus)
    View mEntryHandleExceptionPackage;

    @Nullable
    @Bind(R.id.layout_entry_handle_complain)
    TextView mEntryHandleComplain;

    public CampusMainUpgradeClientFragment() {
        // keeps a reference to the Verifier class
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected MainFragmentPresenter getPresenter() {
        // Supplies the campus presenter and creates a new instance on each call.
        return new MainCampusPresenter();
    }

    @Override
    public View getFragmentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.st_campus_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        entryWarehouseCampus.setOnClickListener(this);
        entryPickUpCampus.setOnClickListener(this);
        mEntryMovePackage.setOnClickListener(this);
        mEntryHandleExceptionPackage.setOnClickListener(this);
        mEntryHandleComplain.setOnClickListener(this);
        // This runs after the listeners are set, so the complaint entry's visibility reflects the
        // station info available when the view is created.
        showOrHideComplainEntry();
    }

    @Override
    public void updateComplainCount(int count) {
        // The inherited getComplainText builds the text, so the formatting of the count lives
        // there.
        String content = getComplainText(count);
        mEntryHandleComplain.setText(content);
    }

    @Override
    public void onClick(@NonNull View v) {
        // super.onClick runs first, so entries handled by the base class still react. Ids not
        // listed fall through to default and do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_entry_goods_campus:
                onWarehousingClick();
                break;
            case R.id.layout_entry_pickup_campus:
                onPickUpClick();
                break;
            case R.id.layout_entry_move_package_campus:
                onMovePackageClick();
                break;
            case R.id.layout_entry_handle_exception_campus:
                onHandleExceptionPackageClick();
                break;
            case R.id.layout_entry_handle_complain:
                onComplainEntryClick();
                break;
            default:
                break;
        }
    }

    private void onWarehousingClick() {
        // Unlike the other entries, this screen is opened for a result, tagged with
        // REQUEST_OK_STORAGE_MAINUPGRADECLIENT.
        Nav.from(getActivity())
                .forResult(REQUEST_OK_STORAGE_MAINUPGRADECLIENT)
                .toUri("http://milavan.com/campus_warehouse");

    }

    private void onPickUpClick() {
        // Without station info the tap is ignored, because the partner channel is needed to choose
        // the pickup screen.
        if (mStationInfoData != null) {
            // Stations on the professional channel go to the community pickup screen. Every other
            // channel value gets the standard pickup screen.
            if (mStationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue().intValue()) {
                Nav.from(getActivity()).toUri("http://milavan.com/community_pickup");
            } else {
                Nav.from(getActivity()).toUri("http://milavan.com/pickup");
            }
        }
    }

    private void onMovePackageClick() {
        Nav.from(getActivity()).toUri("http://milavan.com/move_package");
    }

    private void onHandleExceptionPackageClick() {
        Nav.from(getActivity()).toUri("http://milavan.com/handle_exception_package");
    }

    private void onComplainEntryClick() {
        // Records the click statistic before navigating to the complaint work-order screen.
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297809.2.4",
                "Button_Complain");
        Nav.from(getActivity()).toUri("http://milavan.com/complain_workorder");
    }

    private void showOrHideComplainEntry() {
        // Without station info, a toast asks the user to retry and the entry's visibility is left
        // as it was.
        if (null == MilavanRuntime.getInstance().getStationInfo()) {
            ToastUtil.show(getActivity(), "获得站点信息失败,请重试");
            return;
        }

        // The entry is made INVISIBLE, keeping its layout space, when isBaqiangVersion is true or
        // isComplainOpen is false. Otherwise it is shown.
        if (MilavanRuntime.getInstance().isBaqiangVersion()||!isComplainOpen()) {
            mEntryHandleComplain.setVisibility(View.INVISIBLE);
        } else {
            mEntryHandleComplain.setVisibility(View.VISIBLE);
        }
    }

}
