package com.milavan.sdk.user.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.user.R;

@Deprecated
public class FaceAuthResultActivity extends LightToolbarActivity implements FaceAuthContract.View {

    private ImageView stateIcon;
    private TextView nameView;
    private TextView tip;
    private TextView hint;
    private Button action;

    private String name;
    private int status;

    public FaceAuthResultActivity() {
        super();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_face_auth_result;
    }

    /**
     * The status is written with String.valueOf so that parseIntent can read it back with
     * Integer.valueOf; for example, status 2 becomes the query value "2".
     */
    @SuppressLint("DefaultLocale")
    public static Intent newIntent(Context context, String name, int status) {
        Uri uri = Uri.parse("cp://face.auth/result").buildUpon()
                .appendQueryParameter(FaceAuthContract.EXTRA_NAME, name)
                .appendQueryParameter(FaceAuthContract.EXTRA_INT_STATUS, String.valueOf(status))
                .build();
        // An implicit ACTION_VIEW intent, so it is resolved by the URI rather than by class name.
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateIcon = (ImageView) findViewById(R.id.state_icon);
        nameView = (TextView) findViewById(R.id.name);
        tip = (TextView) findViewById(R.id.tip);
        hint = (TextView) findViewById(R.id.hint);
        action = (Button) findViewById(R.id.action);
        // Views are bound before initStatus runs, because it writes to them.
        parseIntent(getIntent());
        initStatus();
    }

    private void parseIntent(Intent intent) {
        Uri uri = intent.getData();
        // name is null if the query parameter is absent.
        name = uri.getQueryParameter(FaceAuthContract.EXTRA_NAME);
        try {
            // A missing status parameter also ends up in the catch, because Integer.valueOf(null)
            // throws NumberFormatException; either way the screen falls back to reviewing.
            status = Integer.valueOf(uri.getQueryParameter(FaceAuthContract.EXTRA_INT_STATUS));
        } catch (NumberFormatException e) {
            status = FaceAuthContract.STATUS_REVIEWING;
            e.printStackTrace();
        }
    }

    public void initStatus() {
        // Status 1 shows the success state. Status -1 runs onNotVerified, which changes nothing,
        // so the layout's default content stays. Any value outside -1 to 2 is shown as failed.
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
        setName(name);
    }

    @Override
    public void onNotVerified() {
    }

    @Override
    public void onAuthSucceeded() {
        stateIcon.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.cn_open_sdk_journey);
        stateIcon.setImageResource(R.drawable.cn_ic_face_auth_succeeded);
        // Success uses a larger tip size (21) than the failed and reviewing states (18).
        tip.setTextSize(21);
        tip.setText(R.string.cn_tip_face_auth_succeeded);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNUrls.nav2Page(v.getContext(), "cp://home");
                // The activity is finished after navigating, so it does not remain behind the home
                // page.
                finish();
            }
        });
    }

    @Override
    public void onAuthFailed() {
        stateIcon.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.cn_face_auth_again);
        stateIcon.setImageResource(R.drawable.cn_ic_face_auth_failed);
        tip.setTextSize(18);
        tip.setText(R.string.cn_tip_face_auth_failed);
        hint.setText(R.string.cn_hint_face_auth_failed);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is created on each tap, and it reads the account name when it is
                // constructed.
                FaceAuthHelper helper = new FaceAuthHelper(v.getContext(), FaceAuthResultActivity.this);
                helper.requestAuth();
                finish();
            }
        });
    }

    @Override
    public void onAuthReviewing() {
        // Hides both the icon and the button, so the reviewing screen offers no action.
        stateIcon.setVisibility(View.GONE);
        action.setVisibility(View.GONE);
        tip.setTextSize(18);
        tip.setText(R.string.cn_tip_face_auth_reviewing);
        hint.setText(R.string.cn_hint_face_auth_reviewing);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
