/*
 * Collects scanned codes and reports them as a list to the caller. Input comes either from the
 * camera scanner view or, on PDA devices or when the MANUAL_INPUT extra is set, from a text field.
 * Each report goes out twice from the same intent: through setResult and as a local broadcast with
 * SCAN_ACTION, carrying the request code taken from the launching intent. In single mode the first
 * new code is reported and the activity finishes. In continuous mode codes build up, without
 * duplicates, until back is pressed. The camera scanner runs only between onResume and onPause.
 */
package com.milavan.one.hybrid.common.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.ContextHolder2;

public class ZbarScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler, TextWatcher {

    /**
     * Set as the action of the result intent so that local broadcast receivers can filter on it.
     */
    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";
    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";

    /**
     * Starts false; onCreate may replace it, first from the intent extra and then from the URI
     * query parameter.
     */
    private boolean isScanContinuous = false;
    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";

    public static final String KEY_REQUESTCODE = "requestCode";

    private ArrayList<ScanResult> resultList = new ArrayList<>();
    /**
     * Holds every code title already accepted. Only whether a key is present matters; the stored
     * value is never read.
     */
    private HashMap<String, Integer> resultMap = new HashMap<>();
    private ZBarScannerView zBarScannerView;
    /**
     * Stays -1 when the launching intent has no such extra, and is echoed back unchanged in every
     * report.
     */
    private int requestCode = -1;
    private EditText editText;

    /**
     * Always sends the whole accumulated list, so in continuous mode the receiver gets every code
     * gathered so far.
     */
    private void sendScanResult() {
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT_DATA, resultList);
        data.setAction(SCAN_ACTION);

        data.putExtra(KEY_REQUESTCODE, requestCode);
        setResult(Activity.RESULT_OK, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(data);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // pad 使用
        if (s != null && s.length() > 0) {
            // Each non-empty change adds the trimmed text and finishes at once, whatever the
            // continuous flag says. Text from this field is not checked against resultMap for
            // duplicates.
            resultList.add(new ScanResult(s.toString().trim()));
            sendScanResult();

            this.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void handleResult(ContextHolder2 rawResult) {
        // Codes that were already scanned are ignored
        if (rawResult != null && rawResult.getTitle() != null && resultMap.get(rawResult.getTitle()) == null) {
            // Recorded before the list is extended, so a later scan of the same title fails the
            // resultMap check above.
            resultMap.put(rawResult.getTitle(), 1);
            resultList.add(new ScanResult(rawResult.getTitle()));

            // In continuous mode nothing is sent here; the list is sent only from onBackPressed.
            if (!isScanContinuous) {
                sendScanResult();

                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Only continuous mode reports on back; in single mode, leaving with back sends no result.
        if (isScanContinuous) {
            sendScanResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_activity_scan);


        // The URI wins over the extra. When a data URI is present but has no isScanContinuous
        // parameter, parseBoolean(null) gives false, so an extra of true is overridden to false.
        isScanContinuous = getIntent().getBooleanExtra(KEY_IS_SCAN_CONTINUOUS, isScanContinuous);
        requestCode = getIntent().getIntExtra(KEY_REQUESTCODE, -1);

        Uri uri = getIntent().getData();
        if (uri != null) {
            isScanContinuous = Boolean.parseBoolean(uri.getQueryParameter("isScanContinuous"));
            String title = uri.getQueryParameter("pageTitle");
            if (title != null) {
                setTitle(title);
            }
        }

        // Exactly one input view stays visible. In manual mode zBarScannerView stays null, and
        // that null is what makes onResume and onPause skip the camera.
        if (DeviceUtil.isPDA(this) || getIntent().getBooleanExtra("MANUAL_INPUT", false)) {
            editText = (EditText) findViewById(R.id.input);
            editText.addTextChangedListener(this);

            findViewById(R.id.zbar_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.input).setVisibility(View.GONE);

            zBarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The handler is registered before the camera and scan start, so no result arrives without
        // a receiver.
        if (zBarScannerView != null) {
            zBarScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            zBarScannerView.startCamera(); // Start camera on resume

            zBarScannerView.setFlash(false);
            zBarScannerView.setAutoFocus(true);
            zBarScannerView.startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (zBarScannerView != null) {
            // Shuts down in the reverse order of onResume, so results stop before the camera is
            // released.
            zBarScannerView.stopScan();
            zBarScannerView.stopCamera(); // Stop camera on pause
            zBarScannerView.removeResultHandler();
        }
    }


}
