/*
 * Full-screen camera scanner that decodes QR codes and barcodes through BarcodeScanner2 and hands
 * the decoded text back to the caller. onCreate builds the scanner, wires its decode and
 * static-frame error callbacks, the torch, close and photo buttons, a zoom seek bar and a looping
 * scan-line animation, then asks for the camera permission before starting the camera. Each
 * decoded result is handled on the main thread. Depending on checkChinese and BarcodeChecker, it
 * is refused with a dialog, re-encoded, blocked when it matches a remotely configured high-risk
 * link, or returned under the extra scan_result. An image picked from the gallery is compressed
 * and fed into the same decode path, and onPause and onResume stop and restart the camera and
 * animation.
 */
package com.milavan.station.scan;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.utils.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import app.util.BarcodeChecker;
import app.util.StationConstants;

public class AntScanActivity extends BaseActivity {

    /**
     * Key of the boolean intent extra read into checkChinese; a missing extra leaves it true.
     */
    public static final String CHECK_CHINESE = "CHECK_CHINESE";
    public static final String TAG = "AntScanActivity";
    /**
     * Passed to setResult as the result code when a scan is returned.
     */
    public static final int SCAN_REQUEST_CODE = 1;
    /**
     * Zoom bounds filled in by updateZoomProgress and used by the seek bar listener; both stay 0
     * until that first read.
     */
    private float maxZoomRatio;
    private float minZoomRatio;

    /**
     * When true, a barcode that BarcodeChecker accepts is refused with a dialog and scanning is
     * restarted instead of returning it.
     */
    private boolean checkChinese = true;

    private BarcodeScanner2 scanComponent;
    private SeekBar zoomSeekBar;
    private View torchContainer;
    private ImageView scanAnimView;

    /**
     * Created only once the layout has run; null before that, which onPause and onResume check
     * for.
     */
    private AnimatorSet animatorSet;

    /**
     * The scanner is released before finishing; its release skips itself once when
     * LocationCacheReset.enabled is set.
     */
    private void releaseAndFinish() {
        scanComponent.release();
        finish();
    }

    /**
     * Reads a JSON array of link strings from remote config under urlRouter / high_risk_links,
     * with a built-in list as fallback, and returns true when the result contains any entry as a
     * substring. For example, the list ["abc"] matches the scan "xabcx". An empty result, a null
     * array or any parse error gives false.
     */
    public static boolean isHighRisk(String result) {
        if (TextUtils.isEmpty(result)) return false;
        try {
            String config = OrangeConfigUtil.getConfig("urlRouter", "high_risk_links", "[\"https://qualtricsxmq87x8287h.qualtrics.com/jfe/form/SV_ebTCAtxYCW2KmBE?Q_CHL=qr\"]");
            List<String> links = JSON.parseArray(config, String.class);
            if (links != null) {
                for (String link : links) {
                    if (result.contains(link)) {
                        TLogWrapper.loge(TAG, "-isHighRisk-", "link: " + link);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dismissing and restarting decoding lets the user scan again after a blocked link.
     */
    private void onHighRiskConfirmed(StationCommonDialog dialog, BeanButton beanButton) {
        dialog.dismiss();
        scanComponent.startScan();
    }

    /**
     * Maps the camera's current zoom onto the 0–100 seek bar as (current − min) / (max − min) ×
     * 100; min 1, max 5 and current 2 give 25. It also stores min and max for the seek bar
     * listener, and does nothing while no OCR client exists.
     */
    private void updateZoomProgress() {
        if (scanComponent != null && scanComponent.getOcrClient() != null) {
            maxZoomRatio = scanComponent.getOcrClient().getMaxZoomRatio();
            minZoomRatio = scanComponent.getOcrClient().getMinZoomRatio();
            float currentZoomRatio = scanComponent.getOcrClient().getCurrentZoomRatio();
            float progress = (currentZoomRatio - minZoomRatio) / (maxZoomRatio - minZoomRatio) * 100.0f;
            "progress ".concat(String.valueOf(progress)).concat(" current： ").concat(String.valueOf(currentZoomRatio)).concat(" max: ").concat(String.valueOf(maxZoomRatio)).concat(" min: ").concat(String.valueOf(minZoomRatio));
            zoomSeekBar.setProgress((int) progress);
        }
    }

    private void handleBarcodeResult(BarcodeChecker barcodeChecker, BarcodeResult barcodeResult) {
        // This verdict drives both branches: with checkChinese on it triggers the refusal dialog,
        // otherwise it triggers the GBK re-encoding below.
        boolean isValid = barcodeChecker.checkBarcode(barcodeResult.getBarcode());
        if (checkChinese && isValid) {
            List<BeanButton> buttons = new ArrayList<>();
            BeanButton beanButton = new BeanButton();
            beanButton.name = "确定";
            buttons.add(beanButton);
            new StationCommonDialog.Builder(this)
                    .setNoTitlebar(true)
                    .setMessage("请扫描运单号或者二维码")
                    .setButtons(buttons)
                    .setButtonClickListener((dialog, button) -> {
                        dialog.dismiss();
                        scanComponent.startScan();
                    })
                    .create()
                    .show();
        } else {
            String result = barcodeResult.getBarcode();
            if (isValid) {
                try {
                    // Encodes the text as GBK bytes and decodes them with the platform default
                    // charset, so the text changes only where those two charsets differ; if GBK is
                    // unavailable, the decoded text is kept unchanged.
                    result = new String(result.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    TLogWrapper.loge(TAG, "-exception-", "result: " + result + " e: " + e.getMessage());
                }
            }
            // Checked after any re-encoding, so the link match sees the same text that would be
            // returned.
            if (isHighRisk(result)) {
                List<BeanButton> buttons = new ArrayList<>();
                BeanButton beanButton = new BeanButton();
                beanButton.name = "确定";
                buttons.add(beanButton);
                new StationCommonDialog.Builder(this)
                        .setNoTitlebar(true)
                        .setMessage("无法打开此链接")
                        .setButtons(buttons)
                        .setButtonClickListener((dialog, button) -> onHighRiskConfirmed(dialog, button))
                        .create()
                        .show();
            } else {
                // The text goes back under scan_result with SCAN_REQUEST_CODE as the result code,
                // and the scanner is released before the activity closes.
                Intent intent = new Intent();
                intent.putExtra("scan_result", result);
                setResult(SCAN_REQUEST_CODE, intent);
                releaseAndFinish();
            }
        }
    }

    /**
     * Called from the scanner's result listener; runOnUiThread makes the dialogs and setResult run
     * on the main thread whichever thread delivers the result. A null result is ignored.
     */
    private void onBarcodeDecoded(BarcodeChecker barcodeChecker, BarcodeResult barcodeResult) {
        if (barcodeResult != null) {
            runOnUiThread(() -> {
                handleBarcodeResult(barcodeChecker, barcodeResult);
            });
            "setOnDecodedListener: result : ".concat(barcodeResult.getBarcode());
        }
    }

    private void showNotRecognized() {
        Toast.makeText(this, "照片中未识别到二维码", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles errors for static frames, such as the ones scanFromImage injects; only the
     * no-barcode code shows a toast, and other codes are ignored.
     */
    private void onStaticFrameError(int errorCode) {
        int ERR_NO_BARCODE = -1111;
        if (errorCode == ERR_NO_BARCODE) {
            runOnUiThread(() -> {
                showNotRecognized();
            });
        }
    }

    private void onTorchToggled(CheckableImageButton checkableImageButton, boolean isChecked) {
        if (scanComponent != null) {
            scanComponent.setTorch(isChecked);
        }
    }

    private void onCloseClick(View view) {
        releaseAndFinish();
    }

    private void onPhotoClick(View view) {
        openImagePicker();
    }

    /**
     * Slides the scan-line image down by the gap between its bottom and the top of the torch
     * container while fading it to transparent, restarting both every 3 seconds forever. With a
     * container top of 1200 and an image bottom of 300, it moves 900 px. It needs laid-out views,
     * because getTop and getBottom are 0 before layout.
     */
    private void startScanAnimation() {
        float offsetDistance = (torchContainer.getTop() - scanAnimView.getBottom()) * 1.0f;
        ValueAnimator y = ObjectAnimator.ofFloat(scanAnimView, View.TRANSLATION_Y, offsetDistance);
        ValueAnimator alpha = ObjectAnimator.ofFloat(scanAnimView, View.ALPHA, 0f);
        y.setRepeatMode(ValueAnimator.RESTART);
        y.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.RESTART);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(3000);
        animatorSet.playTogether(y, alpha);
        animatorSet.start();
    }

    /**
     * The gallery needs the storage permission first. Once it is granted, an image picker opens
     * and its answer arrives in onActivityResult under request code 128. On denial, the permission
     * text is shown as a toast.
     */
    private void openImagePicker() {
        String permissionDesc = "当您上传、存储图片时，需要系统授权相册读写权限";
        checkExternalStorage(permissionDesc, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean hasAsk) {
                ToastUtil.show(AntScanActivity.this, permissionDesc, 1);
            }

            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 128);
            }
        });
    }

    /**
     * Builds a single write-storage permission request, marked fatal with the given description,
     * and hands it to PermissionChecker with the caller's listener.
     */
    private void checkExternalStorage(String permissionDesc, PermissionListener permissionListener) {

        BeanPermission writeExternalStorage = new BeanPermission();
        writeExternalStorage.isFatal = true;
        writeExternalStorage.fatalDesc = permissionDesc;
        writeExternalStorage.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        writeExternalStorage.permissionExplain = StationConstants.permissionRationaleThree;
        PermissionChecker.check(this, new BeanPermission[]{writeExternalStorage}, permissionListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        "onActivityResult==> ".concat(String.valueOf(requestCode)).concat(" resultCode: ").concat(String.valueOf(resultCode));
        Uri uri = null;
        if (data != null && resultCode == RESULT_OK) {
            uri = data.getData();
        }
        // Any result other than RESULT_OK returns here without calling super.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 128) {
            // The picked image is compressed first and the compressed copy is decoded; its result
            // reaches the same listener as camera scans.
            Uri compressImageUri = ImageUtils.compressImage(AntScanActivity.this, uri);
            scanComponent.scanFromImage(compressImageUri);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Releases the scanner instead of calling super, then applies the custom exit transition
        // to the finishing screen.
        releaseAndFinish();
        overridePendingTransition(R.anim.pic_info_in, R.anim.pic_info_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the transparent status and navigation bars, so the preview
        // fills the screen.
        int viewVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(viewVisibility);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_station_scan_ant);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            checkChinese = extras.getBoolean(CHECK_CHINESE, true);
        }
        FrameLayout previewContainer = findViewById(R.id.fl_preview_container);
        // Decoding prefers QR codes and tags its source as qrcode.
        DecodeConfig decodeConfig = new DecodeConfig.Build()
                .setDecodeType(QRNativeEngineApi.WorkMode.ALL_QR_FIRST)
                .setSource("qrcode")
                .build();
        scanComponent = new BarcodeScanner2(this);
        // Uses algorithm 1 with the built-in scanner view. This call must come before
        // setStaticFrameErrorListener, which does nothing while no client exists.
        scanComponent.createOcrClient(previewContainer, 1, decodeConfig, true);

        // One checker instance serves every decode on this screen.
        BarcodeChecker barcodeChecker = new BarcodeChecker();
        scanComponent.setResultListener((barcodeResult) -> {
            onBarcodeDecoded(barcodeChecker, barcodeResult);
        });

        scanComponent.setStaticFrameErrorListener((errorCode) -> {
            onStaticFrameError(errorCode);
        });

        CheckableImageButton torchButton = findViewById(R.id.cibtn_torch);
        torchButton.setmOnCheckedChangeListener((checkableImageButton, isChecked) -> {
            onTorchToggled(checkableImageButton, isChecked);
        });

        findViewById(R.id.tv_close).setOnClickListener((view) -> {
            onCloseClick(view);
        });

        findViewById(R.id.tv_photo).setOnClickListener((view) -> {
            onPhotoClick(view);
        });

        torchContainer = findViewById(R.id.fl_torch_container);
        scanAnimView = findViewById(R.id.iv_scan_animator);
        // Posting delays the animation until the views are laid out and have real positions.
        torchContainer.post(() -> {
            startScanAnimation();
        });

        BeanPermission cameraPermission = new BeanPermission();
        cameraPermission.isFatal = true;
        cameraPermission.permission = Manifest.permission.CAMERA;
        cameraPermission.permissionExplain = StationConstants.permissionRationaleTwo;
        // The camera starts only once the permission is granted; a denial with hasAsk true closes
        // the screen, while other denials leave it open.
        PermissionChecker.check(this, new BeanPermission[]{cameraPermission}, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean hasAsk) {
                if (hasAsk) {
                    releaseAndFinish();
                }
            }

            @Override
            public void permissionGranted(@NonNull String[] permission) {
                if (scanComponent != null) {
                    scanComponent.startCamera();
                }
            }
        });
        zoomSeekBar = findViewById(R.id.sb_zoom_ratio);
        // The zoom bounds are read after a 500 ms delay; until then both are 0.
        zoomSeekBar.postDelayed(() -> {
            updateZoomProgress();
        }, 500);
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The inverse of updateZoomProgress: progress 25 with min 1 and max 5 gives offset
                // 1, so the zoom becomes 2.
                float offset = (maxZoomRatio - minZoomRatio) * progress / 100;
                "offset: ".concat(String.valueOf(offset)).concat(" max: ").concat(String.valueOf(maxZoomRatio)).concat(" min: ").concat(String.valueOf(minZoomRatio));
                // Only user drags change the zoom, so the setProgress call in updateZoomProgress
                // does not feed back into the camera.
                if (fromUser) {
                    scanComponent.getOcrClient().setZoomRatio(minZoomRatio + offset);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera and the animation are restarted in onResume.
        if (scanComponent != null) {
            scanComponent.stopCamera();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanComponent != null) {
            // Restarts the camera stopped in onPause, then decoding.
            scanComponent.startCamera();
            scanComponent.resumeScan();
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // startCamera is guarded by the scanner's cameraStarted flag, so the call from onResume
        // that follows does nothing unless the camera was stopped in between.
        if (scanComponent != null) {
            scanComponent.startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanComponent != null) {
            // The scanner's onStop has an empty body, so stopping the camera relies on onPause.
            scanComponent.onStop();
        }
    }
}
