/*
 * Sizes a QR scan area and maps an on-screen view's bounds into camera preview coordinates.
 * getScanRect returns null if the camera is null, its parameters throw, or there is no preview
 * size. Otherwise it returns a square region whose sides are multiples of 4.
 */
package com.milavan.station.phone.weex.component.qrcode;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

public class QRCodeUtils {

    /**
     * @param sfView   SurfaceView扫描区view
     * @return 扫描区宽度的1.1倍
     */
    public static float getCropWidth(View sfView) {
        return sfView.getWidth() * 1.1f;
    }

    // 同样取扫描区宽度的1.1倍
    public static float getCropHeight(View sfView) {
        return sfView.getWidth() * 1.1f;
    }

    public static Rect getScanRect(Camera camera, int sfHeight, int sfWidth, View mQrLineView) {
        if (camera == null) {
            return null;
        }
        int[] location = new int[2];
        mQrLineView.getLocationOnScreen(location);
        // location holds screen x then y, so shotRect's left/top/right/bottom hold x, y, x+width
        // and y+height.
        int shotTop = location[0];
        int shotLeft = location[1];
        int shotBottom = location[0] + mQrLineView.getWidth();
        int shotRight = location[1] + mQrLineView.getHeight();
        Rect shotRect = new Rect(shotTop, shotLeft, shotBottom, shotRight);

        Camera.Size previewSize;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return null;
        }
        if (previewSize == null) {
            return null;
        }
        // 预览尺寸 / 预览区域尺寸 -> 缩放比
        double scaleFullWidth = (double) previewSize.height / (double) sfHeight;
        double scaleFullHeight = (double) previewSize.width / (double) sfWidth;
        // 四周各放大5%
        int extraPx = (int) (mQrLineView.getWidth() * 0.05);
        int extraPy = (int) (mQrLineView.getHeight() * 0.05);
        Rect scaleShotRect = new Rect((int) ((shotRect.top - extraPy) * scaleFullHeight), (int) ((shotRect.left - extraPx) * scaleFullWidth),
                (int) ((shotRect.bottom + extraPy) * scaleFullHeight), (int) ((shotRect.right + extraPx) * scaleFullWidth));
        int clampedLeft = scaleShotRect.left < 0 ? 0 : scaleShotRect.left;
        int clampedTop = scaleShotRect.top < 0 ? 0 : scaleShotRect.top;
        int clampedWidth = scaleShotRect.width() > previewSize.width ? previewSize.width : scaleShotRect.width();  //right用来表示宽度
        int clampedHeight = scaleShotRect.height() > previewSize.height ? previewSize.height : scaleShotRect.height();
        // From here on, right and bottom hold the width and height, not edge coordinates.
        scaleShotRect = new Rect(clampedLeft, clampedTop, clampedWidth, clampedHeight);

        // Rounds the origin and the size down to multiples of 4.
        Rect lastShotRect = new Rect(scaleShotRect.left / 4 * 4, scaleShotRect.top / 4 * 4,
                scaleShotRect.right / 4 * 4, scaleShotRect.bottom / 4 * 4);

        int max = Math.max(lastShotRect.right, lastShotRect.bottom);
        // pad is half the size difference, rounded down to a multiple of 4. For example, 400 by
        // 300 gives max 400 and pad 100/8*4 = 48. Top moves up by 48 and both sides become 400,
        // centring the square.
        int pad = (Math.abs(lastShotRect.right - lastShotRect.bottom)) / 8 * 4;
        if (lastShotRect.right > lastShotRect.bottom) {
            lastShotRect = new Rect(lastShotRect.left, lastShotRect.top - pad, max, max);
        } else {
            lastShotRect = new Rect(lastShotRect.left - pad, lastShotRect.top, max, max);
        }
        return lastShotRect;
    }

}
