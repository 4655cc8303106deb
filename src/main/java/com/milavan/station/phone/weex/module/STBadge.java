/*
 * Weex module that draws staff badge images, saves them as JPEG files in a badges folder of the
 * external cache, and copies chosen ones into the gallery. genBadges reads a staffs array and
 * draws each badge with the cached company name, a bold staff name and a CODE_128 barcode of the
 * staff id. It saves each badge as companyId_staffId and returns the file Uri strings. saveBadges
 * takes such Uri strings back, skips paths outside the badges folder, inserts the rest into
 * MediaStore and asks the media scanner to rescan the folder. Both report through a Weex callback
 * id.
 */
package com.milavan.station.phone.weex.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.util.CompanyInfoCache;

public class STBadge extends WXModule {

    public static final String TAG = "badge";

    /**
     * Badge canvas size in pixels; every drawing coordinate below is absolute within this 750 by
     * 1222 area.
     */
    private final static int BADGE_WIDTH = 750;
    private final static int BADGE_HEIGHT = 1222;

    /**
     * 使用canvas方式，生成工牌bitmap
     */
    public static Bitmap getBadgeBitmapByCanvas(String staffName, String orgName, String staffId) {
        // Static and needs no module instance, only the application resources for the title image.
        Bitmap bitmap = Bitmap.createBitmap(BADGE_WIDTH, BADGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.parseColor("#0066FF"));
        // The top band is 277 pixels high and holds the title image and the company name drawn in
        // white.
        canvas.drawRect(new Rect(0, 0, BADGE_WIDTH, 277), p);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); //锯齿不平
        paint.setFilterBitmap(true);
        paint.setDither(true);  //保证图片不失真

        Bitmap badgeTitle = BitmapFactory.decodeResource(MilavanApplication.getInstance().getResources(), R.drawable.badge_title);
        // The title image is scaled into a 303 by 81 box at (50,71); a null source rect means the
        // whole bitmap is used.
        Rect dst = new Rect(50, 71, 353, 152);
        canvas.drawBitmap(badgeTitle, null, dst, paint);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32);
        int x = 50;
        // drawText takes y as the text baseline, so the company name sits on baseline 210 inside
        // the band; the staff name reuses x on baseline 580.
        int y = 210;
        canvas.drawText(orgName, x, y, textPaint);

        TextPaint staffTextPaint = new TextPaint();
        staffTextPaint.setColor(Color.BLACK);
        staffTextPaint.setTextSize(160);
        staffTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText(staffName, x, 580, staffTextPaint);

        try {
            // The destination box runs from 18 to 730 across and from (int)(1160.9-160)-20 = 980
            // down to 1140, so it is exactly 712 by 160 and the barcode is not stretched.
            Bitmap staffIdBarcode = getBarcode(staffId, 712, 160);
            Rect barcodeRect = new Rect(18, (int) (1160.9f - 160) - 20, 730, 1140);
            canvas.drawBitmap(staffIdBarcode, null, barcodeRect, paint);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        TextPaint barcodeTextPaint = new TextPaint();
        Rect barcodeTextRect = new Rect();
        barcodeTextPaint.setColor(Color.BLACK);
        barcodeTextPaint.setTypeface(Typeface.DEFAULT);
        barcodeTextPaint.setTextSize(40);
        barcodeTextPaint.getTextBounds(staffId, 0, staffId.length(), barcodeTextRect);
        int barcodeTextHeight = barcodeTextRect.height();
        // Centres the id using its measured width, and the baseline is the badge height minus the
        // text height. Example: text 200 wide and 30 high gives x 275 and baseline 1192.
        int barcodeTextX = (BADGE_WIDTH - barcodeTextRect.width()) / 2;
        canvas.drawText(staffId, barcodeTextX, BADGE_HEIGHT - barcodeTextHeight, barcodeTextPaint);
        return bitmap;

    }

    /**
     * Company id, an underscore and staff id, so a new badge for the same staff in the same
     * company replaces the old file.
     */
    private String getBadgeFileName(long staffId) {
        return CompanyInfoCache.getCompanyId() + "_" + staffId;
    }

    /**
     * Compares canonical forms, so a path with .. or a link is judged by where it really points.
     * The trailing separator keeps a sibling folder such as badges2 from matching, and a null path
     * is rejected.
     */
    private boolean isInBadgeDir(String path) throws IOException {
        if (path == null) {
            return false;
        }
        String rootPath = getBadgeFileRootDir().getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(rootPath);
    }

    /**
     * Creates the badges folder under the external cache directory if absent, and returns it
     * either way.
     */
    private File getBadgeFileRootDir() {
        File rootDir = new File(MilavanApplication.getInstance().getExternalCacheDir(), "badges");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * 一维码
     *
     * @param content 内容
     * @param width   宽度
     * @param height  高度
     * @return Bitmap
     * @throws WriterException
     */
    public static Bitmap getBarcode(String content, int width, int height) throws WriterException {

        // Requests UTF-8 for the content; the matrix of the requested size is then turned into
        // black or white ARGB pixels row by row.
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix bitMatrix = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        bitMatrix = writer.encode(content,
                BarcodeFormat.CODE_128, width, height, hints);
        // Index is y*width+x; with width 712 the pixel at x=5, y=2 is index 1429.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
                else
                    pixels[y * width + x] = 0xffffffff;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        // Copies the matrix's own width and height, using width as the row stride of the pixel
        // array.
        bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrix.getWidth(),
                bitMatrix.getHeight());

        return bitmap;
    }

    /**
     * Writes a JPEG at quality 90 into the badges directory, deleting any file of the same name
     * first. On a write error the exception is printed, the partial file is deleted and null is
     * returned.
     */
    private File saveImage(Bitmap bitmap, String imgName) {
        imgName += ".jpg";
        File file = new File(getBadgeFileRootDir(), imgName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // compress signals failure by returning false, so it is turned into an exception to
            // reach the catch that deletes the partial file.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                throw new IOException("compress returned false");
            }
            fos.flush();
            // Closing again in finally has no effect once the stream is closed, since a second
            // close of a closed stream does nothing.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * A missing or empty staffs array, or any parse error, is answered with a failure flag and no
     * data.
     */
    @WXModuleAnno
    public void genBadges(String args, final String callbackId) {

        try {
            JSONObject json = JSON.parseObject(args);

            // The company name is read once and printed on every badge in this call.
            String orgName = CompanyInfoCache.getInstance(MilavanApplication.getInstance()
                    .getApplicationContext()).getCompanyName();

            JSONArray staffs = json.getJSONArray("staffs");
            if (staffs == null || staffs.isEmpty()) {
                if (mWXSDKInstance != null) {
                    WXSDKManager.getInstance().callback(
                            mWXSDKInstance.getInstanceId(),
                            callbackId,
                            CNWXBaseCallBack.getCallBackOption(
                                    CNWXConstant.WEEX_HY_SUCCESS, null,
                                    null, false, null));
                }

                return;
            }

            List<String> result = new ArrayList<>();
            for (int i = 0; i < staffs.size(); i++) {
                JSONObject staff = staffs.getJSONObject(i);
                // A missing id is read as a null Long and throws when unboxed. This happens
                // outside the inner try, so the whole call ends in the failure callback.
                long staffId = staff.getLong("id");
                String staffName = staff.getString("name");
                Bitmap bitmap = null;
                // Errors drawing or saving one staff skip only that badge, so the result can hold
                // fewer Uris than there are staffs.
                try {
                    bitmap = getBadgeBitmapByCanvas(staffName, orgName, String.valueOf(staffId));
                    File file = saveImage(bitmap, getBadgeFileName(staffId));
                    if (file != null) {
                        result.add(Uri.fromFile(file).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Frees each bitmap right after saving, since a 750 by 1222 ARGB badge takes
                    // 750*1222*4 = 3,666,000 bytes.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
            // The result is the list of file Uri strings for the saved badges, and it may be
            // empty.
            if (mWXSDKInstance != null) {
                WXSDKManager.getInstance()
                        .callback(
                                mWXSDKInstance.getInstanceId(),
                                callbackId,
                                CNWXBaseCallBack.getCallBackOption(
                                        CNWXConstant.WEEX_HY_SUCCESS, result,
                                        null, true, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mWXSDKInstance != null) {
                WXSDKManager.getInstance().callback(
                        mWXSDKInstance.getInstanceId(),
                        callbackId,
                        CNWXBaseCallBack.getCallBackOption(
                                CNWXConstant.WEEX_HY_SUCCESS, null,
                                null, false, null));
            }
        }
    }

    /**
     * An empty badges array is answered with false. A missing array throws on isEmpty and ends in
     * the outer catch.
     */
    @WXModuleAnno
    public void saveBadges(String args, final String callbackId) {
        try {
            JSONObject params = JSON.parseObject(args);
            JSONArray imagePathArray = params.getJSONArray("badges");
            if (imagePathArray.isEmpty()) {
                if (mWXSDKInstance != null) {
                    WXSDKManager.getInstance().callback(
                            mWXSDKInstance.getInstanceId(),
                            callbackId,
                            CNWXBaseCallBack.getCallBackOption(
                                    CNWXConstant.WEEX_HY_SUCCESS, false,
                                    null, false, null));
                }

                return;
            }
            for (int i = 0; i < imagePathArray.size(); i++) {
                String filePath = imagePathArray.getString(i);
                Uri fileUri = Uri.parse(filePath);
                // Only the path of each Uri is checked, so the file Uri strings from genBadges
                // lead back to their files.
                String imagePath = fileUri.getPath();
                if (!isInBadgeDir(imagePath)) {
                    continue;
                }
                try {
                    // picName keeps the leading slash from lastIndexOf and is used as the title
                    // and inside the description.
                    String picName =  filePath.substring(filePath.lastIndexOf("/"));
                    MediaStore.Images.Media.insertImage(MilavanApplication.getInstance().getContentResolver(), new File(imagePath).getCanonicalPath(), picName, "station_badge_" + picName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // One scan broadcast covers the whole badges folder after all inserts.
            MilavanApplication.getInstance().sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(getBadgeFileRootDir())));

            // true is sent even when every path was skipped or failed to insert.
            if (mWXSDKInstance != null) {
                WXSDKManager.getInstance().callback(
                        mWXSDKInstance.getInstanceId(),
                        callbackId,
                        CNWXBaseCallBack.getCallBackOption(
                                CNWXConstant.WEEX_HY_SUCCESS, true,
                                null, true, null));
            }

        } catch (Exception e) {
            // Any error, including a missing badges array, is answered with false and a failure
            // flag, and the exception is not printed.
            if (mWXSDKInstance != null) {
                WXSDKManager.getInstance().callback(
                        mWXSDKInstance.getInstanceId(),
                        callbackId,
                        CNWXBaseCallBack.getCallBackOption(
                                CNWXConstant.WEEX_HY_SUCCESS, false,
                                null, false, null));
            }
        }
    }
}
