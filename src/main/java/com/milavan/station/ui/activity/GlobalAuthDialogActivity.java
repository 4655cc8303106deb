/*
 * Hosts the consent dialog in its own activity. On creation it sets the title and joins three
 * content strings into the body, then shows AuthorizePermissionUtil's dialog. Agreeing stores
 * HAS_AUTHORIZE_ALERT as true, notifies the static listener, and finishes. Refusing finishes the
 * activity and calls SystemUtil.exit.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.milavan.station.core.R;
import com.milavan.station.utils.AuthorizePermissionUtil;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.SystemUtil;

public class GlobalAuthDialogActivity extends AppCompatActivity {

    /**
     * This static listener must be set before the activity starts. It is cleared after either
     * choice or on an exception, so each assignment fires at most once.
     */
    public static GlobalAuthDialogActivity.OnPermissionGrantedListener sOnPermissionGrantedListener;

    public interface OnPermissionGrantedListener {
        void onGranted();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AuthorizePermissionUtil.setTitleAndContent(getResources().getString(R.string.authorize_title), getResources().getString(R.string.authorize_content_1)
                    + getResources().getString(R.string.authorize_content_2) + getResources().getString(R.string.authorize_content_3));
            AuthorizePermissionUtil.showAuthenticationDialog(GlobalAuthDialogActivity.this,isAgree -> {
                if (isAgree) {
                    SharedPreUtils.getInstance(getApplicationContext()).saveStorage("HAS_AUTHORIZE_ALERT", true);
                    if (sOnPermissionGrantedListener != null) {
                        sOnPermissionGrantedListener.onGranted();
                    }
                    finish();
                } else {
                    finish();
                    SystemUtil.exit();
                }
                // Clearing the static reference after the callback stops it from holding a
                // listener after the flow ends.
                sOnPermissionGrantedListener = null;
            });
        } catch (Exception e) {
            // If setup throws, the activity finishes without calling the listener, so the caller
            // is never told about the grant.
            e.printStackTrace();
            finish();
            sOnPermissionGrantedListener = null;
        }
    }
}
