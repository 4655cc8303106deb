/*
 * Shows a back-camera preview and, on a button press, captures a photo, saves it to a content Uri,
 * reads the saved bytes back for logging and reports the bitmap's dimensions. onCreate returns
 * before starting the camera when the camera permission is not already held. Capture results come
 * through a listener whose callbacks move to the UI thread before showing toasts, and onDestroy
 * releases the camera view.
 */
package com.milavan.station;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.widget.Button;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.component.factory.camerax.CameraXView;
import com.milavan.station.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraXActivity extends FragmentActivity {
    private final String logTag = "CameraXActivity";
    private CameraXView cameraView;

    /**
     * Reads everything behind uri into memory in 1 KB chunks. It returns null when the resolver
     * gives no stream or an IOException occurs, and try-with-resources closes the stream on every
     * path.
     */
    private byte[] readUriBytes(Context context, Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) return null;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; a 3000-byte file is copied as
            // 1024, 1024 and 952 bytes.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_x);

        cameraView = findViewById(R.id.camerax);

        // The camera starts only if the permission is already granted. Otherwise the permission
        // request is raised with request code 64, a toast is shown and the activity finishes, so
        // nothing below runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    64);
            Toast.makeText(this, "权限被拒绝，无法使用相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Starts the preview from the back-facing lens with a 1080 by 1920 size.
        cameraView.startCamera(this, this, new Size(1080, 1920), CameraSelector.LENS_FACING_BACK);

        Button btnCapture = findViewById(R.id.btnCapture);
        // Each press starts one capture, and its result comes back only through this listener.
        btnCapture.setOnClickListener(v ->
                cameraView.takePhoto(this, new CameraXView.OnPhoneTakenListener() {
                    private void showError(String msg) {
                        Toast.makeText(CameraXActivity.this, "exception: " + msg, Toast.LENGTH_LONG).show();
                    }

                    // Runs on the UI thread. A non-null photo is saved under a name made unique
                    // per millisecond, then the saved bytes are reread only to log their count. If
                    // rereading fails, only the Uri is logged.
                    private void showPhoto(Bitmap photo) {
                        if (photo != null) {
                            Uri uri = ImageUtils.saveBitmapToUri(CameraXActivity.this, photo,
                                    "weex_scanner_images_" + System.currentTimeMillis(), true, 100);
                            byte[] data = readUriBytes(CameraXActivity.this, uri);
                            if (data != null) {
                                TLogWrapper.logi(logTag, "capture", "onImageSaved: " + uri + " data: " + data.length);
                            } else {
                                TLogWrapper.logi(logTag, "capture", "onImageSaved: " + uri);
                            }
                            Toast.makeText(CameraXActivity.this, "bitmap w: " + photo.getWidth() + " h: " + photo.getHeight(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CameraXActivity.this, "bitmap is null", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Both callbacks post to the UI thread, so toast calls stay on the main
                        // thread whichever thread delivers the result.
                        runOnUiThread(() -> showError(msg));
                    }

                    @Override
                    public void onImageSaved(Bitmap photo) {
                        runOnUiThread(() -> showPhoto(photo));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraView is looked up before the permission check, so this also runs when onCreate
        // finished early without starting the camera.
        cameraView.release();
    }
}
