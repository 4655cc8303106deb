/*
 * Helpers for barcode geometry from the OCR engine. They decode image bytes, parse "#"-separated
 * corner coordinates and "[l,t][r,b]" foreground rectangles, and turn corner points into a JSON
 * shape list whose values are relative to that rectangle.
 */
package com.milavan.station.ocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MilaVanOcrHelper {

    /**
     * The bitmap is returned only through a WeakReference, so the caller must take a strong
     * reference at once, or it may be collected. Null or empty data, or an exception, gives null.
     * Bytes that cannot be decoded give a reference to null.
     */
    public static WeakReference<Bitmap> decodeBitmap(byte[] data){
        try {
            if (data != null && data.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                return new WeakReference<>(bitmap);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Changes the caller's array in place into fractions of the foreground rectangle. For example,
     * with fg "[100,200][300,400]", the point (150,250) becomes (0.25,0.25). If fg does not parse,
     * the full bitmap size is used, so bitmap must then be non-null. A null or empty array gives
     * "".
     */
    public static String getCoordinate(float[] coordinates, String fg, Bitmap bitmap) {

        Rect fgRect = parseFgRect(fg);
        if (fgRect == null) {
            fgRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }


        if (coordinates != null && coordinates.length > 0) {
            float widthRate = 1f / fgRect.width();
            float heightRate = 1f / fgRect.height();

            // Reads values in x,y pairs, so the array length must be even, or i+1 runs past the
            // end.
            for (int i = 0; i < coordinates.length; i += 2) {
                coordinates[i] = (coordinates[i] - fgRect.left) * widthRate;
                coordinates[i + 1] = (coordinates[i + 1] - fgRect.top) * heightRate;
            }


            JSONObject result = new JSONObject();
            JSONArray configs = new JSONArray();
            JSONObject config = new JSONObject();
            JSONArray shapeList = new JSONArray();
            configs.add(config);
            result.put("configs", configs);
            config.put("areaId", 0);
            config.put("shapeList", shapeList);
            config.put("shapeType", "BAR_CODE_AREA");

            for (int i = 0; i < coordinates.length; i += 2) {
                JSONObject coordinate = new JSONObject();
                coordinate.put("x", coordinates[i]);
                coordinate.put("y", coordinates[i + 1]);
                shapeList.add(coordinate);
            }


            return result.toJSONString();
        }

        return "";
    }

    /**
     * Either non-zero corner values or a non-empty fg string is enough. fg is only checked for
     * emptiness here, not parsed.
     */
    public static boolean hasBarcodeRect(float[] coordinate, String fg) {
        return !isCoordinateEmpty(coordinate) || !TextUtils.isEmpty(fg);
    }

    /**
     * A null array, an empty array and an array of all zeros all count as empty, so zero is
     * treated as "no corner set".
     */
    public static boolean isCoordinateEmpty(float[] coordinate) {
        if (coordinate != null && coordinate.length != 0) {
            for (float zhenbanCoordinate : coordinate) {
                if (zhenbanCoordinate != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Allocates eight slots, which is four x,y corners. Fewer parts leave trailing zeros, and a
     * part that is not a number throws NumberFormatException.
     */
    public static float[] parseCoordinate(String coordinate) {
        if (TextUtils.isEmpty(coordinate)) {
            return null;
        }
        String[] coordinates = coordinate.split("#");
        float[] aoi = new float[8];
        for (int i = 0; i < coordinates.length; i++) {
            aoi[i] = Float.parseFloat(coordinates[i]);
        }

        return aoi;
    }

    /**
     * Accepts only the whole-string form "[l,t][r,b]" with integers that may be negative, such as
     * "[10,20][110,220]". Anything else, or a number too large for int, gives null.
     */
    public static Rect parseFgRect(String fg) {
        if (TextUtils.isEmpty(fg)) {
            return null;
        }
        final Matcher fgMatcher = FgHelper.getMatcher(fg);
        if (!fgMatcher.matches()) {
            return null;
        }
        try {
            final int left = Integer.parseInt(fgMatcher.group(1));
            final int top = Integer.parseInt(fgMatcher.group(2));
            final int right = Integer.parseInt(fgMatcher.group(3));
            final int bottom = Integer.parseInt(fgMatcher.group(4));
            return new Rect(left, top, right, bottom);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holds the same bracketed-pair pattern as FgHelper.
     */
    private static final class CoordinateHelper {
        private final static Pattern FLATTENED_PATTERN = Pattern
                .compile("\\[(-?\\d+),(-?\\d+)\\]\\[(-?\\d+),(-?\\d+)\\]");

        static Matcher getMatcher(String input) {
            return FLATTENED_PATTERN.matcher(input);
        }
    }

    private static final class FgHelper {
        private final static Pattern FLATTENED_PATTERN = Pattern
                .compile("\\[(-?\\d+),(-?\\d+)\\]\\[(-?\\d+),(-?\\d+)\\]");

        static Matcher getMatcher(String input) {
            return FLATTENED_PATTERN.matcher(input);
        }
    }

}
