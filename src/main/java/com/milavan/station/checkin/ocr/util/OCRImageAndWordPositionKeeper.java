/*
 * Holds the camera JPEG and the recognized word regions of one scan in static fields shared across
 * the process, tagged with the mail number they belong to. Each parse method first calls reset. It
 * then stores the mail number and JPEG and turns the recognizer's normalized point lists into
 * pixel bounding boxes, keyed by word for the cloud result and by mobile number for the local one.
 * getOCRImage and getWordRect return data only when the caller's mail number matches the stored
 * one. The image is decoded from the JPEG on first request and cached. unionWordRect merges the
 * stored boxes for a word list such as the one retrieveWordFromReceiver builds, and exit recycles
 * the cached bitmap before reset drops all state.
 */
package com.milavan.station.checkin.ocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.model.OCRReceiver;
import com.dalsania.cnocr.model.AlgoResult;
import com.dalsania.cnocr.model.OCRResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储某一次扫描流程中的图片和识别区域．
 * reset()或exit()会删除存储的图片和识别区域．
 */
public class OCRImageAndWordPositionKeeper {

    /**
     * 记录当前mail号，从而判定图片识别区域是否是当前mail的
      */
    private static String mailNO;

    /**
     * 摄像头的图片
     */
    private static byte[] imageJpeg;
    /**
     * Decoded copy of imageJpeg, built lazily by getOCRImage; reset only drops this reference,
     * while exit recycles the bitmap first.
     */
    private static Bitmap imageBitmap;

    /**
     * 识别区域
     */
    private static final Map<String, Rect> wordRect = new LinkedHashMap<>();
    /**
     * Point lists per key as the recognizer gave them, in 0–1 ratios rather than the pixel
     * coordinates kept in wordRect.
     */
    private static Map<String, List<PointF>> wordPoints = new HashMap<>();

    /**
     * The bitmap is handed to BitmapUtils.recycle before reset clears the field, since after reset
     * the reference needed for recycling would be gone.
     */
    public static void exit() {
        BitmapUtils.recycle(OCRImageAndWordPositionKeeper.imageBitmap);
        OCRImageAndWordPositionKeeper.reset();
    }

    /**
     * Returns the cached bitmap while it is usable, otherwise decodes imageJpeg and caches the
     * result, so later calls for the same mail share one Bitmap; returns null for another mail
     * number or when no JPEG is stored. Two null mail numbers compare equal, but after reset the
     * JPEG is null too, so the result is still null.
     */
    public static Bitmap getOCRImage(String mailNO) {
        String logMsg = "getOCRImage mailNO: " + mailNO + " OCRImageAndWordPositionKeeper.mailNO: "
                +OCRImageAndWordPositionKeeper.mailNO;
        //只能获取当前mail的图片，且此次扫码流程中的图片
        if (TextUtils.equals(mailNO, OCRImageAndWordPositionKeeper.mailNO)) {

            // A recycled bitmap cannot be drawn, so it is treated like a missing one and decoded
            // again.
            if(OCRImageAndWordPositionKeeper.imageBitmap!=null && !OCRImageAndWordPositionKeeper.imageBitmap.isRecycled()){
                return OCRImageAndWordPositionKeeper.imageBitmap;
            }

            //当前mail的图片
            if (OCRImageAndWordPositionKeeper.imageJpeg != null) {
                // decodeByteArray returns null for bytes it cannot decode, and that null is then
                // cached and returned.
                imageBitmap = BitmapFactory.decodeByteArray(OCRImageAndWordPositionKeeper.imageJpeg, 0, OCRImageAndWordPositionKeeper.imageJpeg.length);
                return imageBitmap;
            }
        }
        return null;
    }

    /**
     * 获取当前mail中某个识别词的识别区域
     *
     * @param mailNO 当前mail号
     * @param word 识别词
     * @return 识别区域，没有则返回null
     */
    public static Rect getWordRect(String mailNO, String word) {
        //只能获取当前mail的识别区域，且此次扫码流程中的区域
        if (TextUtils.equals(mailNO, OCRImageAndWordPositionKeeper.mailNO)) {

            // The stored Rect instance itself is returned, so changing it changes what later
            // callers get.
            if (OCRImageAndWordPositionKeeper.wordRect.containsKey(word)) {
                return OCRImageAndWordPositionKeeper.wordRect.get(word);
            }
        }
        return null;
    }


    /**
     * 存储EASCloudOCR的识别结果和图片
     */
    public static void parseEASCloudOCRResult(String mailNO, byte[] imageJpeg, JSONArray result) {
        try {
            // Clearing first means a failure below leaves only what was parsed before it, never
            // data from the previous scan.
            OCRImageAndWordPositionKeeper.reset();
            OCRImageAndWordPositionKeeper.mailNO = mailNO;
            OCRImageAndWordPositionKeeper.imageJpeg = imageJpeg;

            if (result != null) {
                //保存识别区域部分
                int width = 0;
                int height = 0;
                // Only the header is read (inJustDecodeBounds) to get the pixel size; with no JPEG
                // the size stays 0, every point maps to 0 and no Rect is stored, though the point
                // lists still are.
                if (imageJpeg != null && imageJpeg.length > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imageJpeg, 0, imageJpeg.length, options);
                    width = options.outWidth;
                    height = options.outHeight;
                }
                // Each entry is expected to carry a word and a points array of x/y ratios; a later
                // entry with the same word replaces the earlier one in both maps.
                for (int i = 0; i < result.size(); i++) {
                    JSONObject rr = result.getJSONObject(i);
                    String word = rr.getString("word");
                    JSONArray pp = rr.getJSONArray("points");
                    List<PointF> pointList = new ArrayList<>();
                    // -1 marks that no point has been seen yet, so the first point sets all four
                    // edges.
                    int left = -1;
                    int right = -1;
                    int top = -1;
                    int bottom = -1;

                    for (int j = 0; j < pp.size(); j++) {
                        JSONObject point = pp.getJSONObject(j);
                        float xRatio = point.getFloatValue("x");
                        float yRatio = point.getFloatValue("y");
                        // Ratios are scaled to pixels and truncated, e.g. width 1000 and x 0.253
                        // give 253.
                        int x = (int) (width * xRatio);
                        int y = (int) (height * yRatio);
                        if (left == -1) {
                            left = x;
                        } else {
                            left = Math.min(left, x);
                        }

                        if (right == -1) {
                            right = x;
                        } else {
                            right = Math.max(right, x);
                        }

                        if (top == -1) {
                            top = y;
                        } else {
                            top = Math.min(top, y);
                        }

                        if (bottom == -1) {
                            bottom = y;
                        } else {
                            bottom = Math.max(bottom, y);
                        }

                        // The point list keeps the original ratios, not the pixel values computed
                        // above.
                        pointList.add(new PointF(xRatio, yRatio));
                    }
                    // Example: a 1000x500 image with points (0.1,0.2), (0.3,0.2), (0.3,0.4),
                    // (0.1,0.4) gives x 100..300 and y 100..200, so Rect(100,100,300,200); a box
                    // of zero width or height is skipped.
                    if (left < right && top < bottom) {
                        OCRImageAndWordPositionKeeper.wordRect.put(word, new Rect(left, top, right, bottom));
                    }
                    if (pointList.size() > 0) {
                        OCRImageAndWordPositionKeeper.wordPoints.put(word, pointList);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so callers cannot tell a failed parse from an empty result.
            e.printStackTrace();
        }
    }

    /**
     * 存储LocalOCR的识别结果和图片，按手机号保存识别区域
     */
    public static void parseLocalOCRResult(String mailNO, byte[] imageJpeg, OCRResult OCRResult) {
        try {
            OCRImageAndWordPositionKeeper.reset();
            OCRImageAndWordPositionKeeper.mailNO = mailNO;
            OCRImageAndWordPositionKeeper.imageJpeg = imageJpeg;

            // Nothing beyond the mail number and JPEG is stored unless the result reports valid().
            if (OCRResult != null && OCRResult.valid()) {
                //保存识别区域部分
                int width = 0;
                int height = 0;
                if (imageJpeg != null && imageJpeg.length > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imageJpeg, 0, imageJpeg.length, options);
                    width = options.outWidth;
                    height = options.outHeight;
                }
                // Regions are keyed by the entry's mobile string; entries without one are skipped,
                // and a repeated mobile replaces the earlier entry.
                for (AlgoResult rr : OCRResult.result()) {
                    String mobile = rr.mobile;
                    if(TextUtils.isEmpty(mobile)){
                        continue;
                    }

                    List<PointF> rrAs = rr.positions;
                    // Edges start at the int extremes so min/max take the first point; with null
                    // or empty positions they stay inverted (left greater than right) and the
                    // check below stores no Rect.
                    int left = Integer.MAX_VALUE;
                    int right = Integer.MIN_VALUE;
                    int top = Integer.MAX_VALUE;
                    int bottom = Integer.MIN_VALUE;
                    if (rrAs != null && rrAs.size() > 0) {
                        for (PointF point : rrAs) {
                            float xRatio = point.x;
                            float yRatio = point.y;
                            // Positions are treated as 0–1 ratios of the image size, as in the
                            // cloud parser.
                            int x = (int) (width * xRatio);
                            int y = (int) (height * yRatio);
                            if (left == -1) {
                                left = x;
                            } else {
                                left = Math.min(left, x);
                            }

                            if (right == -1) {
                                right = x;
                            } else {
                                right = Math.max(right, x);
                            }

                            if (top == -1) {
                                top = y;
                            } else {
                                top = Math.min(top, y);
                            }

                            if (bottom == -1) {
                                bottom = y;
                            } else {
                                bottom = Math.max(bottom, y);
                            }

                        }
                    }
                    if (left < right && top < bottom) {
                        OCRImageAndWordPositionKeeper.wordRect.put(mobile, new Rect(left, top, right, bottom));
                    }
                    // The positions list is stored by reference, even when it is null or empty.
                    OCRImageAndWordPositionKeeper.wordPoints.put(mobile, rrAs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the bitmap reference without recycling it; exit is the path that releases it.
     */
    public static void reset() {
        OCRImageAndWordPositionKeeper.mailNO = null;
        OCRImageAndWordPositionKeeper.imageJpeg = null;
        OCRImageAndWordPositionKeeper.imageBitmap = null;
        OCRImageAndWordPositionKeeper.wordRect.clear();
        OCRImageAndWordPositionKeeper.wordPoints.clear();
    }



    /**
     * Returns null for null or empty input, otherwise the non-empty source words in receiver
     * order, which may be an empty list.
     */
    public static List<String> retrieveWordFromReceiver(List<OCRReceiver> receivers) {
        if (receivers == null || receivers.isEmpty()) {
            return null;
        }
        List<String> words = new ArrayList<>();
        for (OCRReceiver r : receivers) {
            String word = r.getSourceWord();
            if (!TextUtils.isEmpty(word)) {
                words.add(word);
            }
        }
        return words;
    }


    /**
     * Returns null for null or empty input; otherwise starts from an empty Rect, which Rect.union
     * replaces with the first stored box and then grows to cover each further one. Words with no
     * stored box are ignored, so finding none gives an empty Rect(0,0,0,0). The stored mail number
     * is not checked here.
     */
    public static Rect unionWordRect(List<String> words){
        if(words == null || words.isEmpty()){
            return null;
        }

        Rect rect = new Rect();
        for(String w:words){
            if(OCRImageAndWordPositionKeeper.wordRect.containsKey(w)){
                // Example: boxes (10,10,50,20) and (40,15,90,30) give (10,10,90,30).
                rect.union(OCRImageAndWordPositionKeeper.wordRect.get(w));
            }
        }
        return rect;
    }

}
