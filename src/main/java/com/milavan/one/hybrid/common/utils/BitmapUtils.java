/*
 * Helpers for taking and picking photos. They build intents for camera capture, cropping and the
 * document picker, resolve files under the app's external Pictures/picFolder, and re-encode images
 * downsampled to thumbnail bounds. The static PIC_NAME is state shared by getTempFile, getUri and
 * compressImage; getUri with androidCamare true replaces it, so every later call refers to the new
 * file. saveBitmap picks a source bitmap and passes it to saveImage, which decodes the file again
 * with an inSampleSize from computeSampleSize and writes a JPEG.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Upper bound on pixels in a decoded thumbnail, passed as maxNumOfPixels.
     */
    private static final int MAX_NUM_PIXELS_THUMBNAIL = 1024 * 768;
    /**
     * Smallest side a decoded thumbnail should keep, passed as minSideLength.
     */
    public static final int TARGET_SIZE_MINI_THUMBNAIL = 640;
    private static final String TAG = "BitmapUtils";
    /**
     * Set once when the class loads; later replaced only by getUri with androidCamare true.
     */
    private static String PIC_NAME = System.currentTimeMillis() + "tempPic.jpg";
    /**
     * Sentinel meaning "no limit" for either constraint in computeInitialSampleSize.
     */
    private static final int UNCONSTRAINED = -1;

    /**
     * The camera app is told to write the full-size image to outputUri.
     */
    public static Intent buildImageCaptureIntent(Uri outputUri) {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        return imageCaptureIntent;
    }

    /**
     * Square 1:1 aspect overload of the full crop builder.
     */
    public static Intent buildImageCropIntent(Uri sourceUri, Uri outputUri,
                                              int outputX, int outputY, boolean returnData) {
        return buildImageCropIntent(sourceUri, outputUri, 1, 1, outputX, outputY, returnData);
    }

    /**
     * Square 1:1 aspect overload of the full picker builder.
     */
    public static Intent buildImageGetIntent(Uri outputUri, int outputX, int outputY,
                                             boolean returnData) {
        return buildImageGetIntent(outputUri, 1, 1,
                outputX, outputY, returnData);
    }

    private Bitmap compressImage(Bitmap image) {
        // 获取字节流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，把原图压缩后得到baos,quality为压缩的百分比，最大不超过100%
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Each pass compresses with the value before the decrement, so the first pass repeats
        // quality 100 and the next ones use 90, 80 and so on. The loop stops once the
        // whole-kilobyte count is at most 100.
        int options = 100;

        // 循环判断如果压缩后图片是否大于100k,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100) {

            // 重置baos,将baos清空
            baos.reset();

            // 每次质量压缩10%
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;
        }

        // 字节流转图片
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }


    /**
     * Returns the larger of the pixel-limit factor and the side factor. For 1000x800 with 640 and
     * 1024*768: ceil(sqrt(800000/786432)) = 2, and min(floor(1000/640), floor(800/640)) = 1; since
     * 1 < 2 the result is 2. For 4000x3000 both factors come out as 4.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options bmpFact,
                                                int minSideLength, int maxNumOfPixels) {
        int heightRatio;
        int widthRatio;
        int initialSize;
        double w = bmpFact.outWidth;
        double h = bmpFact.outHeight;
        if (maxNumOfPixels == UNCONSTRAINED) {
            initialSize = 1;
        } else {
            // ceil keeps the factor at least 1 for any positive image area, so a small image is
            // never upscaled.
            initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        if (minSideLength == UNCONSTRAINED) {
            // With no side limit, 128 acts only as a cap for this comparison; the branches below
            // then return initialSize in every case.
            heightRatio = 128;
        } else {
            // Can be 0 when a side is shorter than minSideLength; the check below then falls back
            // to initialSize.
            heightRatio = (int) Math.min(Math.floor(w / minSideLength),
                    Math.floor(h / minSideLength));
        }
        if (heightRatio < initialSize) {
            return initialSize;
        }
        if (maxNumOfPixels == UNCONSTRAINED && minSideLength == UNCONSTRAINED) {
            return 1;
        } else if (minSideLength == UNCONSTRAINED) {
            return initialSize;
        } else {
            return heightRatio;
        }
    }

    /**
     * Rounds the factor up to a power of two while it is at most 8, and otherwise up to a multiple
     * of 8. Examples: 3 becomes 4, 6 becomes 8, 9 becomes 16 and 17 becomes 24.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Does not create the folder; getUri and compressImage are the methods that create it.
     */
    public static File getTempFile(Context context) {
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder/" + PIC_NAME;
        return new File(filePath);
    }

    /**
     * Creates picFolder if needed. With androidCamare true it first gives PIC_NAME a new
     * timestamped name, so getTempFile and compressImage then point at that file.
     */
    public static Uri getUri(Context context, boolean androidCamare) {
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder/";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (androidCamare) {
            PIC_NAME = System.currentTimeMillis() + "_Android.jpg";
        }

        File file = null;
        try {
            file = new File(filePath + PIC_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /**
     * Decodes the given source, or else the current temp file. If that yields nothing, it uses the
     * "data" bitmap extra that a camera intent can carry. The path of picUri is then handed to
     * saveImage, which decodes it again.
     */
    public static boolean saveBitmap(Context context, Uri source, Intent camareData, boolean wipeData) {
        Bitmap bmp = null;
        Uri picUri = null;
        if (source != null) {
            bmp = BitmapFactory.decodeFile(source.getPath());
            picUri = source;
        } else {
            picUri = getUri(context, false);
            bmp = BitmapFactory.decodeFile(picUri.getPath());
        }

        if (bmp == null && camareData != null) {
            BaseBundle bundle = camareData.getExtras();
            if (bundle != null) {
                bmp = (Bitmap) bundle.get("data");
            } else {
                // Returns false directly only when a camera intent is given without extras. A
                // missing bitmap in the other cases surfaces as a null or blank path from
                // saveImage.
                return false;
            }
        }

        // Success means saveImage produced a non-blank path.
        String result = saveImage(context, bmp, picUri.getPath(), wipeData);
        return StringUtil.isNotBlank(result);
    }


    /**
     * The saved image is decoded again from fromPath, or taken from bmp when that fails. The chosen path is
     * returned even if a later step throws and is caught. It is null only when the first steps
     * fail, for example when bmp is null.
     */
    public static String saveImage(Context context, Bitmap bmp, String fromPath, boolean wipeData) {
        String resultPath = null;
        BufferedOutputStream bos = null;
        Bitmap img = bmp;
        try {
            Log.e(TAG, "PHOTO:" + img.getByteCount());
            File imgSrcFile = null;
            // The default output is the temp file named by PIC_NAME, which is overwritten.
            imgSrcFile = getTempFile(context);
            resultPath = imgSrcFile.getAbsolutePath();

            // With wipeData, the output instead goes to a new timestamped file in the same folder
            // that first gets a copy of fromPath, so the temp file is not written.
            if (wipeData) {
                String copyPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder/" + System.currentTimeMillis() + ".jpg";
                File wipeImageFile = new File(copyPath);
                resultPath = wipeImageFile.getAbsolutePath();
                FileUtil.copyFile(fromPath, resultPath, true);
            }

            // First pass reads only the dimensions, so that the sample size is known before any
            // pixels are allocated.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fromPath, options);
            options.inSampleSize = computeSampleSize(options, TARGET_SIZE_MINI_THUMBNAIL,
                    MAX_NUM_PIXELS_THUMBNAIL);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            img = BitmapFactory.decodeFile(fromPath, options);
            // Falls back to the bitmap passed in when fromPath cannot be decoded, for example a
            // camera thumbnail with no file behind it.
            if (img == null) {
                img = bmp;
            }
            Log.e(TAG, "PHOTO:" + img.getByteCount());

            // append is false, so the output file is truncated before the JPEG is written at
            // quality 100.
            bos = new BufferedOutputStream(new FileOutputStream(resultPath, false));
            img.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultPath;
    }

    /**
     * Scales to exactly 640x768 whatever the aspect ratio. For example 1280x768 gets factors 0.5
     * and 1.0, so the width is squeezed. Returns null for null input or when the copy runs out of
     * memory.
     */
    public static final Bitmap scaleImage(Bitmap img) {
        if (img == null) {
            return null;
        }

        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();

        Log.e("ScaleImage", "W=" + imgWidth + ",H=" + imgHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(640f / imgWidth, 768f / imgHeight);
        try {
            img = Bitmap.createBitmap(img, 0, 0, imgWidth, imgHeight, matrix, true);
        } catch (OutOfMemoryError err) {
            Log.e("Bitmap", "OutOfMemoryError");
            img = null;
        }

        return img;
    }

    public static Intent buildImageCropIntent(Uri source, Uri target,
                                              int aspectX, int aspectY,
                                              int outputX, int outputY,
                                              boolean returnData) {
        // Targets the camera app's crop action with a fixed square-or-given aspect and output
        // size; the result goes to target or, with returnData, back in the result intent.
        Intent imageCropIntent = new Intent("com.android.camera.action.CROP");
        imageCropIntent.setDataAndType(source, "image/*");
        imageCropIntent.putExtra("crop", "true");
        imageCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        imageCropIntent.putExtra("aspectX", aspectX);
        imageCropIntent.putExtra("aspectY", aspectY);
        imageCropIntent.putExtra("outputX", outputX);
        imageCropIntent.putExtra("outputY", outputY);
        imageCropIntent.putExtra("scale", true);
        imageCropIntent.putExtra("return-data", returnData);
        // The output format is passed as the enum name string of PNG.
        imageCropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG
                .toString());
        return imageCropIntent;
    }

    public static Intent buildImageGetIntent(Uri target,
                                             int aspectX,
                                             int aspectY,
                                             int outputX,
                                             int outputY,
                                             boolean returnData) {
        Log.i(TAG, "Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
        Intent imageGetIntent = new Intent();

        // Opens the system document picker filtered to openable images; the crop-style extras
        // below mirror those of the crop intent.
        imageGetIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        imageGetIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageGetIntent.setType("image/*");

        imageGetIntent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        imageGetIntent.putExtra("aspectX", aspectX);
        imageGetIntent.putExtra("aspectY", aspectY);
        imageGetIntent.putExtra("outputX", outputX);
        imageGetIntent.putExtra("outputY", outputY);
        imageGetIntent.putExtra("scale", true);
        imageGetIntent.putExtra("return-data", returnData);
        imageGetIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG
                .toString());
        return imageGetIntent;
    }

    /**
     * Works on picFolder/PIC_NAME: when source is given, removes it and, if sourceType is 1, copies
     * content from source into it; then rewrites it as a downsampled PNG.
     */
    public static void compressImage(Context context, Uri source, int sourceType) {
        // 源图片的地址

        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder/" + PIC_NAME;
        // The same folder without the trailing slash; File(folderPath, PIC_NAME) resolves to the
        // same file as filePath.
        String folderPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder";

        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picFolder/";
        File dir = new File(path);
        dir.mkdirs();
        File picFile = new File(path + PIC_NAME);
        // With no source the existing temp file is re-encoded in place. With a source, the stale
        // temp file is deleted first.
        boolean fromTemp = source == null;
        if (!fromTemp && picFile.exists()) {
            picFile.delete();
        }
        if (fromTemp) {
            source = Uri.fromFile(picFile);
        }

        // Copies the source through the content resolver into the temp file in 1 KB chunks.
        if (sourceType == 1 && !fromTemp) {
            File file = new File(folderPath, PIC_NAME);
            file.mkdirs();
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                InputStream inputStream = null;

                byte[] buffer = new byte[1024];
                int byteCount = 0;
                try {
                    inputStream = context.getContentResolver().openInputStream(source);
                    // read returns -1 at end of stream, which ends the loop.
                    while ((byteCount = inputStream.read(buffer)) > 0) {// 循环从输入流读取
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    fos.flush();// 刷新缓冲区
                } finally {
                    fos.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }


        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Always decodes from the temp file path, whatever source was given, using the same
        // two-pass sampling as saveImage.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = computeSampleSize(options, TARGET_SIZE_MINI_THUMBNAIL,
                MAX_NUM_PIXELS_THUMBNAIL);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            // The temp file is deleted and recreated after decoding, so its bytes become PNG while
            // its name keeps the .jpg ending from PIC_NAME.
            File file = new File(folderPath, PIC_NAME);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            try {
                //bitmap.compress()的第二个参数为图片的质量 0 - 100， 该参数对PNG无效
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        if (sourceType == 1) {
            Uri.fromFile(new File(folderPath, PIC_NAME));
        }
    }
}
