/*
 * Runs a barcode-scan screen that hands the first decoded result back to the calling activity
 * through setResult and then finishes. onCreate wires the torch and exit buttons, sizes the
 * description area around the viewfinder frame, and registers a screen-off receiver that onDestroy
 * unregisters. The scanner view calls handleResult, which resets the inactivity timer, beeps and
 * returns the result. The lifecycle methods pause, resume and shut down the BeepManager and
 * InactivityTimer in step with the activity.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.CPBaseFragmentActivity;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.capture.InactivityTimer;
import com.milavan.sdk.taking.capture.camera.BeepManager;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.station.capture.core.DisplayUtils;
import com.milavan.station.capture.core.ViewFinderView;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.List;

import app.util.ContextHolder2;

/**
 * Scans a barcode and returns its contents and format to the calling activity.
 */
public class SimpleScannerActivity extends CPBaseFragmentActivity implements ZBarScannerView.ResultHandler {

    private final String CAPTURE_URL_RULE = "scan_url_rule";
    private BeepManager beepManager;
    InactivityTimer inactivityTimer;
    private List<String> mScanUrlRules;
    static final String TAG = SimpleScannerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.cn_activity_simplescan);
        mScanUrlRules = new ArrayList<String>();
        mScanUrlRules.add(".*.taobao.com");
        mScanUrlRules.add(".*.taobao.net");
        mScanUrlRules.add(".*.milavan.com");
        beepManager = new BeepManager(this);
        inactivityTimer = new InactivityTimer(this);


        initTorchView();
        initDescContainer();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered once here and unregistered in onDestroy. The receiver field already holds its
        // value because field initialisers run before onCreate.
        registerReceiver(mScreenOffReceiver, filter);

    }

    private void initTorchView() {
        CheckableImageButton imgBtnTorch = (CheckableImageButton) findViewById(R.id.imgBtnTorch);
        View imgBtnExit = findViewById(R.id.cn_scanner_activity_exit);
        imgBtnTorch.setChecked(false);
        // Each toggle counts as user activity for the inactivity timer. It then looks up the
        // scanner fragment by id and passes the checked state as the torch on/off flag, so the
        // layout must host that fragment under scanner_fragment.
        imgBtnTorch.setmOnCheckedChangeListener(new CheckableImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableImageButton v, boolean isChecked) {
                inactivityTimer.onActivity();
                ScannerFragment fr = (ScannerFragment) getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);
                fr.torch(isChecked);
            }
        });
        imgBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDescContainer() {
        int statusBarHeight = DisplayUtils.getBarHeight(this);
        Point screenSize = DisplayUtils.getScreenResolution(this);
        Rect r = ViewFinderView.getViewFinderFramingRect(this, screenSize.x, screenSize.y);
        View descContainer = findViewById(R.id.scanner_desccontainer);
        ViewGroup.LayoutParams params = descContainer.getLayoutParams();
        // Half of the screen height left after the framing rect and status bar. For example, (1920
        // - 600 - 60) / 2 = 630 pixels.
        params.height = (screenSize.y - r.height() - statusBarHeight) / 2;
        descContainer.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "CaptureActivity onPause ++");
        // The timer and beeper are stopped before super.onPause. onResume starts the timer again
        // and calls updatePrefs on the beeper.
        inactivityTimer.onPause();
        beepManager.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenOffReceiver);
        inactivityTimer.shutdown();
    }

    @Override
    public void handleResult(ContextHolder2 rawResult) {
        // The scan counts as activity, so the timer is reset before the beep plays and the
        // activity finishes.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        directReturn(rawResult);
    }

    private void directReturn(ContextHolder2 rawResult) {
        Intent intent = new Intent();
        intent.putExtra("scan_result", rawResult.getTitle());
        // The format extra is added only when the owner and its name are both non-null. Callers
        // must therefore treat scan_result_format as optional, while scan_result is always set.
        if (rawResult.getOwner() != null && rawResult.getOwner().getName() != null) {
            intent.putExtra("scan_result_format", rawResult.getOwner().getName());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private BroadcastReceiver mScreenOffReceiver = new CloseReceiver(this);

}
