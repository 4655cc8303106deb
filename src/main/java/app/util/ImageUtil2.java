/*
 * Two image helpers. detectType reads the first bytes of a file to tell GIF, still WebP and
 * animated WebP apart from anything else. saveBitmap writes a Bitmap to shared storage. From
 * Android Q on, it inserts a pending MediaStore entry, streams a PNG into it and then publishes
 * it. On older versions it writes a JPEG file under DCIM/Camera and registers it with MediaStore
 * and the media scanner.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtil2 {

    public static final int TYPE_STILL_IMAGE = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_ANIMATED_WEBP = 2;
    public static final int TYPE_STILL_WEBP = 3;

    public static int detectType(File path) {
        int type = TYPE_STILL_IMAGE;
        // 20 bytes cover every offset tested below; the read may return fewer, and the read counts
        // guard each test.
        int headerSize = 20;
        byte[] header = new byte[headerSize];
        try (FileInputStream is = new FileInputStream(path)) {
            // An empty file reads -1 and a missing file lands in the catch; either way the type
            // stays TYPE_STILL_IMAGE.
            int read = is.read(header);
            if (read >= 3 && isGif(header)) {
                type = TYPE_GIF;
            } else if (read >= 12 && isRiffWebp(header)) {
                // Bytes 12-15 name the first chunk, and only an extended VP8X chunk has the flags
                // byte at 16, so other WebP headers count as still. For example, flags 0x12 & 0x2
                // = 0x2 gives animated, while 0x10 & 0x2 = 0 gives still.
                if (read >= 17 && isExtendedWebp(header)) {
                    // VP8X flags byte; bit 0x2 marks an animated image
                    byte channels = header[16];
                    if ((channels & 0x2) != 0) {
                        type = TYPE_ANIMATED_WEBP;
                    } else {
                        type = TYPE_STILL_WEBP;
                    }
                } else {
                    type = TYPE_STILL_WEBP;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return type;

    }

    private static boolean isGif(byte[] header) {
        return header[0] == 'G' &&
                header[1] == 'I' &&
                header[2] == 'F';
    }

    private static boolean isRiffWebp(byte[] header) {
        return header[0] == 'R' &&
                header[1] == 'I' &&
                header[2] == 'F' &&
                header[3] == 'F' &&
                header[8] == 'W' &&
                header[9] == 'E' &&
                header[10] == 'B' &&
                header[11] == 'P';
    }

    private static boolean isExtendedWebp(byte[] header) {
        return header[12] == 'V' &&
                header[13] == 'P' &&
                header[14] == '8' &&
                header[15] == 'X';
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, String path, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            long dateTaken = System.currentTimeMillis();

            ContentValues values = new ContentValues();
            // Files go under Pictures/SampleApp; path is prefixed to the display name rather than
            // used as a directory.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "SampleApp");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, path + fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATE_ADDED, dateTaken / 1000);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dateTaken / 1000);
            // The expiry is one day ahead in seconds: 1000*60*60*24 = 86,400,000 ms, which fits an
            // int, is added to the long time and then divided by 1000.
            values.put(MediaStore.Images.Media.DATE_EXPIRES, (dateTaken + 1000 * 60 * 60 * 24) / 1000);
            // IS_PENDING 1 keeps the entry hidden from other apps until the write finishes.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("Failed to compress");
                    }
                }
                // Clearing the values and sending only IS_PENDING 0 and a null expiry publishes
                // the entry without rewriting its other columns.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
                return true;
            } catch (IOException e) {
                // A failed compress or stream open deletes the half-made entry, so no empty image
                // stays behind.
                resolver.delete(uri, null, null);
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                File path1 = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
                File dir = new File(path1, "Camera");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Here too path is a name prefix, now inside DCIM/Camera, and the data is written
                // as JPEG at quality 100.
                File file = new File(dir, path + fileName);
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), path + fileName, "desc");
                // The broadcast asks the media scanner to index the new file.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
    }

}
