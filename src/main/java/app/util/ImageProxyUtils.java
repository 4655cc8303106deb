/*
 * Converts a CameraX ImageProxy into a Bitmap by delegating entirely to the CameraX ImageUtil
 * helper.
 */
package app.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

public final class ImageProxyUtils {
    @NonNull
    public static Bitmap toBitmap(ImageProxy imageProxy) {
        return ImageUtil.createBitmapFromImageProxy(imageProxy);
    }
}
