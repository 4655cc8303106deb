/*
 * Runs a camera barcode scanner that hands a scanned code to the web layer and then closes. A
 * camera permission check runs first, and the scanner, viewfinder overlay, torch toggle and close
 * button are built only after the grant. The first non-null result is posted to JavaScript as a
 * SCAN_SEARCH notification, and the activity finishes half a second later. The lifecycle callbacks
 * pass pause, resume, stop and destroy on to the scanner only once it exists, so they do nothing
 * while permission is pending or denied.
 */
package com.milavan.station.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.capture.core.ViewFinderView;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.scan.BarcodeScanner2;

import app.util.StationConstants;

public class ScanToSearchActivity extends FragmentActivity {
    private ViewFinderView mViewFinderView;
    private BarcodeScanner2 mScanComponent;


    private ImageView mIvClose;
    private CheckableImageButton mCibtnTorch;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
    };

    /**
     * Builds a single fatal camera request that uses the same rationale text for both the fatal
     * and the explanation fields. Whether the scanner is ever created depends on which listener
     * callback fires.
     */
    private void checkAppPermissions(PermissionListener permissionListener) {
        BeanPermission beanPermission = new BeanPermission();

        beanPermission.isFatal = true;
        beanPermission.fatalDesc = StationConstants.permissionRationaleTwo;
        beanPermission.permission = Manifest.permission.CAMERA;
        beanPermission.permissionExplain = StationConstants.permissionRationaleTwo;

        PermissionChecker.check(this,
                new BeanPermission[]{beanPermission},
                permissionListener);
    }

    private void initView() {
        ViewGroup viewfinderContainer = findViewById(R.id.scanner_container);
        // The scanner is created only here, so mScanComponent stays null until permission is
        // granted, and every lifecycle null check relies on that.
        mScanComponent = new BarcodeScanner2(this);
        mScanComponent.startScanner(viewfinderContainer);
        mScanComponent.setResultListener(
                result -> {
                    if (result != null) {


                        // The work is moved onto the UI thread because it touches mViewFinderView
                        // and finishes the activity.
                        runOnUiThread(() -> {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // For a barcode of 123 the payload becomes {"barcode":"123"}.
                                jsonObject.put("barcode", result.getBarcode());
                                WVStandardEventCenter.postNotificationToJS(
                                        "SCAN_SEARCH", jsonObject.toJSONString());
                                // This waits 500 ms before finishing, using the viewfinder's
                                // handler. mViewFinderView is assigned further down in initView,
                                // and this line relies on it being set before any result arrives.
                                mViewFinderView.postDelayed(() -> ScanToSearchActivity.this.finish(), 500);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                    }
                });

        // Create the finder view
        final Context context = this;
        mViewFinderView = new ViewFinderView(context);

        FrameLayout preViewFinderContainer = findViewById(R.id.scanner_preview_container);
        preViewFinderContainer.addView(mViewFinderView);

        // Runs after addView, so the viewfinder is already attached to its container.
        mViewFinderView.setupViewFinder();

        // Create and setup flash button
        mCibtnTorch = findViewById(R.id.cibtn_torch);
        // The torch listener is attached later in registerListener, so this initial unchecked
        // state does not call setTorch.
        mCibtnTorch.setChecked(false);

        mIvClose = findViewById(R.id.iv_close);
    }

    private void registerListener() {
        // The button's checked state maps directly to the torch: checked turns it on, unchecked
        // turns it off.
        mCibtnTorch.setmOnCheckedChangeListener((buttonView, isChecked) ->
                mScanComponent.setTorch(isChecked));

        mIvClose.setOnClickListener(v -> finish());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_search);

        // Views are built before listeners are registered because registerListener uses
        // mCibtnTorch and mIvClose, which initView assigns.
        checkAppPermissions(new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] declinedPermissions, @NonNull int[] declinedPermissionsIndex, boolean fullDeny) {
                // A partial denial, where fullDeny is false, leaves the activity open with no
                // scanner.
                if (fullDeny) {
                    finish();
                    ToastUtil.show(ScanToSearchActivity.this, "您拒绝了对驿站掌柜授权拍照权限", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void permissionGranted(@NonNull String[] grantedPermissions) {
                initView();
                registerListener();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when permission was never granted.
        if (mScanComponent != null) {
            mScanComponent.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mScanComponent != null) {
            // Stopping on pause pairs with startCamera in onResume.
            mScanComponent.stopCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Before permission is granted this does nothing. After a grant in onCreate,
        // mScanComponent is already set by the first onResume.
        if (mScanComponent != null) {
            mScanComponent.startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mScanComponent != null) {
            mScanComponent.onStop();
        }
    }
}
