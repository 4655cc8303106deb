/*
 * Hosts a barcode scanner screen for one order. onCreate reads the order id, sender id and elapsed
 * time from the launching URI or, failing that, from intent extras, then binds views and registers
 * receivers. The embedded ScannerFragment owns the camera and calls handleResult on this activity
 * when a code is decoded. The result goes back to the caller and is also forwarded, with the order
 * data, to SubmitMailNumberActivity. The manual-input button takes the same forwarding path with
 * no scan result, and everything registered in onCreate is released in onDestroy.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.taking.capture.InactivityTimer;
import com.milavan.sdk.taking.capture.camera.BeepManager;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.wireless.zbar.ZBarScannerView;

import app.util.ContextHolder2;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描物流码
 */
public class ScanMailNumberActivity extends ToolbarActivity implements View.OnClickListener,
        ZBarScannerView.ResultHandler {


    private static final String TAG = ScanMailNumberActivity.class.getSimpleName();
    private LinearLayout wrapView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView orderNumText;//订单号
    private CheckableImageButton imgBtnTorch;//闪光灯
    private TextView leftTimeText;//接单耗时
    private Button handInputButton;//手动输入按钮
    private List<String> mScanUrlRules;
    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;
    /**
     * Order data read in onCreate and passed unchanged to SubmitMailNumberActivity.
     */
    private String mOrderId;
    private String mSenderId;
    /**
     * Elapsed time shown in leftTimeText; stays 0 when neither source supplies a valid number.
     */
    private long spendTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanUrlRules = new ArrayList<String>();
        mScanUrlRules.add(".*.taobao.com");
        mScanUrlRules.add(".*.taobao.net");
        mScanUrlRules.add(".*.milavan.com");
        beepManager = new BeepManager(this);
        inactivityTimer = new InactivityTimer(this);
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            uri.getQueryParameter("task");
            mOrderId = uri.getQueryParameter("order_id");
            mSenderId = uri.getQueryParameter("sender_id");
            String spendTimeStr = uri.getQueryParameter("take_package_spend_time");
            // Long.parseLong throws NumberFormatException for a missing (null) or non-numeric
            // value, so spendTime keeps its previous value, 0 on first create.
            try {
                spendTime = Long.parseLong(spendTimeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Extras are read only when the URI gave no order id, and then all three values come from
        // extras, overwriting any sender id from the URI. For example, a URI with sender_id=7 but
        // no order_id ends with mSenderId from the extra, or null if that extra is absent.
        if (mOrderId == null) {
            mOrderId = getIntent().getStringExtra("order_id");
            mSenderId = getIntent().getStringExtra("sender_id");
            spendTime = getIntent().getLongExtra("take_package_spend_time", 0);

        }
        // findViews must run before the setText calls below, which use the views it binds.
        findViews();
        registReceiver();
        orderNumText.setText(mOrderId);
        leftTimeText.setText(getString(R.string.cn_order_take_cost_time, Times.formatLeftTime(spendTime)));
    }

    private void registReceiver() {
        // Keyed by the order id; SubmitOrderReceiverManager.unregister in onDestroy releases it.
        SubmitOrderReceiverManager.register(this, mOrderId);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("milavan.cpsdk.close.activity");
        // Either action closes this screen through mScreenOffReceiver.
        registerLocalReceiver(mScreenOffReceiver, screenFilter);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_scan_mail_number;
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_scan";
    }

    /**
     * Finishes the activity on any intent matching the filter from registReceiver, whether screen
     * off or the close action.
     */
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "CaptureActivity receive screen off command ++");
            finish();
        }
    };


    private void findViews() {
        wrapView = (LinearLayout) findViewById(R.id.wrapView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        imgBtnTorch = (CheckableImageButton) findViewById(R.id.imgBtnTorch);
        leftTimeText = (TextView) findViewById(R.id.leftTimeText);
        handInputButton = (Button) findViewById(R.id.handInputButton);

        imgBtnTorch.setOnClickListener(this);

        handInputButton.setOnClickListener(this);
        imgBtnTorch.setChecked(false);
        // Each toggle counts as user activity for the inactivity timer and is forwarded to the
        // ScannerFragment declared in the layout as scanner_fragment; the cast assumes that
        // fragment is there.
        imgBtnTorch.setmOnCheckedChangeListener(new CheckableImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableImageButton button, boolean checked) {
                inactivityTimer.onActivity();
                ScannerFragment scannerFragment = (ScannerFragment) (ScanMailNumberActivity.this
                    .getSupportFragmentManager().findFragmentById(R.id.scanner_fragment));
                scannerFragment.torch(checked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // finish only schedules closing, so gotoSubmitMailNo below still starts the submit screen,
        // here with a null scan result for typing the number by hand.
        if (v == handInputButton) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_scan", "Input");
            finish();
            gotoSubmitMailNo(null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Prefs are re-read on each resume, pairing with onPause, which closes the beep manager
        // and pauses the timer.
        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "CaptureActivity onPause ++");
        inactivityTimer.onPause();
        beepManager.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in registReceiver.
        unregisterLocalReceiver(mScreenOffReceiver);
        inactivityTimer.shutdown();
        SubmitOrderReceiverManager.unregister();
    }


    /**
     * Called by the scanner view, through the handler the fragment sets in onResume, when a code
     * is decoded.
     */
    @Override
    public void handleResult(ContextHolder2 result) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        directReturn(result);
    }

    /**
     * Puts the decoded text in scan_result, and the owner's name in scan_result_format only when
     * the owner and its name are both non-null. It then sets RESULT_OK for the caller, finishes,
     * and forwards the text to the submit screen.
     */
    private void directReturn(ContextHolder2 result) {
        Intent intent = new Intent();
        String barcode = result.getTitle();
        intent.putExtra("scan_result", barcode);
        String barcodeFormat = null;
        if (result.getOwner() != null
                && result.getOwner().getName() != null) {
            barcodeFormat = result.getOwner().getName();
            intent.putExtra("scan_result_format", barcodeFormat);
        }
        ScanMailNumberActivity.this.setResult(RESULT_OK, intent);
        finish();
        gotoSubmitMailNo(barcode);
    }

    /**
     * mailNum is null when reached from the manual-input button and the decoded text when reached
     * from a scan.
     */
    private void gotoSubmitMailNo(String mailNum) {
        Intent intent = new Intent(ScanMailNumberActivity.this, SubmitMailNumberActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("sender_id", mSenderId);
        intent.putExtra("take_package_spend_time", spendTime);
        intent.putExtra("scan_result", mailNum);
        startActivity(intent);
    }
}
