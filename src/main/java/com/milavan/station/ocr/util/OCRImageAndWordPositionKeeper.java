/*
 * Holds, in static fields, the image and per-word geometry of the latest OCR result for one mail
 * number, and draws stacked preview crops of chosen words. One of the three parse methods must run
 * first: each calls reset, stores the mail number and image, then turns each word's normalized
 * corner points into a pixel bounding Rect in wordRect; the cloud and cnocr parsers also keep the
 * raw points in wordPoints. getOCRImage and getWordRect answer only for the stored mail number.
 * cropReceiverImage2 maps receivers to words, decodes the JPEG lazily, and draws each word's
 * deskewed crop into one bitmap.
 */
package com.milavan.station.ocr.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AlgoResult;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.ocr.engine.AntImageOCREngine;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.utils.DisplayUtil;
import com.dalsania.cnocr.model.OCRResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * OCR识别结果图片缓存，主要管理两个对象:
 * 缓存识别图片
 * 缓存识别关键词所在图片中的范围坐标矩形region
 * 从识别结果中提取"word"及其点位 --》生成"word" 的Rect并存到wordRect ---》根据Rect裁出预览图
 */
public class OCRImageAndWordPositionKeeper {

    /**
     * Mail number the cached data belongs to; lookups compare against it with TextUtils.equals, so
     * a null here matches only a null argument.
     */
    private static String mailNO;

    //云端Image
    private static byte[] imageJpeg;
    //本地Image
    private static Bitmap imageBitmap;
    //运单词区域的Rect
    private static Map<String, Rect> wordRect = new LinkedHashMap<String, Rect>();
    //和wordRect关联的，运单词的算法上的4个点位[x,y](小数，Pixel占比)
    private static Map<String, List<PointF>> wordPoints = new HashMap<String, List<PointF>>();

    /**
     * Preview slot size; cropReceiverImage2 converts the height from dp to pixels and keeps the
     * 256:60 aspect ratio for the width.
     */
    private static final int PREVIEW_WIDTH = 256;
    private static final int PREVIEW_HEIGHT = 60;

    /**
     * Fill color behind and between the stacked crops.
     */
    private static int background = Color.parseColor("#292E33");

    /**
     * Builds a screen-wide bitmap with one horizontally centered slot for each receiver word whose
     * Rect lies fully inside the image, stacked top to bottom with a 20dp gap. Returns null when
     * there is no receiver word, no matching Rect, no image or no fitting Rect, or when any
     * exception is thrown.
     */
    public static Bitmap cropReceiverImage2(List<OCRReceiver> receivers) {
        try {
            List<String> wordForReceivers = retrieveWordFromReceiver(receivers);
            if (wordForReceivers == null || wordForReceivers.isEmpty()) {
                return null;
            }
            // 从wordRect中，取出存在receiver中的word的map
            Map<String, Rect> rectMap = getWordRect(wordForReceivers);
            if (rectMap == null || rectMap.isEmpty()) {
                return null;
            }
            // Decodes the JPEG only when no live bitmap is cached, and stores the result in
            // imageBitmap so later calls reuse it.
            if (imageBitmap == null || imageBitmap.isRecycled()) { // imageBitmap从图片文件位流生成
                if (imageJpeg != null) {
                    imageBitmap = BitmapFactory.decodeByteArray(imageJpeg, 0, imageJpeg.length);
                }
            }
            if (imageBitmap != null) {
                Rect rectImg = new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
                // The first pass counts the Rects that fit inside the image, because the canvas
                // height must be known before drawing; Bitmap.createBitmap throws for a region
                // outside its source, so Rects crossing an edge are skipped in both passes.
                int count = 0;
                Set<Map.Entry<String, Rect>> iterator = rectMap.entrySet();
                for (Map.Entry<String, Rect> entry : iterator) {
                    Rect rect = entry.getValue();
                    if (rectImg.contains(rect)) {
                        count++;
                    }
                }

                if (count > 0) {
                    Application application = MilavanRuntime.getInstance().getApplication();
                    int h = DisplayUtil.dip2px(application, PREVIEW_HEIGHT);
                    // Slot width keeps the 256:60 ratio, e.g. h = 180 px gives w = (int)(180 * 256
                    // / 60) = 768.
                    int w = (int) (h * 1.0f * PREVIEW_WIDTH / PREVIEW_HEIGHT);
                    int b = DisplayUtil.dip2px(application, 20);
                    int totalWidth = DisplayUtil.getScreenWidth(application);
                    int x = (totalWidth - w) / 2;
                    int y = 0;
                    // Gaps go only between slots: with h = 180, b = 60 and count = 3 the height is
                    // 3*180 + 2*60 = 660.
                    int totalHeight = h * count + b * (count - 1);
                    Bitmap bitmapCanvas = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmapCanvas);

                    Matrix matrix = new Matrix();
                    canvas.drawColor(background);
                    // This translation centers every slot horizontally; vertical placement starts
                    // at the top.
                    canvas.translate(x, y);
                    // 每张子图的绘制目标区域,大小等同于w*h

                    Rect rectDst = new Rect(0, 0, w, h);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // The second pass repeats the containment test, so it draws exactly the count
                    // slots sized above. rectMap is a LinkedHashMap, so slots follow the order of
                    // the requested words.
                    for (Map.Entry<String, Rect> entry : iterator) {
                        String key = entry.getKey();
                        Rect rect = entry.getValue();
                        if (rectImg.contains(rect)) {
                            if (imageBitmap == null || imageBitmap.isRecycled()) {
                                continue;
                            }
                            // 根据key找到该词的点位，用于计算矫正的matrix
                            List<PointF> points = wordPoints.get(key);
                            // Resets matrix for each word. It stays identity unless four points
                            // exist and the skew passes the threshold in setRotate.
                            setRotate(points, imageBitmap, matrix);
                            // 裁取并处理图片，裁出原图的一个子图片bmpReceiver并绘制到画布上
                            Bitmap bmpReceiver = Bitmap.createBitmap(imageBitmap, rect.left, rect.top, rect.width(),
                                    rect.height(), matrix, false);
                            // The crop, which a transform can make larger than rect, is scaled
                            // into the fixed w x h slot whatever its aspect ratio.
                            canvas.drawBitmap(bmpReceiver, new Rect(0, 0, bmpReceiver.getWidth(),
                                    bmpReceiver.getHeight()), rectDst, paint);
                            // Moves the origin past this slot and its gap, ready for the next
                            // crop.
                            canvas.translate(0, h + b);
                            // The crop is needed only for the draw call, so its memory is released
                            // at once.
                            BitmapUtils.recycle(bmpReceiver);
                        }
                    }
                    return bitmapCanvas;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 裁剪图片
     *
     * @param rect   裁剪区域
     * @param bitmap 图片
     * @return 裁剪后的区域
     */
    private static Rect cropRect(Rect rect, Bitmap bitmap) {
        if (rect == null || bitmap == null || bitmap.isRecycled()) {
            return rect;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int left = -1;
        int right = imgWidth + 10;
        int top = -1;
        int bottom = imgHeight + 10;
        if (rect.width() < PREVIEW_WIDTH) {
            int inc = (PREVIEW_WIDTH - rect.width()) / 2;
            left = rect.left - inc;
            right = rect.right + inc;
            if (left < 0) {
                right = right - left;
                left = 0;
            }
            if (right > imgWidth) {
                if (left > 0) {
                    left = left - (right - imgWidth);
                }
                right = imgWidth;
            }
        }
        if (rect.height() < PREVIEW_HEIGHT) {
            int inc = (PREVIEW_HEIGHT - rect.height()) / 2;
            top = rect.top - inc;
            bottom = rect.bottom + inc;
        }
        left = Math.max(left, 0);
        right = Math.min(right, imgWidth);
        top = Math.max(top, 0);
        bottom = Math.min(bottom, imgHeight);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Recycles the cached bitmap before clearing all state; reset alone only drops references.
     */
    public static void exit() {
        BitmapUtils.recycle(imageBitmap);
        reset();
    }

    /**
     * Returns the cached bitmap for a matching mail number, decoding and caching the JPEG on first
     * use; null when the number differs or no image is stored.
     */
    public static Bitmap getOCRImage(String mailNO) {
        if (TextUtils.equals(mailNO, OCRImageAndWordPositionKeeper.mailNO)) {
            //本地
            if (imageBitmap != null) {
                return imageBitmap;
            }

            if (imageJpeg != null) {
                imageBitmap = BitmapFactory.decodeByteArray(imageJpeg, 0, imageJpeg.length);
                return imageBitmap;
            }
        }
        return null;
    }

    /**
     * Null when the mail number differs or the word has no Rect, as with words whose points did
     * not span a positive width and height.
     */
    public static Rect getWordRect(String mailNO, String word) {
        if (TextUtils.equals(mailNO, OCRImageAndWordPositionKeeper.mailNO) && wordRect.containsKey(word)) {
            return wordRect.get(word);
        }
        return null;
    }

    /**
     * Parses a cloud result in which each entry has a word and a points array of normalized x and
     * y values; pixel bounds use the JPEG's dimensions.
     */
    public static void parseAesCloudOCRResult(String mailNO, byte[] imageJpeg, JSONArray results) {
        try {
            //重置
            reset();
            // Mail number and image are stored before parsing, so an exception midway leaves them
            // set, together with the words parsed so far.
            OCRImageAndWordPositionKeeper.mailNO = mailNO;
            OCRImageAndWordPositionKeeper.imageJpeg = imageJpeg;
            if (results != null) {
                // Both sizes stay 0 when imageJpeg is null or empty, which makes every pixel
                // coordinate 0 so that no Rect is stored.
                int imageWidth = 0, imageHeight = 0;
                if (imageJpeg != null && imageJpeg.length > 0) {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // pixel data is allocated.
                    BitmapFactory.decodeByteArray(imageJpeg, 0, imageJpeg.length, option);
                    imageWidth = option.outWidth;
                    imageHeight = option.outHeight;
                }

                for (int i = 0; i < results.size(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    // A duplicate word overwrites its earlier entries in both maps.
                    String word = result.getString("word");

                    JSONArray polygon = result.getJSONArray("points");
                    List<PointF> points = new ArrayList<PointF>();

                    // -1 marks an unset bound; the first point sets all four.
                    int left = -1, right = -1, top = -1, bottom = -1;
                    // 统计矩形的区域大小，涵盖该词
                    for (int j = 0; j < polygon.size(); j++) {
                        JSONObject point = polygon.getJSONObject(j);
                        float x = point.getFloatValue("x");
                        float y = point.getFloatValue("y");
                        // e.g. x = 0.25 on a 1000 px wide image gives xPx = 250; the cast
                        // truncates the fraction.
                        int xPx = (int)(x*imageWidth);
                        int yPx = (int)(y*imageHeight);
                        if (left == -1) {
                            left = xPx;
                        } else {
                            left = Math.min(left, xPx);
                        }

                        if (right == -1) {
                            right = xPx;
                        } else {
                            right = Math.max(right, xPx);
                        }

                        if (top == -1) {
                            top = yPx;
                        } else {
                            top = Math.min(top, yPx);
                        }

                        if (bottom == -1) {
                            bottom = yPx;
                        } else {
                            bottom = Math.max(bottom, yPx);
                        }

                        // Points stay normalized rather than in pixels, because setRotate scales
                        // them by the size of the bitmap it receives.
                        PointF pointF = new PointF(x, y);
                        points.add(pointF);
                    }
                    // A single point or a line gets no Rect, though its points are still stored
                    // below.
                    if (left < right && top < bottom) {
                        Rect rect = new Rect(left, top, right, bottom);
                        wordRect.put(word, rect);
                    }
                    if (points.size() > 0) {
                        wordPoints.put(word, points);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an AntImageOCREngine result, using each AlgoResult's label and its pos points scaled
     * by imageBmp's size. It fills only wordRect, so crops drawn later for these words get an
     * identity matrix and are not deskewed.
     */
    public static void parseLocalOCRResult(String mailNO, byte[] imageJpeg, Bitmap imageBmp,
                                           AntImageOCREngine.Result wordResult) {
        try {
            //重置
            reset();

            OCRImageAndWordPositionKeeper.mailNO = mailNO;
            OCRImageAndWordPositionKeeper.imageJpeg = imageJpeg;
            OCRImageAndWordPositionKeeper.imageBitmap = imageBmp;

            if (wordResult != null && wordResult.result != null) {
                AlgoResult[] algoResults = wordResult.result.algoResults;
                if (algoResults != null && algoResults.length > 0) {
                    for (AlgoResult jsonObject : algoResults) {
                        String word = jsonObject.label;
                        if (TextUtils.isEmpty(word)) {
                            continue;
                        }
                        // Extreme starting values let the first point set every bound; a null pos
                        // leaves them inverted, so the test below rejects the word.
                        int minX = Integer.MAX_VALUE;
                        int maxX = Integer.MIN_VALUE;
                        int minY = Integer.MAX_VALUE;
                        int maxY = Integer.MIN_VALUE;
                        PointF[] list = jsonObject.pos;
                        if (list != null) {
                            // imageBmp must be non-null whenever pos is present; otherwise the
                            // exception is caught below and the remaining results are not parsed.
                            int width = imageBmp.getWidth();
                            int height = imageBmp.getHeight();
                            for (int k = 0; k < list.length; k++) {
                                PointF point = list[k];
                                int ptX = (int) (width * point.x);
                                int ptY = (int) (height * point.y);
                                minX = Math.min(minX, ptX);
                                minY = Math.min(minY, ptY);
                                maxX = Math.max(maxX, ptX);
                                maxY = Math.max(maxY, ptY);
                            }
                        }
                        if (minX < maxX && minY < maxY) {
                            Rect wordRectVal = new Rect(minX, minY, maxX, maxY);
                            wordRect.put(word, wordRectVal);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops references only; unlike exit, it does not recycle imageBitmap.
     */
    public static void reset() {
        mailNO = null;
        imageJpeg = null;
        imageBitmap = null;
        wordRect.clear();
        wordPoints.clear();
    }

    /**
     * Collects each receiver's non-empty source word in receiver order; returns null for null or
     * empty input and an empty list when no receiver has a word.
     */
    public static List<String> retrieveWordFromReceiver(List<OCRReceiver> receivers) {
        if (receivers == null || receivers.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (OCRReceiver receiver : receivers) {
            String word = receiver.getSourceWord();
            if (!TextUtils.isEmpty(word)) {
                list.add(word);
            }
        }
        return list;
    }

    /**
     * 根据原图片 和根据算法返回的point信息计算出一个精确裁切区域子图片
     * @param points 点的数组，长度为4，分别对应的是左上，右上，右下，左下点的坐标
     * @param src 原图片
     * @param matrix 根据point数组计算出来的Matrix，用于从原图片中裁出矫正后的子图片
     *
     */
    private static void setRotate(List<PointF> points, Bitmap src, Matrix matrix) {
        // Resetting first means every early return leaves an identity matrix, which gives a plain
        // axis-aligned crop.
        matrix.reset();
        if (points == null || points.size() < 4 || src == null || src.isRecycled()) {
            return;
        }
        PointF ltPoint = points.get(0);
        PointF rtPoint = points.get(1);
        PointF rbPoint = points.get(2);
        PointF lbPoint = points.get(3);
        /**
         * 将四个顶点映射为以左上点为原点、边长分别为左边长和上边长的轴对齐矩形
         */
        int width = src.getWidth();
        int height = src.getHeight();
        // Corners are laid out as lt, lb, rt, rb and scaled to pixels, each pair of slots holding
        // one corner.
        float src_points[] = {ltPoint.x * width, ltPoint.y * height,
                lbPoint.x * width, lbPoint.y * height,
                rtPoint.x * width, rtPoint.y * height,
                rbPoint.x * width, rbPoint.y * height};
        float dst_points[] = src_points.clone();
        // 左下点移到左上点正下方
        dst_points[2] = src_points[0];
        // The left edge's length becomes the target height: lt (100,100) and lb (130,140) give
        // sqrt(30² + 40²) = 50, so lb maps to (100,150).
        float x = src_points[2] - src_points[0];
        float y = src_points[3] - src_points[1];
        double y_points = Math.sqrt(x * x + y * y);
        dst_points[3] = (float) (src_points[1] + y_points);
        // 右上点移到左上点正右方
        x = src_points[4] - src_points[0];
        y = src_points[5] - src_points[1];
        // The top edge's length becomes the target width: rt maps onto lt's row, and rb takes the
        // new right x and bottom y.
        double x_points = Math.sqrt(x * x + y * y);
        dst_points[4] = (float) (src_points[0] + x_points);
        dst_points[5] = src_points[1];
        dst_points[6] = dst_points[4];
        dst_points[7] = dst_points[3];

        // 左下点偏移足够大时才做矫正
        x = dst_points[2] - src_points[2];
        y = dst_points[3] - src_points[3];
        double dist = Math.sqrt(x * x + y * y);
        // The transform is applied only when lb moves more than 25 px. In the example lb moves
        // from (130,140) to (100,150), a distance of sqrt(900 + 100) ≈ 31.6, so the matrix is set.
        if (dist > 25) {
            // With four point pairs, setPolyToPoly builds a perspective transform, which
            // createBitmap applies to the cropped region.
            matrix.setPolyToPoly(src_points, 0, dst_points, 0, 4);
        }

    }

    /**
     * Bounding box of the known Rects of the given words. The start Rect is empty and Rect.union
     * adopts the other Rect when its own is empty, so the result stays (0,0,0,0) when no word
     * matches.
     */
    public static Rect unionWordRect(List<String> words){
        if (words == null || words.isEmpty()) {
            return null;
        }
        Rect rect = new Rect();
        for (String word : words){
            if (wordRect.containsKey(word)) {
                rect.union(wordRect.get(word));
            }
        }
        return rect;
    }

    /**
     * Subset of wordRect for the given words, in request order; unknown words are skipped, and
     * null is returned only for null or empty input.
     */
    public static Map<String, Rect> getWordRect(List<String> words){
        if (words == null || words.isEmpty()) {
            return null;
        }
        Map<String, Rect> rectMap = new LinkedHashMap<String, Rect>();
        for (String word : words){
            if (wordRect.containsKey(word)) {
                rectMap.put(word,wordRect.get(word));
            }
        }
        return rectMap;
    }
    /**
     * Parses a cnocr result using each AlgoResult's mobile text and its normalized positions.
     * Image size comes from the bitmap when it is usable, or else from the JPEG's bounds.
     */
    public static void parseLocalOCRResult(String mailNO, byte[] imageJpeg, Bitmap imageBmp,
                                           OCRResult wordResult) {
        try {
            //重置
            reset();

            OCRImageAndWordPositionKeeper.mailNO = mailNO;
            OCRImageAndWordPositionKeeper.imageJpeg = imageJpeg;
            OCRImageAndWordPositionKeeper.imageBitmap = imageBmp;

            if (wordResult != null && wordResult.valid()) {
                // Both sizes stay 0 when there is neither a live bitmap nor JPEG bytes, so no Rect
                // can be formed.
                int width = 0;
                int height = 0;
                // 原图尺寸信息
                if (imageBmp != null && !imageBmp.isRecycled()) {
                    width = imageBmp.getWidth();
                    height = imageBmp.getHeight();
                } else {
                    if (imageJpeg !=null && imageJpeg.length > 0) {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(imageJpeg, 0, imageJpeg.length, option);
                        width = option.outWidth;
                        height = option.outHeight;
                    }
                }
                for (com.dalsania.cnocr.model.AlgoResult algoResult : wordResult.result()) {
                    String word = algoResult.mobile;
                    if (TextUtils.isEmpty(word)) {
                        continue;
                    }
                    // Extreme starting values let the first point set every bound; with no
                    // positions they stay inverted and no Rect is kept.
                    int minX = Integer.MAX_VALUE;
                    int maxX = Integer.MIN_VALUE;
                    int minY = Integer.MAX_VALUE;
                    int maxY = Integer.MIN_VALUE;
                    List<PointF> pos = algoResult.positions;
                    if (pos != null && pos.size() > 0) {
                        for (PointF point : pos) {
                            int ptX = (int) (point.x * width);
                            int ptY = (int) (point.y * height);
                            if (minX == -1) {
                                minX = ptX;
                            } else {
                                minX = Math.min(minX, ptX);
                            }
                            if (maxX == -1) {
                                maxX = ptX;
                            } else {
                                maxX = Math.max(maxX, ptX);
                            }
                            if (minY == -1) {
                                minY = ptY;
                            } else {
                                minY = Math.min(minY, ptY);
                            }
                            if (maxY == -1) {
                                maxY = ptY;
                            } else {
                                maxY = Math.max(maxY, ptY);
                            }
                        }
                    }
                    if (minX < maxX && minY < maxY) {
                        Rect wordRectVal = new Rect(minX, minY, maxX, maxY);
                        wordRect.put(word, wordRectVal);
                    }
                    // Positions are stored for every non-empty word, even when null or fewer than
                    // four. In those cases setRotate leaves the matrix identity.
                    wordPoints.put(word,pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
