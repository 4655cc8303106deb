/*
 * Shows a live camera preview on a SurfaceView through the legacy android.hardware.Camera API and
 * hands each NV21 preview frame, with its size, rotation and a front-camera flag, to a registered
 * PreviewCallback. openCamera, called from surfaceCreated, refreshCamera and switchCamera, first
 * releases any open camera. It then picks picture and preview sizes that match the screen's aspect
 * ratio, sets the display orientation and starts the preview. The fields it sets are read by the
 * flash methods and onPreviewFrame. releaseCamera, called from onPause and at the start of
 * openCamera, frees the camera.
 */
package com.milavan.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.DisplayUtil2;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private int mDegree;
    /**
     * Id passed to Camera.open; onPreviewFrame treats 1 as the front camera, and switchCamera
     * toggles between 0 and 1.
     */
    private int mCameraId = 0;
    private Camera.Size mPreviewSize;
    private Camera.Size mPictureSize;
    private Camera.Parameters mParams;
    private final SizeComparator sizeComparator;
    private final CameraConfig mConfig = new CameraConfig();
    private static final int IMAGE_FORMAT = ImageFormat.NV21;
    @Nullable
    private PreviewCallback mPreviewCallback;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float screenWidth = DisplayUtil2.getScreenWidth(context);
        float screenHeight = DisplayUtil2.getScreenHeight(context);
        // Minimum heights for the preview and picture sizes that openCamera picks.
        mConfig.previewHeight = 1080;
        mConfig.pictureHeight = 1080;

        // aspectRatio is screen height over width and is later compared with width over height of
        // camera sizes: a 1080x1920 screen gives about 1.78, which matches a 1920x1080 size. If
        // either screen dimension is 0, 1.5 is used.
        if (screenWidth != 0.0f && screenHeight != 0.0f) {
            mConfig.aspectRatio = screenHeight / screenWidth;
        } else {
            mConfig.aspectRatio = 1.5f;
        }

        sizeComparator = new SizeComparator();
        mCameraId = 0;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // 自动聚焦
    private void doAutoFocus() {
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // After one successful focus pass the camera switches to continuous picture focus;
                // after a failure it stays in auto mode and does not retry.
                if (success) {
                    camera.cancelAutoFocus();
                    Camera.Parameters params = camera.getParameters();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(params);
                }
            }
        });
    }

    /**
     * Matches when width over height is within 0.03 of sourceRate: 1.75 matches 1.78, but 1.33
     * does not.
     */
    private boolean equalRate(Camera.Size s, float sourceRate) {
        float r = (float) (s.width) / (float) (s.height);
        return Math.abs(r - sourceRate) <= 0.03;
    }

    /**
     * Sorts the list in place by ascending height, then returns the shortest size that reaches
     * minHeight and matches the ratio. If none does, it returns the shortest size overall; an
     * empty list throws IndexOutOfBoundsException.
     */
    private Camera.Size getPropPictureSize(List<Camera.Size> list, float sourceRate,
                                           int minHeight) {
        Collections.sort(list, sizeComparator);
        int i = 0;
        for (Camera.Size s : list) {
            if (s.height >= minHeight && equalRate(s, sourceRate)) {
                break;
            }
            i++;
        }
        if (i == list.size()) {
            i = 0;
        }
        return list.get(i);
    }

    /**
     * Among sizes at least minHeight tall, keeps the one whose ratio is closest to sourceRate.
     * Because ties use <= over the ascending list, the taller of two equally close sizes wins, so
     * 2560x1440 beats 1920x1080 at 1.78. If no size is tall enough, the shortest one is returned.
     */
    private Camera.Size getPropPreviewSize(List<Camera.Size> list, float sourceRate,
                                           int minHeight) {
        Collections.sort(list, sizeComparator);
        Camera.Size bestSize = null;
        float previousFitRatio = Float.MAX_VALUE;

        for (Camera.Size s : list) {
            float fitRatio = Math.abs((s.width / (float) s.height) - sourceRate);
            if (fitRatio <= previousFitRatio && s.height >= minHeight) {
                previousFitRatio = fitRatio;
                bestSize = s;
            }
        }

        if (null == bestSize) {
            return list.get(0);
        }
        return bestSize;
    }

    // 开启相机
    private void openCamera(SurfaceHolder holder, int cameraId) {
        // Frees any camera still held before Camera.open is called again.
        releaseCamera();
        mCameraId = cameraId;
        mCamera = Camera.open(cameraId);
        // The view's context must be an Activity, or this cast throws ClassCastException.
        setCameraDisplayOrientation((Activity) getContext(), mCameraId, mCamera);
        mParams = mCamera.getParameters();

        List<Camera.Size> sizePictureList = mParams.getSupportedPictureSizes();
        mPictureSize = getPropPictureSize(sizePictureList, mConfig.aspectRatio,
                mConfig.pictureHeight);
        List<Camera.Size> sizePreviewList = mParams.getSupportedPreviewSizes();
        mPreviewSize = getPropPreviewSize(sizePreviewList, mConfig.aspectRatio,
                mConfig.previewHeight);
        mParams.setPictureSize(mPictureSize.width, mPictureSize.height);
        mParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        mParams.setPreviewFormat(IMAGE_FORMAT);
        if (mParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.setParameters(mParams);
        holder.setFixedSize(mPreviewSize.width, mPreviewSize.height);

        // A failure to attach the surface is only printed, and the preview is still started.
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
        // autoFocus runs only after startPreview, as the Camera API requires, and only if auto
        // focus was supported and set above.
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mParams.getFocusMode())) {
            doAutoFocus();
        }
    }

    /**
     * Repeated calls do nothing once mCamera is null. Each step has its own try, so a failure in
     * one does not skip the others, and the callback is cleared first so no frame arrives during
     * release.
     */
    private synchronized void releaseCamera() {
        if (mCamera == null) {
            return;
        }

        try {
            mCamera.setPreviewCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCamera = null;
    }

    // 设置相机显示的方向
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();

        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
            default:
                break;
        }

        int result;

        // The front camera's image is mirrored, so it adds the sensor angle to the display
        // rotation and negates the sum, while the back camera subtracts the rotation. At rotation
        // 0, a back camera at 90 gives 90 and a front camera at 270 gives (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        // Stores the computed orientation, the turn a frame needs to stand upright. This is the
        // value onFrame reports.
        mDegree = result;
    }

    // 关闭闪光灯
    public void closeFlash() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
        }
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    public void onPause() {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (mPreviewCallback != null) {
            // bytes is an NV21 frame of mPreviewSize, so its length is width*height*3/2, for
            // example 3110400 for 1920x1080. The front flag comes from the id alone, not from
            // CameraInfo.
            mPreviewCallback.onFrame(bytes, mPreviewSize.width, mPreviewSize.height, mDegree,
                    mCameraId == 1 /*==1 前置 */);
        }
    }

    public void onResume() {

    }

    // 打开闪光灯
    public void openFlash() {
        if (mCamera == null) {
            return;
        }

        Camera.Parameters params = mCamera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(params);
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean b, Camera camera) {

            }
        });

    }

    public void refreshCamera() {
        openCamera(getHolder(), mCameraId);
    }

    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(getHolder(), mCameraId);
    }

    /**
     * The camera is not released here; the host has to call onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void switchCamera() {
        // Id 1 switches to 0, and any other id switches to 1.
        openCamera(getHolder(), mCameraId == 1 ? 0 : 1);
    }

    public interface PreviewCallback {
        /**
         * @param frame        数据帧
         * @param width        宽度
         * @param height       高度
         * @param rotation     预览旋转角度
         * @param isFrontFaced 是否前置
         */
        void onFrame(byte[] frame, int width, int height, int rotation, boolean isFrontFaced);
    }

    class CameraConfig {
        int previewHeight;
        int pictureHeight;

        /*height / width*/
        float aspectRatio;
    }

    /**
     * Orders sizes by height alone; sizes of equal height keep their given order because
     * Collections.sort is stable.
     */
    class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            if (size1.height == size2.height) {
                return 0;
            } else if (size1.height > size2.height) {
                return 1;
            } else {
                return -1;
            }

        }

    }
}
