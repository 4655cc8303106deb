/*
 * Records video from the back camera into a file in the app's movies folder and returns its Uri.
 * The screen is built in code: a full-screen preview and one toggle button. The camera opens once
 * the preview surface exists; the first tap starts MediaRecorder and the second stops it.
 * mRecording decides what the button does and whether a pending file must be deleted. The camera
 * is unlocked for the recorder and locked again when the recorder is released. Pause, back,
 * surface loss and destroy each discard an unfinished recording.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;

/**
 * 录制视频：预览后置相机，点按钮开始、再点停止，结果以视频文件的Uri（Intent.getData）返回。
 * Started with startActivityForResult; extras "output_file_name" (the file name, stored in the
 * app's movies folder) and "BitRate" (video bit rate, bits per second). Back or a failed
 * recording returns RESULT_CANCELED and leaves no file.
 */
public class VideoRecorderActivity extends Activity implements SurfaceHolder.Callback {

    public static final String EXTRA_OUTPUT_FILE_NAME = "output_file_name";
    public static final String EXTRA_BIT_RATE = "BitRate";

    private static final String DEFAULT_FILE_NAME = "video.mp4";
    /**
     * 1024 * 1024 = 1,048,576 bits per second, used when the caller gives no "BitRate" extra.
     */
    private static final int DEFAULT_BIT_RATE = 1024 * 1024;

    private Button mRecordButton;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Sensor orientation in degrees. It rotates the preview and is written into the file as the
     * orientation hint.
     */
    private int mCameraOrientation;
    private MediaRecorder mRecorder;
    private File mOutputFile;
    /**
     * True only from a successful recorder start until stopRecorder.
     */
    private boolean mRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecordButton = new Button(this);
        mRecordButton.setText("开始录制");
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = 48;
        root.addView(mRecordButton, buttonParams);
        setContentView(root);

        // A missing or empty name falls back to the default. An existing file with that name is
        // replaced when recording starts.
        String fileName = getIntent().getStringExtra(EXTRA_OUTPUT_FILE_NAME);
        if (TextUtils.isEmpty(fileName)) {
            fileName = DEFAULT_FILE_NAME;
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files folder is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), "movies");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Fixed for the activity's life; every recording attempt writes to this one path.
        mOutputFile = new File(dir, fileName);

        mRecordButton.setOnClickListener(v -> {
            if (mRecording) {
                finishRecording();
            } else {
                startRecording();
            }
        });

        // The camera is opened only in surfaceCreated, because the preview needs the holder's
        // surface.
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface both recording and preview end. If the surface comes back,
        // surfaceCreated opens the camera again.
        discardRecording();
        releaseCamera();
    }

    @Override
    protected void onPause() {
        // Leaving the screen drops an unfinished recording.
        discardRecording();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back always cancels, even in the middle of a recording, whose file is deleted.
        discardRecording();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        discardRecording();
        releaseCamera();
        super.onDestroy();
    }

    private void openCamera(SurfaceHolder holder) {
        // The camera is already open, so a repeated surfaceCreated does nothing.
        if (mCamera != null) {
            return;
        }
        try {
            // Falls back to camera 0 when no back-facing camera is listed.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            // Read again because, when no back camera was found, info still holds the last camera
            // looked at, not camera 0.
            Camera.getCameraInfo(cameraId, info);
            mCameraOrientation = info.orientation;
            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(mCameraOrientation);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void startRecording() {
        if (mCamera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Removes a file left by an earlier run, so a failed recording cannot hand back old
            // content.
            if (mOutputFile.exists()) {
                mOutputFile.delete();
            }
            mRecorder = new MediaRecorder();
            // MediaRecorder can use the camera only while it is unlocked; releaseRecorder locks it
            // again.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            // Sources must be set before setProfile, which sets the format and encoders. The bit
            // rate is set after it so it overrides the profile's value.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            mRecorder.setVideoEncodingBitRate(getIntent().getIntExtra(EXTRA_BIT_RATE, DEFAULT_BIT_RATE));
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
            mRecorder.setPreviewDisplay(mHolder.getSurface());
            mRecorder.setOrientationHint(mCameraOrientation);
            mRecorder.prepare();
            mRecorder.start();
            mRecording = true;
            mRecordButton.setText("停止录制");
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            mOutputFile.delete();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishRecording() {
        boolean saved = stopRecorder();
        // An empty file counts as a failure even when stop succeeded.
        if (saved && mOutputFile.length() > 0) {
            Intent data = new Intent();
            data.setData(Uri.fromFile(mOutputFile));
            setResult(RESULT_OK, data);
            finish();
        } else {
            // The failed file is removed and the screen stays open, with the button ready to start
            // again.
            mOutputFile.delete();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void discardRecording() {
        // Does nothing when idle, so pause, surface loss and destroy arriving one after another do
        // not interfere.
        if (mRecording) {
            stopRecorder();
            mOutputFile.delete();
        }
    }

    /**
     * Stops the recorder and gives the camera back; false when the recording could not be closed
     * (MediaRecorder.stop throws when nothing was recorded yet).
     */
    private boolean stopRecorder() {
        // Stays true when there is no recorder, so only a failing stop reports false.
        boolean saved = true;
        try {
            if (mRecorder != null) {
                mRecorder.stop();
            }
        } catch (RuntimeException e) {
            saved = false;
        }
        // Runs whether or not stop succeeded, so the recorder is freed and the button reset on
        // every path.
        releaseRecorder();
        mRecording = false;
        mRecordButton.setText("开始录制");
        return saved;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // Reset comes before release. The camera is relocked afterwards, and a failed lock is
            // only printed.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            if (mCamera != null) {
                try {
                    mCamera.lock();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before the camera is released; the field is nulled so
            // openCamera can open it again.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
