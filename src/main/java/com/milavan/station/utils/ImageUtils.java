package com.milavan.station.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.milavan.station.MilavanApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture helpers of the scan, sign-for and upload pages: saving frames and bitmaps, water marks,
 * and shrinking picked pictures before upload.
 */
public class ImageUtils {

    /** Where camera frames are saved before upload; ends with a separator. */
    public static final String FOLDER_ADDRESS =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "milavan_station" + File.separator;

    /**
     * Saves a camera preview frame (NV21) as a JPEG file.
     */
    public static boolean savePicture(String path, byte[] nv21, int width, int height) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            return image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deletePicture(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (src == null || src.isRecycled() || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean ok;
        try (OutputStream out = new FileOutputStream(file)) {
            ok = src.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return ok;
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache folder and returns its file Uri; null on
     * failure.
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap, String name, boolean recycle, int quality) {
        File file = new File(context.getCacheDir(), name.endsWith(".jpeg") || name.endsWith(".jpg") ? name : name + ".jpeg");
        boolean ok;
        try (OutputStream out = new FileOutputStream(file)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ok ? Uri.fromFile(file) : null;
    }

    /**
     * Draws the text at (x, y) of a copy of src.
     */
    public static Bitmap addTextWatermark(Bitmap src, String content, int textSize, int color, float x, float y, boolean recycle) {
        if (src == null || content == null) {
            return null;
        }
        Bitmap ret = src.copy(src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        new Canvas(ret).drawText(content, x, y + textSize, paint);
        if (recycle && !src.isRecycled() && ret != src) {
            src.recycle();
        }
        return ret;
    }

    /**
     * Draws the text, one line per "\n", in a rounded box at the top-left of a copy of src: the
     * box sits margin.left/margin.top inside the picture, the text padding inside the box, lines
     * lineSpacing apart; maxLines below 1 means no limit.
     */
    public static Bitmap addTextWatermark(Bitmap src, String text, boolean recycle, float textSize, RectF margin,
                                          int backgroundColor, int textColor, float lineSpacing, int shadowRadius,
                                          int maxLines, RectF padding, float cornerRadius) {
        if (src == null || text == null) {
            return null;
        }
        Bitmap ret = src.copy(src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig(), true);
        Canvas canvas = new Canvas(ret);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        if (shadowRadius > 0) {
            textPaint.setShadowLayer(shadowRadius, 0, 0, Color.argb(0x4c, 0, 0, 0));
        }
        String[] lines = text.split("\n");
        int count = maxLines > 0 ? Math.min(maxLines, lines.length) : lines.length;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float textWidth = 0;
        for (int i = 0; i < count; i++) {
            textWidth = Math.max(textWidth, textPaint.measureText(lines[i]));
        }
        float textHeight = count * lineHeight + Math.max(0, count - 1) * lineSpacing;
        RectF box = new RectF(margin.left, margin.top,
                margin.left + padding.left + textWidth + padding.right,
                margin.top + padding.top + textHeight + padding.bottom);
        Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(backgroundColor);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, boxPaint);
        float baseline = box.top + padding.top - metrics.ascent;
        for (int i = 0; i < count; i++) {
            canvas.drawText(lines[i], box.left + padding.left, baseline, textPaint);
            baseline += lineHeight + lineSpacing;
        }
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return ret;
    }

    /**
     * A smaller copy of a picked picture, or the picture itself when it is small enough.
     */
    public static Uri compressImage(Context context, Uri uri) {
        return ImageCompressor.compressImageIfNeed(context, uri, false);
    }

    /**
     * The path of a smaller JPEG copy of the file.
     */
    public static String compressImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return ImageCompressUtil.compressImage(MilavanApplication.getInstance(), path, 0);
    }
}
