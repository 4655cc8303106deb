package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

/**
 * Maps the scan window (the ray view over the camera preview) into the pixels of the camera's
 * preview frames. A portrait preview of a landscape sensor is turned by 90 degrees: the view's top
 * edge is the frame's left edge.
 */
public class ScanRectUtils {

    /** Extra share of the window's size on each side for the focus and code-reader area. */
    private static final float AREA_MARGIN = 0.1f;

    /** The scan window in preview-frame pixels; in view pixels while the camera is not open. */
    public static Rect getScanRect(View scanWindow, Camera camera, int previewViewWidth, int previewViewHeight) {
        return toFrame(windowRect(scanWindow, 0), camera, previewViewWidth, previewViewHeight);
    }

    /** The scan window grown by a margin, for focusing and code reading, in preview-frame pixels. */
    public static Rect getAreaRect(View scanWindow, Camera camera, int previewViewWidth, int previewViewHeight) {
        return toFrame(windowRect(scanWindow, AREA_MARGIN), camera, previewViewWidth, previewViewHeight);
    }

    private static Rect windowRect(View scanWindow, float margin) {
        int dx = (int) (scanWindow.getWidth() * margin);
        int dy = (int) (scanWindow.getHeight() * margin);
        return new Rect(scanWindow.getLeft() - dx, scanWindow.getTop() - dy,
                scanWindow.getRight() + dx, scanWindow.getBottom() + dy);
    }

    private static Rect toFrame(Rect window, Camera camera, int viewWidth, int viewHeight) {
        Camera.Size size = null;
        if (camera != null) {
            try {
                size = camera.getParameters().getPreviewSize();
            } catch (RuntimeException ignored) {
                // the camera was released meanwhile
            }
        }
        if (size == null || viewWidth <= 0 || viewHeight <= 0) {
            window.intersect(0, 0, Math.max(viewWidth, 0), Math.max(viewHeight, 0));
            return window;
        }
        Rect frame;
        if (viewHeight > viewWidth && size.width > size.height) {
            frame = new Rect(window.top * size.width / viewHeight, window.left * size.height / viewWidth,
                    window.bottom * size.width / viewHeight, window.right * size.height / viewWidth);
        } else {
            frame = new Rect(window.left * size.width / viewWidth, window.top * size.height / viewHeight,
                    window.right * size.width / viewWidth, window.bottom * size.height / viewHeight);
        }
        frame.intersect(0, 0, size.width, size.height);
        return frame;
    }
}
