/*
 * Helpers for setting up an android.hardware.Camera: checking a parameter value against a
 * supported list, choosing a preview size from Camera.Parameters, and turning the display rotation
 * into the angle for the preview. findBestPreviewSize sorts sizes by pixel count and keeps only
 * those between 960x960 and 960x1440 pixels. It returns the first exact screen match, or else the
 * size whose short-to-long side ratio is closest to the screen's, and falls back to the camera's
 * current preview size. The degrees from getDisplayRotation are the value
 * getCameraDisplayOrientation takes as displayRotation.
 */
package com.alipay.mobile.antcamera.utils;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 与Camera相关的一些工具方法
 */
public class CameraUtils {

    /**
     * 判断特征值是否在系统的特性列表中
     * @param modeDesired 需要判断的特性值
     * @param available 特性列表
     * @return 如果在系统中返回true, 否则返回false
     */
    public static boolean isSupported(String modeDesired, List<String> available) {
        // A null or empty desired value, or a null or empty list, gives false; the match uses
        // equals through indexOf.
        if (TextUtils.isEmpty(modeDesired)) {
            return false;
        }
        if (available != null && available.size() > 0) {
            return available.indexOf(modeDesired) >= 0;
        }
        return false;
    }

    /**
     * 在像素数合适的预览分辨率中，找出和屏幕宽高比最相近的预览分辨率
     */
    public static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {

        Point bestSize = null;

        if (parameters == null) {
            return null;
        }

        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        // A null size list falls back to the current preview size, which must exist or an
        // IllegalStateException is thrown.
        if (rawSupportedSizes == null) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            LogCameraProxy.warn("CameraUtils", "No supported preview sizes; using default;");
            return new Point(defaultSize.width, defaultSize.height);
        }

        // Sorting a copy leaves the list returned by getSupportedPreviewSizes in its own order.
        List<Camera.Size> supportedPreviewSizes = new ArrayList<>(rawSupportedSizes);
        // 按像素数从大到小排序
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public final int compare(Camera.Size lhs, Camera.Size rhs) {
                int leftPixels = lhs.height * lhs.width;
                int rightPixels = rhs.height * rhs.width;
                // Descending order puts the larger pixel count first; only a strictly smaller
                // difference replaces bestSize, so on a tie in ratio difference the larger size
                // wins.
                if (rightPixels < leftPixels) {
                    return -1;
                }
                if (rightPixels > leftPixels) {
                    return 1;
                }
                return 0;
            }
        });

        if (LogCameraProxy.isEnabled()) {
            StringBuilder previewSizesString = new StringBuilder();
            // 系统支持的预览分辨率
            for (Camera.Size size : supportedPreviewSizes) {
                previewSizesString.append(size.width).append('x').append(size.height).append(' ');
            }
            LogCameraProxy.debug("CameraUtils", "Supported preview sizes: " + previewSizesString);
        }


        double screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
        boolean isLandScape = screenAspectRatio < 1 ? true:false;
        // Either branch leaves screenAspectRatio as short side over long side, at most 1;
        // 1920x1080 and 1080x1920 both give 0.5625.
        if (isLandScape == false) {
            screenAspectRatio = 1 / screenAspectRatio;
        }

        if (LogCameraProxy.isEnabled()) {
            LogCameraProxy.debug("CameraUtils", "Screen Resolution is " + screenResolution.x +"x"+ screenResolution.y);
        }

        double diff = Double.POSITIVE_INFINITY;
        int minFullSizetoUse = 960 * 960;
        int maxFullSizetoUse = 960 * 1440;
        for (Camera.Size size : supportedPreviewSizes) {

            // The pixel window runs from 921,600 to 1,382,400 inclusive: 1280x720 has exactly
            // 921,600 and stays, while 1920x1080 is skipped.
            if ((size.width * size.height) < minFullSizetoUse ||
                    (size.width * size.height) > maxFullSizetoUse) {
                continue;
            }

            boolean isCandidatePortrait = size.width > size.height;
            // realWidth takes the shorter side and realHeight the longer, so an exact match needs
            // the screen given with its shorter side as x.
            int realWidth = isCandidatePortrait ? size.height : size.width;
            int realHeight = isCandidatePortrait ? size.width : size.height;
            if (realWidth == screenResolution.x && realHeight == screenResolution.y) {
                Point exactPoint = new Point(size.width, size.height);
                if (LogCameraProxy.isEnabled()) {
                    LogCameraProxy.debug("CameraUtils", "Found preview size exactly matching screen size: " + exactPoint);
                }
                return exactPoint;
            }

            // Resolution candidate aspect ratio
            double aspectRatio = (double) realWidth / (double) realHeight;
            // 找出和屏幕宽高比最相近的预览分辨率
            double newDiff = Math.abs(aspectRatio - screenAspectRatio);
            // Example with a 1080x1920 screen (0.5625): 1280x960 comes first and gives 0.75, a
            // diff of 0.1875; then 1280x720 gives 0.5625, a diff of 0, and replaces it.
            if (newDiff < diff) {
                bestSize = new Point(size.width, size.height);
                if (LogCameraProxy.isEnabled()) {
                    LogCameraProxy.debug("CameraUtils", "new update bestSize: " + bestSize + " --- diff = " + diff + " --- newDiff= " + newDiff);
                }
                diff = newDiff;
            }
        }

        // Reached when no supported size falls inside the pixel window.
        if (bestSize == null) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            bestSize = new Point(defaultSize.width, defaultSize.height);
            if (LogCameraProxy.isEnabled()) {
                LogCameraProxy.debug("CameraUtils", "No suitable preview sizes, using default: " + bestSize);
                LogCameraProxy.debug("CameraUtils", "default previewSize: " + parameters.getPreviewSize().width + "," + parameters.getPreviewSize().height);
            }
            return bestSize;
        }

        if (LogCameraProxy.isEnabled()) {
            LogCameraProxy.debug("CameraUtils", "bestSize is not null: " + bestSize);
        }
        return bestSize;
    }


    /**
     * Maps the Surface ROTATION_* constants to degrees; any other value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * 计算摄像头视图的旋转角度
     */
    public static int getCameraDisplayOrientation(int displayRotation, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        CameraInterfaceUtils.getCameraInfo(cameraId, info);
        int degrees = displayRotation;
        int result;
        // Example: a front camera with orientation 270 and display 90 gives (270+90)%360 = 0, then
        // (360-0)%360 = 0. A back camera with orientation 90 gives (90-90+360)%360 = 0 at display
        // 90, and 90 at display 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
