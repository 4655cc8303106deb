/*
 * Robolectric tests for waybill scanning. The first builds the scanner screen, finds its
 * `ZBarScannerView` in the view tree and feeds it a synthetic preview frame carrying a Code 128
 * barcode. It expects the activity to finish with RESULT_OK and the code under `scan_result`. The
 * second checks that `CameraView` hands its frame callback the back camera's 90-degree
 * orientation. Each test registers camera 0 with `ShadowCamera` before anything opens it.
 */
package com.milavan.station.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.milavan.photo.CameraView;
import com.milavan.wireless.zbar.ZBarScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/**
 * The scanner screen's job: a camera frame showing a waybill's barcode ends the screen with the
 * code as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanWaybillTest {

    @Test
    public void aFrameWithABarcodeReturnsItsCode() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered before `setup` so the screen's camera lookup finds a back camera with id 0.
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<SimpleScannerActivity> controller =
                Robolectric.buildActivity(SimpleScannerActivity.class).setup();
        SimpleScannerActivity activity = controller.get();
        ZBarScannerView scanner = find(activity.getWindow().getDecorView());

        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // Matches the 640x480 frame built below, so any size the scanner reads from the camera
        // agrees with the buffer's layout.
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame("SF1234567890", 640, 480), camera);
        // Lets the result and `finish` posted by the scanner run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("SF1234567890", result.getStringExtra("scan_result"));
    }

    @Test
    public void aPortraitBackCameraTurnedNinetyHandsItsFramesNinety() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        CameraView view = new CameraView(Robolectric.buildActivity(Activity.class).setup().get());
        int[] rotation = {-1};
        // A one-element array, because the lambda can only capture effectively final locals.
        view.setPreviewCallback((frame, width, height, r, front) -> rotation[0] = r);
        view.refreshCamera();

        // An empty frame and a null camera are enough: only the reported rotation is checked.
        view.onPreviewFrame(new byte[0], null);

        assertEquals(90, rotation[0]);
    }

    /** A grey (Y800) preview frame with the code drawn as a Code 128 barcode across it. */
    private static byte[] frame(String code, int width, int height) {
        // The barcode is 560 px wide for a 640 px frame, leaving a 40 px margin each side; a
        // single row is enough, since each frame row repeats it.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, width - 80, 1);
        // Sized as a 4:2:0 frame: 640*480*3/2 = 460800 bytes. Only the first 307200 luma bytes are
        // filled; the chroma stays zero.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Bars fill the middle half of the rows: for height 480, that is y from 121 to
                // 359.
                boolean black = x >= 40 && x < width - 40 && y > height / 4 && y < height * 3 / 4
                        && bars.get(x - 40, 0);
                // Luma 0 is black and 255 is white; (byte) 255 is stored as -1.
                data[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return data;
    }

    /**
     * Depth-first search that returns the first match, or null when the tree holds none.
     */
    private static ZBarScannerView find(View view) {
        if (view instanceof ZBarScannerView) {
            return (ZBarScannerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ZBarScannerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
