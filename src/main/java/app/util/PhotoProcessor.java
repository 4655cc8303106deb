package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a taken or picked photo file in place before its path is handed to the page: a picture
 * stored sideways with an EXIF orientation is turned upright and rewritten as a JPEG.
 */
public class PhotoProcessor {

    /**
     * Does nothing for a missing file or an upright picture; a file that can't be read or
     * rewritten is left as it is.
     */
    public static void process(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        try {
            int degrees = new ExifInterface(path).getRotationDegrees();
            if (degrees == 0) {
                return;
            }
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            try (FileOutputStream out = new FileOutputStream(path)) {
                upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (upright != source) {
                upright.recycle();
            }
            source.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
