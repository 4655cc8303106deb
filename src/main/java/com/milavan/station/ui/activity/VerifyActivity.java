package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * Human verification page opened before a masked mobile number is revealed. Callers put their
 * callback into the static field and start this page; the result map carries "token", "sig" and
 * "sessionID" from the verification service. No verification service is reachable from this
 * build, so no result is produced: leaving the page reports onNotifyBackPressed, and the callers
 * keep the number masked.
 */
public class VerifyActivity extends AppCompatActivity {

    /**
     * Set by the caller right before startActivity; a later start replaces it.
     */
    public static IActivityCallback callback;

    public interface IActivityCallback {
        void onResult(int resultCode, HashMap<String, String> props);

        void onNotifyBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("安全验证暂不可用，请返回");
        setContentView(hint);
    }

    @Override
    public void onBackPressed() {
        IActivityCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onNotifyBackPressed();
        }
        super.onBackPressed();
    }
}
