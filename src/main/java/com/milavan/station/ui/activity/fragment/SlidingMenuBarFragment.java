package com.milavan.station.ui.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.presenter.BasePresenter;

import java.util.List;

/**
 * The menu of the old main screen's sliding pane: the study center and logging out. After an item
 * is chosen the host (a SlidingMenuBarListener) is told, so it can close the pane.
 */
public class SlidingMenuBarFragment extends BaseRoboFragment implements View.OnClickListener {
    /**
     * The study center page the menu opens.
     */
    public static final String STUDY_CENTER_URL = "https://alimarket.m.taobao.com/markets/cnwww/zyd";

    /**
     * Implemented by the activity that holds the menu.
     */
    public interface SlidingMenuBarListener {
        void onMenuItemClickListener();
    }

    private SlidingMenuBarListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SlidingMenuBarListener) {
            mListener = (SlidingMenuBarListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sliding_menu_bar_fragment, container, false);
        view.findViewById(R.id.sliding_menu_study_center).setOnClickListener(this);
        view.findViewById(R.id.sliding_menu_logout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sliding_menu_study_center) {
            Bundle bundle = new Bundle();
            bundle.putString("url", STUDY_CENTER_URL);
            Nav.from(getActivity()).withExtras(bundle).toUri("http://milavan.com/new_webview");
        } else if (v.getId() == R.id.sliding_menu_logout) {
            new CustomDialog.Builder(getActivity()).setNoTitlebar(true)
                    .setMessage(R.string.logout_confirm_message)
                    .setPositiveButton(R.string.logout, new LogoutConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                    .create().show();
        }
        if (mListener != null) {
            mListener.onMenuItemClickListener();
        }
    }

    /**
     * Ends the session; the stack of screens is closed with it.
     */
    void logout() {
        Activity activity = getActivity();
        if (activity != null) {
            MilavanRuntime.getInstance().logout(activity);
        }
    }

    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }
}
