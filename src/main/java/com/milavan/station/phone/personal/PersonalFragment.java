/*
 * Builds the personal tab in code: four text lines and a logout button. The station name is filled
 * first from the runtime's cached station info. Personal-get answers from mPersonalGetPresenter
 * then overwrite the name, code, account and roles. A request goes out when the view is created
 * and again each time the tab is unhidden.
 */
package com.milavan.station.phone.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.common_business.model.MBPoststationPersonalGetResponseData;
import com.milavan.station.common_business.model.PersonalStationBriefness;
import com.milavan.station.common_business.widget.iview.IPhonePersonalGetView;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.ui.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.util.PersonalGetPresenter;

/**
 * The home's personal tab: the station and the signed-in account (from the personal-get request,
 * falling back to the cached station info) and a logout button. reflashView requests the data
 * again each time the tab is shown.
 */
public class PersonalFragment extends BaseRoboFragment implements IPhonePersonalGetView {

    private final PersonalGetPresenter mPersonalGetPresenter = new PersonalGetPresenter();

    private TextView mStationNameView;
    private TextView mStationCodeView;
    private TextView mAccountView;
    private TextView mRoleView;

    /**
     * Returns an empty list, so the base class gets no presenter; mPersonalGetPresenter is called
     * directly from this fragment instead.
     */
    @Override
    public List<BasePresenter> getPresenters() {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; for example, a density of 2.0 gives 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mStationNameView = addLine(root);
        mStationCodeView = addLine(root);
        mAccountView = addLine(root);
        mRoleView = addLine(root);
        Button logout = new Button(inflater.getContext());
        logout.setText("退出登录");
        // Logout goes through the runtime, which also clears the user data; the fragment does
        // nothing more itself.
        logout.setOnClickListener(v -> MilavanRuntime.getInstance().logoutWithClearUserData());
        root.addView(logout);
        return root;
    }

    private static TextView addLine(LinearLayout root) {
        TextView line = new TextView(root.getContext());
        line.setTextSize(16);
        root.addView(line);
        return line;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPersonalGetPresenter.setView(this);
        // The cached name is shown first, so the tab is not blank while the request is pending.
        showStationInfo(MilavanRuntime.getInstance().getStationInfo());
        reflashView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reflashView();
        }
    }

    /** Requests the personal data again; the answer arrives in updatePersonalGetData. */
    public void reflashView() {
        // mStationNameView is set only in onCreateView, so a call made before the views exist
        // sends no request.
        if (mStationNameView != null) {
            mPersonalGetPresenter.setView(this);
            mPersonalGetPresenter.loadPersonalGet();
        }
    }

    private void showStationInfo(StationInfoData stationInfo) {
        if (stationInfo != null && mStationNameView != null) {
            mStationNameView.setText(stationInfo.stationName);
        }
    }

    @Override
    public void updatePersonalGetData(MBPoststationPersonalGetResponseData data) {
        // Missing data, or missing briefness, leaves every line as it was.
        if (mStationNameView == null || data == null || data.getStationBriefness() == null) {
            return;
        }
        PersonalStationBriefness briefness = data.getStationBriefness();
        // An empty name keeps the name already shown, for example the cached station name.
        if (!TextUtils.isEmpty(briefness.getName())) {
            mStationNameView.setText(briefness.getName());
        }
        // Null values set the line to empty text, so older text is cleared rather than kept.
        mStationCodeView.setText(emptyIfNull(briefness.getStationCode()));
        mAccountView.setText(emptyIfNull(briefness.getCurrentAccountRealName()));
        mRoleView.setText(emptyIfNull(briefness.getRoles()));
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
