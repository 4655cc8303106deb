/*
 * Runs a full-screen rear-camera barcode scanner that returns the first decoded value to the
 * calling activity. The camera is opened in onResume, either at once or, when the camera
 * permission must be requested, one second after it is granted. The camera is bound to the
 * SurfaceView either there or by the surface callbacks, which start the preview, and is released
 * in onPause. Every preview frame goes to the ZBar ImageScanner, and on the first non-empty result
 * the activity stops the preview, stores the frame with the presenter, sets the result and
 * finishes. A one-second autofocus loop and a torch toggle share the camera with these steps.
 */
package com.milavan.station.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.CustomPickUpPresenter;
import com.milavan.station.utils.zbar.CameraUtils;
import com.milavan.station.utils.zbar.DisplayUtils;

import java.io.IOException;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.WHCheckInDialog;

/**
 * Acts as its own preview-frame receiver, surface listener and click listener, so all camera
 * events arrive on the same object and share the fields below.
 */
public class BarCodeScannerActivity extends BaseRoboActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "BarCodeScannerActivity";

    static {
        // Loads the native iconv library before any scanner is built; if it is missing, the error
        // is only printed, so the class still loads.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Null whenever the camera is released or could not be opened; each method that uses it checks
     * for null first, except onClick, which passes it to the flash check.
     */
    private Camera mCamera;
    private ImageScanner mScanner;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Handler mAutoFocusHandler;
    /**
     * Screen size in pixels, read once in onCreate and passed to getOptimalPreviewSize.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Whether the torch is on as shown by the icon; pauseCamera resets it to false when it turns
     * the torch off.
     */
    private boolean isOpen = false;
    /**
     * Gates the autofocus loop: doAutoFocus only asks for focus while this is true, so setting it
     * false ends the loop after the current cycle.
     */
    private boolean isPreviewActive = true;

    /**
     * True only when the intent carries a true "fromeH5" extra; it changes what the back button
     * does.
     */
    private boolean fromeH5 = false;

    private StationTitlebar mStationTitlebar;
    private ImageView flashlightImgView;
    private Camera.Parameters parameters;
    Camera.Size mPreviewSize;
    List<Camera.Size> mSupportedPreviewSizes;
    /**
     * Largest allowed gap between a preview size's width/height ratio and the screen's, e.g. 1.78
     * against 1.70 passes while 1.33 does not.
     */
    private static final float mAspectTolerance = 0.1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created on the main thread, so the delayed autofocus requests below run
        // there.
        mAutoFocusHandler = new Handler();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display mDisplay = wm.getDefaultDisplay();
        mDisplay.getMetrics(outMetrics);
        height = outMetrics.heightPixels;
        width = outMetrics.widthPixels;
        // Builds the scanner before the layout because it needs no views; onPreviewFrame relies on
        // it being non-null.
        setupScanner();
        setContentView(R.layout.bar_code_scan_layout);
        initView();
        setPageName("Page_CNStationScanner_Barcode");
        setSpmCntValue("a2d0i.8288713341");
        handleData();

    }

    /**
     * A missing intent, bundle or key leaves fromeH5 at false.
     */
    private void handleData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromeH5 = bundle.getBoolean("fromeH5");
            }
        }
    }

    private void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.st_scane_preview);
        // The holder callbacks added here are what bind the camera and start the preview on first
        // launch, when the surface is not yet valid in onResume.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle(getResources().getString(R.string.st_scan_mail_no_txt), "#333333");

        flashlightImgView = (ImageView) findViewById(R.id.st_flashlight_img);
        flashlightImgView.setOnClickListener(this);
    }

    public void setupScanner() {
        mScanner = new ImageScanner();
        // A density of 3 makes ZBar scan every third pixel row and column, trading some
        // reliability for speed on each frame.
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);

        int[] symbols = {Symbol.CODE128, Symbol.CODE39, Symbol.CODE93, Symbol.EAN8, Symbol.EAN13, Symbol.CODABAR, Symbol.DATABAR, Symbol.DATABAR_EXP};

        // Symbol 0 applies the setting to every symbology, so all are turned off first and only
        // the listed one-dimensional formats are turned back on.
        mScanner.setConfig(0, Config.ENABLE, 0);
        for (int symbol : symbols) {
            mScanner.setConfig(symbol, Config.ENABLE, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the permission held, the camera is opened on every resume; if the surface survived
        // the pause, no surface callback will fire again, so the preview is bound and started here
        // directly.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            resumeCamera();
            if (mCamera != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                try {
                    mCamera.setPreviewDisplay(surfaceHolder);
                } catch (IOException e) {
                    Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
                }
                // Expects mPreviewSize to have been chosen by resumeCamera just above.
                onSurfaceChanged(true);
            }
        } else {
            BeanPermission permission = new BeanPermission();
            permission.isFatal = true;
            permission.permission = Manifest.permission.CAMERA;
            permission.permissionExplain = InputParamKeys.CAMERA_PERMISSION_EXPLAIN;
            PermissionChecker.check(this, new BeanPermission[]{
                permission
                                  }, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    try {
                        // Releases any camera left open and stops its preview before reopening, so
                        // the same device is never opened twice.
                        pauseCamera();
                        onSurfaceDestroyed();
                        // The delayed post gives the surface and the device one second before
                        // resumePreview reopens the camera.
                        flashlightImgView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resumePreview();
                            }

                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(mContext, "打开摄像头失败 err:3");
                    }
                }

                // Repeats the granted-permission path of onResume: open, bind to the surface,
                // start preview with autofocus; any failure is only printed.
                private void resumePreview() {
                    try {
                        resumeCamera();
                        try {
                            if (mCamera != null) {
                                mCamera.setPreviewDisplay(surfaceHolder);
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
                        }
                        onSurfaceChanged(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean isNeverAskPermission) {
                    ToastUtil.show(BarCodeScannerActivity.this, "未授权相机权限");
                }
            });
        }
        // The back action is set on each resume; when opened from a web page it reopens the
        // operate-center page, with the pre-release address chosen when the stored environment
        // flag equals the PRE stage value, and then closes the scanner.
        if (fromeH5) {
            mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String envFlag = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getEnvFlag();
                    String dataCenterUrl;
                    if (envFlag != null && envFlag.equals(Stage.PRE.getValue())) {
                        dataCenterUrl = "https://page-pre.station.example/cn-yz/clover-actions/index.html#/operate-center/index";
                    } else {
                        dataCenterUrl = "https://page.station.example/cn-yz/clover-actions/index.html#/operate-center/index";
                    }

                    WHCheckInDialog.openUrl(dataCenterUrl, BarCodeScannerActivity.this);
                    finish();
                }
            });
        } else {
            mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Camera sizes are given in landscape, so in portrait the screen's width and height are
     * swapped. For a 1080x1920 portrait screen the target is 1920x1080, ratio 1.78: among
     * 1920x1080, 1280x720 and 640x480, the last is skipped for its 1.33 ratio and 1920x1080 wins
     * with a height gap of 0.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = mAspectTolerance;
        int targetHeight = 0;
        int targetWidth = 0;
        if (DisplayUtils.getScreenOrientation(this) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            targetHeight = w;
            targetWidth = h;
        } else {
            targetHeight = h;
            targetWidth = w;
        }
        double targetRatio = (double) targetWidth / targetHeight;

        // Null input gives a null result, which onSurfaceChanged would then read.
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeightTemp = targetHeight;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // Strict less-than keeps the first size when two have the same height gap.
            if (Math.abs(size.height - targetHeightTemp) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeightTemp);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Fallback when no size lies within the tolerance: the closest height wins whatever
            // its ratio.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeightTemp) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeightTemp);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on every pause lets other apps use the camera; onResume opens it again.
        pauseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    private void resumeCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraBackId = -1;
            int numberOfCameras = Camera.getNumberOfCameras();
            // Keeps the last back-facing camera found; if there is none, Camera.open() falls back
            // to the platform default and may return null, which is handled below.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraBackId = i;
                }
            }
            if (cameraBackId == -1) {
                mCamera = Camera.open();
            } else {
                mCamera = Camera.open(cameraBackId);
            }
            if (mCamera == null) {
                ToastUtil.show(this, "打开摄像头失败 errCode: 2");
                return;
            }
            // The flashlight button is shown only when the opened camera supports a flash.
            if (CameraUtils.isFlashSupported(mCamera)) {
                flashlightImgView.setVisibility(View.VISIBLE);
            } else {
                flashlightImgView.setVisibility(View.GONE);
            }
            parameters = mCamera.getParameters();
            // The preview size is chosen once per opening, and onSurfaceChanged applies it.
            mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            if (mSupportedPreviewSizes != null) {
                mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, width, height);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtil.show(this, "打开摄像头失败 errCode: 3");
        }
    }

    /**
     * Order matters: the torch is turned off and the icon reset, autofocus and the frame callback
     * are cleared so no frame or focus event arrives after release, and the camera is released and
     * nulled so later calls become no-ops. Exceptions are only printed.
     */
    private void pauseCamera() {
        try {
            if (mCamera != null) {
                if (com.milavan.station.capture.core.CameraUtils.isFlashSupported(mCamera)) {
                    parameters = mCamera.getParameters();
                    String flashMode = parameters.getFlashMode();
                    // Only a torch that is on is turned off; other flash modes are left as they
                    // are.
                    if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameters);
                        isOpen = false;
                        flashlightImgView.setImageResource(R.drawable.st_open_flashlight);
                    }
                }
                mCamera.cancelAutoFocus();
                mCamera.setPreviewCallback(null);
                isPreviewActive = false;
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSurfaceChanged(boolean needsAutoFocus) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        // Rotates the landscape sensor image by 90 degrees for the portrait screen; the frame
        // bytes given to onPreviewFrame are not rotated.
        mCamera.setDisplayOrientation(90);
        mCamera.setParameters(parameters);
        mCamera.setPreviewCallback(this);
        try {
            mCamera.startPreview();
            isPreviewActive = true;
            if (needsAutoFocus) {
                // Starts the autofocus loop; autoFocusCB schedules each next request.
                mCamera.autoFocus(autoFocusCB);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // A failed start leaves the flag false, so doAutoFocus will not call autoFocus on a
            // stopped preview.
            isPreviewActive = false;
        }
    }

    /**
     * Stops the preview but keeps the camera open; releasing it is left to pauseCamera.
     */
    private void onSurfaceDestroyed() {
        if (mCamera != null) {
            isPreviewActive = false;
            mCamera.cancelAutoFocus();
            mCamera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // The default NV21 preview buffer starts with the full luminance plane, which is what
            // a Y800 image of this size reads as grayscale.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);
            int result = mScanner.scanImage(barcode);
            String scanResult = "";

            // scanImage returns the number of symbols found; any non-zero count stops the frame
            // callback and preview at once, so no second result is delivered.
            if (result != 0) {
                isPreviewActive = false;
                mCamera.cancelAutoFocus();
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                SymbolSet symbolSet = mScanner.getResults();
                // Only the first symbol with non-empty data is returned; if every symbol is empty,
                // the preview stays stopped and the activity stays open.
                for (Symbol symbol : symbolSet) {
                    scanResult = symbol.getData();
                    if (!TextUtils.isEmpty(scanResult)) {

                        Intent intent = new Intent();
                        intent.putExtra("SCAN_RESULT_TYPE", symbol.getType());
                        intent.putExtra("scan_result", scanResult);
                        // The raw frame and its size go to the presenter along with the decoded
                        // text before the activity closes.
                        CustomPickUpPresenter.setDecodeResult(data, size.width, size.height, scanResult);
                        // The caller gets result code 1 with the text under "scan_result" and the
                        // ZBar symbol type under "SCAN_RESULT_TYPE".
                        setResult(1, intent);
                        finish();
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // A failure while decoding drops that frame, and the callback keeps delivering later
            // frames.
            return;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // On first launch the camera is already open from onResume, since that runs before the
            // surface exists; a null camera is skipped.
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // Called on creation and on each size change; the size arguments are ignored because the
        // preview size was chosen from the screen size.
        onSurfaceChanged(true);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        onSurfaceDestroyed();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.st_flashlight_img) {
            if (com.milavan.station.capture.core.CameraUtils.isFlashSupported(mCamera)) {
                parameters = mCamera.getParameters();
                // The icon and isOpen are switched before the flash mode is read, so if the camera
                // is already in the wanted mode the method returns with the icon updated and no
                // parameters written.
                if (!isOpen) {
                    flashlightImgView.setImageResource(R.drawable.st_close_flashlight);
                    isOpen = true;
                    String flashMode = parameters.getFlashMode();
                    if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        return;
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                } else {
                    flashlightImgView.setImageResource(R.drawable.st_open_flashlight);
                    isOpen = false;
                    String flashMode = parameters.getFlashMode();
                    if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        return;
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
                try {
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    private final Runnable doAutoFocus = new Runnable() {
        @Override
        public void run() {
            // Checks that the camera is still held and the preview running, since pauseCamera or a
            // scan result may have ended either within the one-second delay.
            if (mCamera != null && autoFocusCB != null && isPreviewActive) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };

    /**
     * Each focus result, whether it succeeded or not, schedules another request one second later,
     * giving continuous refocusing while the preview runs.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // doAutoFocus will actually request another auto focus
            mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
}
