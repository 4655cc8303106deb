/*
 * Shows a face-verification prompt whose content depends on a status code passed in the fragment's
 * arguments. newInstance stores the code, onCreate reads it back, and onCreateView inflates the
 * layout and then calls the matching View callback to set the tip, hint and button. The auth
 * button calls the helper's requestAuth, so setFaceAuthHelper must be called before the user can
 * tap it. On success the fragment removes itself from its fragment manager instead of showing
 * anything.
 */
package com.milavan.sdk.user.face;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.user.R;

public class FaceAuthFragment extends BaseFragment implements FaceAuthContract.View {

    /**
     * Status code read from the arguments; any value other than the four contract codes is shown
     * as failed.
     */
    private int status;

    private TextView tip;
    private TextView hint;
    private Button authButton;

    private FaceAuthHelper faceAuthHelper;

    /**
     * The status goes into arguments rather than a field so that it survives the framework
     * re-creating the fragment.
     */
    public static FaceAuthFragment newInstance(int status) {
        FaceAuthFragment fragment = new FaceAuthFragment();
        Bundle data = new Bundle();
        data.putInt(FaceAuthContract.EXTRA_INT_STATUS, status);
        fragment.setArguments(data);
        return fragment;
    }

    private void parseArguments() {
        Bundle data = getArguments();
        // Requires arguments set by newInstance; if the key is absent, getInt returns 0, which is
        // STATUS_REVIEWING.
        status = data.getInt(FaceAuthContract.EXTRA_INT_STATUS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed here so that status is set before onCreateView reads it.
        parseArguments();
    }

    /**
     * Must be set before the button is tapped, because both click listeners call requestAuth on it
     * with no null check.
     */
    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                          @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.cn_fragment_face_auth,
                container, false);
        tip = (TextView) view.findViewById(R.id.tip);
        hint = (TextView) view.findViewById(R.id.hint);
        authButton = (Button) view.findViewById(R.id.action_auth);
        // The views must be bound above first, because every callback writes to tip, hint or
        // authButton. For example, status 2 shows the failed text and a retry button, and an
        // unknown value such as 7 falls to the default case with the same result.
        switch (status) {
            case FaceAuthContract.STATUS_NOT_VERIFIED:
                onNotVerified();
                break;
            case FaceAuthContract.STATUS_REVIEWING:
                onAuthReviewing();
                break;
            case FaceAuthContract.STATUS_SUCCEEDED:
                onAuthSucceeded();
                break;
            case FaceAuthContract.STATUS_FAILED:
                onAuthFailed();
                break;
            default:
                onAuthFailed();
        }
        return view;
    }

    @Override
    public void onNotVerified() {
        FaceAuthFragment.this.tip.setText(R.string.cn_tip_face_auth_guide_force);
        FaceAuthFragment.this.hint.setVisibility(android.view.View.GONE);
        FaceAuthFragment.this.authButton.setText(R.string.cn_face_auth_now);
        FaceAuthFragment.this.authButton.setVisibility(android.view.View.VISIBLE);
        // Setting a listener replaces any earlier one, so only the action for the current state
        // runs.
        authButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                faceAuthHelper.requestAuth();
            }
        });
    }

    @Override
    public void onAuthSucceeded() {
        // commitAllowingStateLoss lets the removal go through even after the host's state has been
        // saved.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onAuthFailed() {
        FaceAuthFragment.this.tip.setText(R.string.cn_tip_face_auth_failed_can_not_taking);
        FaceAuthFragment.this.hint.setVisibility(android.view.View.VISIBLE);
        FaceAuthFragment.this.hint.setText(R.string.cn_hint_face_auth_match);
        FaceAuthFragment.this.authButton.setText(R.string.cn_face_auth_again);
        FaceAuthFragment.this.authButton.setVisibility(android.view.View.VISIBLE);
        authButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                faceAuthHelper.requestAuth();
            }
        });
    }

    @Override
    public void onAuthReviewing() {
        FaceAuthFragment.this.tip.setText(R.string.cn_tip_face_auth_guide_force);
        FaceAuthFragment.this.hint.setVisibility(android.view.View.VISIBLE);
        FaceAuthFragment.this.hint.setText(R.string.cn_hint_face_auth_home_reviewing);
        // No button is shown while reviewing, so no new attempt can be started from this state.
        FaceAuthFragment.this.authButton.setVisibility(android.view.View.GONE);
    }
}
