/*
 * Shrinks large images picked by URI and resolves file-system paths for media URIs.
 * compressImageIfNeed checks the source size first, and only a file above MID_IMAGE_SIZE goes
 * further. decodeBitmapWithExif then reads the bounds, reopens the stream and decodes, optionally
 * subsampled toward TARGET_WIDTH x TARGET_HEIGHT. It rotates the result by the EXIF orientation,
 * which is read from a cache copy made by copyUriToFile. compressBitmap writes it as a JPEG into
 * the cache directory and returns a FileProvider URI, and any exception along this path yields the
 * original URI. The two path helpers query the MediaStore DATA column, and getRealPathFromUriEvo
 * also unpacks media-documents URIs.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCompressor {
    /**
     * 1048576 bytes; the unit from which the other size thresholds are built.
     */
    private static final int LOW_IMAGE_SIZE = 1024 * 1024; // 1MB

    /**
     * 4194304 bytes; only files strictly larger than this are recompressed, so a file of exactly
     * this size comes back unchanged.
     */
    private static final int MID_IMAGE_SIZE = LOW_IMAGE_SIZE * 4; // 4MB
    private static final int HIGH_IMAGE_SIZE = LOW_IMAGE_SIZE * 7; // 7MB

    /**
     * Used only when isFixSize is true, and only as lower bounds for subsampling, so the decoded
     * image can stay larger than 1024x768.
     */
    private static final int TARGET_WIDTH = 1024;  // 目标宽度
    private static final int TARGET_HEIGHT = 768;  // 目标高度


    // 计算合适的缩放比例
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Picks the largest power of two that keeps both halved dimensions at or above the
        // request. Example: 4000x3000 against 1024x768 gives halves 2000x1500; at 1 both fit, so
        // it becomes 2; at 2 the width 1000 is below 1024, so it stops at 2 and the decode is
        // 2000x1500. An image within both bounds, or one where only one side is too large and the
        // other half is below its bound, gets 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // 压缩 Bitmap 并保存到缓存目录
    private static Uri compressBitmap(Context context, Bitmap bitmap, int quality, Uri originalUri) throws IOException {
        // 创建缓存文件
        File compressedFile = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");

        // Each call writes a new file named with the current milliseconds; the stream is closed by
        // try-with-resources before the existence check runs.
        try (FileOutputStream out = new FileOutputStream(compressedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        }

        // 验证文件是否存在
        if (!compressedFile.exists()) {
            // Propagates to compressImageIfNeed, whose catch turns it into a return of the
            // original URI.
            throw new IOException("压缩文件创建失败");
        }

        // 使用 FileProvider 获取安全的 URI
        return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                compressedFile
        );
    }

    // 压缩图片的方法
    public static Uri compressImageIfNeed(Context context, Uri originalUri, boolean isFixSize) {
        // Null input is not an error: the URI is handed back as-is, which is null when the URI was
        // null.
        if (context == null || originalUri == null) {
            return originalUri;
        }
        try {
            // Size comes from FileSizeHelper; only when it exceeds 4 MB is the image decoded and
            // rewritten at quality 80.
            long originalFileSize = FileSizeHelper.getFileSize(context, originalUri);
            if (originalFileSize > MID_IMAGE_SIZE) {
                int quality = 80;
                new StringBuilder("quality: ").append(quality);
                // If decoding yields null, bitmap.compress in compressBitmap throws
                // NullPointerException, which the catch below turns into the original URI.
                Bitmap compressedBitmap = decodeBitmapWithExif(context, originalUri, isFixSize);
                return compressBitmap(context, compressedBitmap, quality, originalUri);
            }
        } catch (Exception e) {
            // Every Exception, including IOException, FileProvider's IllegalArgumentException when
            // no provider covers the cache path, or decoding failures, falls back to the untouched
            // source URI, so callers never see an error from this method.
            return originalUri;
        }
        return originalUri;
    }

    /**
     * Copies the whole content into the cache directory under its display name. A later copy with
     * the same name overwrites the earlier file.
     */
    public static File copyUriToFile(Context context, Uri uri) throws IOException {
        // 获取输入流
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("无法打开输入流");
        }

        // 获取文件名
        String fileName = getFileName(context, uri);
        if (fileName != null) {
            // getName keeps only the last path segment, so a name such as "a/b.jpg" becomes
            // "b.jpg" and the file stays directly in the cache directory.
            fileName = new File(fileName).getName();
        }
        // Empty names and the "." or ".." entries would not name a writable file, so they fall
        // back to a fixed name.
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "copied_file";
        }

        // 创建输出文件
        File outputDir = context.getCacheDir();
        File outputFile = new File(outputDir, fileName);

        // 写入文件
        try (OutputStream outputStream = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[4 * 1024]; // 4KB缓冲区
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            // The input stream is closed in finally even if writing fails; the output stream is
            // closed by try-with-resources.
            inputStream.close();
        }

        return outputFile;
    }

    /**
     * Opens the URI twice: a bounds-only pass fills outWidth and outHeight without allocating
     * pixels, then a second stream is decoded for real. Returns null if the first stream cannot be
     * opened or decoding fails.
     */
    private static Bitmap decodeBitmapWithExif(Context context, Uri uri, boolean isFixSize) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            // The first stream was consumed by the bounds pass, so decoding needs a fresh one.
            inputStream = context.getContentResolver().openInputStream(uri);
            
            // 计算采样率以达到目标尺寸
            if (isFixSize) {
                // The same options object carries outWidth and outHeight from the first pass into
                // the sample-size calculation.
                options.inSampleSize = calculateInSampleSize(options, TARGET_WIDTH, TARGET_HEIGHT);
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }

            // 读取 EXIF 数据并旋转 Bitmap
            if (bitmap != null) {
                int orientation = getExifOrientation(context, uri);
                // Only UNDEFINED, which getExifOrientation returns on failure, skips this step.
                // NORMAL and the flip or transpose values map to 0 degrees, so the bitmap is
                // copied without turning; only the 90, 180 and 270 values rotate it.
                if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(getRotationAngle(orientation));
                    // The final true enables bilinear filtering, and the result is a new bitmap
                    // with the rotated width and height.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }

            return bitmap;
        }
        return null;
    }

    // 获取 EXIF 方向信息
    private static int getExifOrientation(Context context, Uri uri) {
        // ExifInterface is built from a cache copy of the whole source made by copyUriToFile. When
        // the tag is absent it returns NORMAL, and any exception gives UNDEFINED so the caller
        // skips rotation.
        try {
            // 从 Uri 复制文件到临时文件
            File tempFile = copyUriToFile(context, uri);
            ExifInterface exifInterface = new ExifInterface(tempFile.getAbsolutePath());
            return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    // 从 Uri 获取文件名
    private static String getFileName(Context context, Uri uri) {
        // For content URIs the provider's DISPLAY_NAME of the first row wins. Otherwise, or when
        // that is null, the last segment of the URI path is used, e.g. "/storage/x/photo.jpg"
        // gives "photo.jpg". getScheme() is dereferenced directly, so the URI needs a scheme.
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (android.database.Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Only the three pure-rotation constants give an angle; every other orientation value gives 0.
     */
    private static int getRotationAngle(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * file URIs return their path directly. Other URIs are asked for their own DATA column, giving
     * null when no row comes back; getColumnIndexOrThrow throws IllegalArgumentException if the
     * provider lacks that column.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // 如果 URI 是 file:// 开头的，直接返回路径
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        }

        // 对于 content:// 开头的 URI
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        }
        return null;
    }

    /**
     * Like getRealPathFromUri, but media-documents URIs are first mapped to their MediaStore
     * table.
     */
    public static String getRealPathFromUriEvo(Context context, Uri uri) {
        // 如果 URI 是 file:// 开头的，直接返回路径
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        }

        // 处理媒体库的 URI
        String authority = uri.getAuthority();
        if ("com.android.providers.media.documents".equals(authority)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // The document id has the form "type:id", e.g. "image:42" gives type "image" and id
            // "42"; an id without a colon makes split[1] throw ArrayIndexOutOfBoundsException.
            String[] split = documentId.split(":");
            String type = split[0];
            String id = split[1];

            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }

            // Types other than image, video and audio leave contentUri null, and the method
            // returns null.
            if (contentUri != null) {
                String selection = "_id=?";
                String[] selectionArgs = new String[]{id};
                // Images.Media.DATA is the shared MediaColumns column, so the same projection also
                // works for the video and audio tables.
                String[] projection = {MediaStore.Images.Media.DATA};
                try (Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        return cursor.getString(columnIndex);
                    }
                }
            }
        } else {
            // 对于其他类型的 URI
            String[] projection = {MediaStore.Images.Media.DATA};
            // Any other authority is queried directly, as in getRealPathFromUri.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(columnIndex);
                }
            }
        }

        return null;
    }

}
