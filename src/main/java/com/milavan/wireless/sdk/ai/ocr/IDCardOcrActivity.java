/*
 * Runs a camera preview that reads the front or back of an identity card and returns the
 * recognized fields and a rotated snapshot through the route callback. onCreate reads the
 * "inverse" and "closeSelf" extras, starts the Ocr engine and OcrExecutor, and installs a preview
 * callback that submits a frame to the executor only while it is idle, running is set and no
 * result has been delivered. The worker maps recognized lines to IdCardResult fields by position,
 * tracks a success event and calls TicketManager.doCallback. onDestroy clears running, submits the
 * engine release to the executor, then releases the executor and pauses the camera.
 */
package com.milavan.wireless.sdk.ai.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.milavan.photo.CameraView;
import com.milavan.wireless.sdk.ai.AiManager;
import com.milavan.wireless.sdk.ai.R;
import com.milavan.wireless.sdk.ai.common.ImageUtils;
import com.milavan.wireless.sdk.ai.common.Logger2;
import com.milavan.wireless.sdk.ai.common.OcrType;
import com.milavan.wireless.sdk.ai.common.PermissionUtils;
import com.milavan.wireless.sdk.router.extra.BundleWarp;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.milavan.wireless.sdk.router.ticket.TicketManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ocr-身份证扫描
 */
@Route(path = "/ocr/idcard")
public class IDCardOcrActivity extends Activity{
    private ImageView cardBackground;
    private Ocr ocr = new Ocr();
    /**
     * Volatile because the main thread writes it in onCreate and onDestroy while the executor
     * thread reads it before recognizing, so a task that starts after onDestroy skips recognition.
     */
    private volatile boolean running = false;
    /**
     * When true, the back side is expected: the back background is shown, recognize is called with
     * inverse, and lines are mapped to back fields.
     */
    private boolean inverse = false;
    private boolean closeSelf = true;
    /**
     * Set only when closeSelf is true; with closeSelf false, frames keep being recognized after a
     * success and each success sends another callback.
     */
    private boolean resultDelivered = false;
    private boolean flashOn = false;

    private ImageView flashButton;
    private CameraView cameraView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cn_activity_idcard_ocr);

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        inverse = bundleWarp.getBoolean("inverse", false);
        closeSelf = bundleWarp.getBoolean("closeSelf", true);

        cardBackground = (ImageView) findViewById(R.id.ocr_id_card_bg);
        if(inverse){
            cardBackground.setImageResource(R.drawable.ocr_id_card_back_bg);
        }

        // The engine is initialized before running is set and before the preview callback is
        // installed, so no frame reaches recognize uninitialized.
        ocr.init(this, 1, null);
        running = true;
        OcrExecutor.init();

        cameraView = (CameraView) findViewById(R.id.camera_view);

        cameraView.setPreviewCallback(new CameraView.PreviewCallback() {

            @Override
            public void onFrame(final byte[] data, final int width, final int height, final int rotation, final boolean isFront) {
                // Frames are dropped rather than queued: while a task is busy, the frame is
                // skipped and the next idle frame is used instead.
                if (!OcrExecutor.isBusy() && !resultDelivered && running) {
                    OcrExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            long start = System.currentTimeMillis();

                            List<OcrResult.OcrLine> result = null;
                            // Checked again on the worker because onDestroy may run between
                            // submission and execution; result then stays null and neither branch
                            // succeeds.
                            if(running){
                                result = ocr.recognize(inverse, data, width, height);
                            }

                            if (!inverse) {
                                if (result != null && result.size() > 5
                                        && !TextUtils.isEmpty(result.get(0).text)

                                        ) {
                                    List<String> lines = new ArrayList<>();
                                    for (OcrResult.OcrLine l : result) {
                                        // Concatenating with "" logs a null text as "null" instead
                                        // of throwing.
                                        lines.add("" + l.text);
                                    }

                                    Logger2.info("正面识别成功 " + lines);

                                    IdCardResult id = new IdCardResult();
                                    id.side = "front";
                                    id.name = result.get(0).text;
                                    id.gender = result.get(1).text;
                                    id.nation = result.get(2).text;
                                    id.birth = result.get(3).text;
                                    id.address = result.get(4).text;
                                    id.idNumber = result.get(5).text;
                                    // The snapshot is built from the same raw preview bytes that
                                    // were recognized, then rotated 90 degrees.
                                    Bitmap bitmap = ImageUtils.toBitmap(data, width, height);

                                    bitmap = ImageUtils.rotate(bitmap, 90);
                                    id.image = bitmap;
                                    RouteCallback.Result callbackResult = new RouteCallback.Result(id);

                                    // cost_time covers recognition, bitmap conversion and rotation
                                    // since the task began; the back branch tracks success without
                                    // this extra data.
                                    long end = System.currentTimeMillis();
                                    Map<String, String> extraData = new HashMap<>();
                                    extraData.put("cost_time", String.valueOf(end - start));
                                    AiManager.getInstance().getTracker().track(OcrType.EventName.RECOGNIZE_SUCCESS, extraData);

                                    // The ticket is looked up from this activity's intent; the
                                    // callback runs on the executor thread, not the main thread.
                                    TicketManager.doCallback(getIntent(), callbackResult);
                                    if (closeSelf) {
                                        // Set before finish so frames arriving while the activity
                                        // closes fail the gate and are not submitted.
                                        resultDelivered = true;
                                        finish();
                                    }

                                }
                            } else {
                                if (result != null && result.size() > 1 && !TextUtils.isEmpty(result.get(0).text) && !TextUtils.isEmpty(result.get(1).text)) {
                                    List<String> lines = new ArrayList<>();
                                    for (OcrResult.OcrLine l : result) {
                                        lines.add("" + l.text);
                                    }

                                    Logger2.info("反面识别成功 " + lines);

                                    IdCardResult id = new IdCardResult();
                                    id.side = "back";
                                    id.issuingAuthority = result.get(0).text;
                                    id.validPeriod = result.get(1).text;
                                    Bitmap bitmap = ImageUtils.toBitmap(data, width, height);
                                    bitmap = ImageUtils.rotate(bitmap, 90);
                                    id.image = bitmap;
                                    RouteCallback.Result callbackResult = new RouteCallback.Result(id);

                                    AiManager.getInstance().getTracker().track(OcrType.EventName.RECOGNIZE_SUCCESS, null);
                                    TicketManager.doCallback(getIntent(), callbackResult);
                                    if (closeSelf) {
                                        resultDelivered = true;
                                        finish();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flashButton = (ImageView) findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flashOn) {
                    cameraView.openFlash();
                    flashButton.setImageResource(R.drawable.ocr_id_card_flash_on);
                    flashOn = true;
                } else {
                    cameraView.closeFlash();
                    flashButton.setImageResource(R.drawable.ocr_id_card_flash_off);
                    flashOn = false;
                }
            }
        });

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Request code 10 is matched in onRequestPermissionsResult; the runnable passed here is
        // empty.
        PermissionUtils.requestPermissions(this, permissions, 10,
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });

        AiManager.getInstance().getTracker().track(OcrType.EventName.PAGE_OPEN, null);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires both results to be present, but only the CAMERA result at index 0 decides
        // whether the camera is refreshed; the storage result is ignored.
        if (requestCode == 10 && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.refreshCamera();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;

        // Release goes through the same executor that runs recognition instead of running here on
        // the main thread.
        OcrExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (ocr != null) {
                    ocr.release();
                }
            }
        });
        OcrExecutor.release();
        cameraView.onPause();

        // A null result is sent on every destroy, including after a successful result was already
        // delivered, and also when the close button ends the activity.
        TicketManager.doCallback(getIntent(), null);
    }

    /**
     * Plain holder: cardType is always "idcard"; the front branch fills only the front fields and
     * the back branch only the back fields, so the other group stays null.
     */
    public static class IdCardResult {
        public String cardType = "idcard";
        public String side; //front or back

        //front
        public String name;
        public String gender;
        public String nation;
        public String birth;
        public String address;
        public String idNumber;

        //back
        public String issuingAuthority;
        public String validPeriod;

        public Bitmap image;
    }

    /**
     * Source-retained marker with no members; it does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
