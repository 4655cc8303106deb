package com.milavan.station.foundation.toolkit.permission.auth;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The consent dialog shown on a first launch. The dialog, the stored HAS_AUTHORIZE_ALERT flag and
 * the exit on refusal are {@link com.milavan.station.ui.activity.GlobalAuthDialogActivity}'s; this
 * name hands the agreement on to an {@link OnAuthorizedListener}.
 */
public class GlobalAuthDialogActivity extends com.milavan.station.ui.activity.GlobalAuthDialogActivity {

    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_TYPE_PDA = "pda";
    public static final String DEVICE_TYPE_PHONE = "phone";

    /**
     * Static, so the Application can hand itself in before starting this activity; told once.
     */
    public static OnAuthorizedListener sOnAuthorizedListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        final OnAuthorizedListener listener = sOnAuthorizedListener;
        sOnAuthorizedListener = null;
        if (listener != null) {
            sOnPermissionGrantedListener = listener::onGranted;
        }
        super.onCreate(savedInstanceState);
    }
}
