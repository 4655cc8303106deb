/*
 * Last walkthrough screen, which fetches and shows a reward tip and then closes the guide.
 * onCreate builds a GuideDonePresenter from the current session's user ID and session code, and
 * the presenter registers itself back through setPresenter. onViewCreated starts the request, so
 * onTipReceived fills the TextView. Tapping the target finishes the host activity and records
 * HAS_SHOWN_GUIDE in CourierSDK preferences.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.taking.R;

public class Guide4Fragment extends GuideBaseFragment implements GuideDoneContract.View {

    public static final String ARG_REWARD_TIP = "arg_reward_tip";
    private String mRewardTip;
    private TextView mRewardTipView;

    /**
     * Set by the GuideDonePresenter constructor during onCreate; it must be non-null before
     * onViewCreated calls start.
     */
    GuideDoneContract.Presenter mPresenter;

    public Guide4Fragment() {
    }

    public static Guide4Fragment newInstance() {
        // Delegates with an empty tip so that ARG_REWARD_TIP is always present in the arguments.
        return newInstance("");
    }

    public static Guide4Fragment newInstance(String tip) {
        Guide4Fragment fragment = new Guide4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_REWARD_TIP, tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(GuideDoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        String userId = CourierSDK.instance().accountService().session().getCnUserID();
        String sessionCode = CourierSDK.instance().accountService().session().getSession();
        // The instance is not kept in a local; it stays reachable because its constructor calls
        // setPresenter(this).
        new GuideDonePresenter(userId, sessionCode, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_guide_4, container, false);
        View target = root.findViewById(R.id.target);
        mRewardTipView = (TextView) root.findViewById(R.id.tip_reward);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, after finish has already been requested.
                CourierSDK.instance().preferences().edit().putBoolean(GuideActivity.HAS_SHOWN_GUIDE, true).apply();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting here, after onCreateView, ensures mRewardTipView is assigned before
        // onTipReceived can run.
        mPresenter.start();
    }

    @Override
    public void onTipReceived(String tip) {
        mRewardTipView.setText(tip);
    }

    private void parseArguments() {
        mRewardTip = getArguments().getString(ARG_REWARD_TIP);
    }
}
