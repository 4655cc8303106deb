package com.milavan.sdk.user.bluetooth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;

public class ChooseMailNoModeActivity extends ToolbarActivity{

    private String mTargetUrl;

    public static final String USE_MAIL_OTTO = "use_mail_otto";
    public static final String SHOW_CHOOSE_MAIL_NO_MODE_PAGE = "show_choose_mail_no_mode_page";

    /**
     * Copies all extras from the source intent so the order data reaches the chosen screen.
     */
    public static Intent getIntent(Intent sourceIntent) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://choosemailnomode"));
        intent.putExtras(sourceIntent);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_mail_no_mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.choose_mail_no_mode_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTargetUrl = "cp://submitmailno";
                next();
            }
        });
        findViewById(R.id.choose_mail_no_mode_digital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTargetUrl = "cp://bluetoothprint";
                next();
            }
        });
    }

    private void next() {
        // Saves the chosen URL under SHOW_CHOOSE_MAIL_NO_MODE_PAGE before leaving.
        CourierSDK.instance().preferences().edit().putString(SHOW_CHOOSE_MAIL_NO_MODE_PAGE, mTargetUrl).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTargetUrl));
        intent.putExtras(getIntent());
        // This flag makes BluetoothPrintActivity deliver its Order through Mailbox instead of an
        // activity result, since this chooser finishes right after.
        intent.putExtra(USE_MAIL_OTTO, true);
        startActivity(intent);
        finish();
    }
}
