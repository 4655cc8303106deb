/*
 * Turns barcode geometry strings into points and rectangles, and serializes the points as a JSON
 * barcode-area config; it also decodes image bytes to a bitmap. A foreground rect string has the
 * form "[l,t][r,b]" and is matched by a nested helper's regex, while coordinates are floats
 * separated by '#'. getCoordinate combines these: it uses the whole bitmap when no rect parses,
 * then rewrites each x,y pair in place as a fraction of that rect.
 */
package com.milavan.station.checkin.ocr.util;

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

    public static boolean hasBarcodeRect(float[] coordinates, String fgRect) {
        // True when any coordinate is non-zero or a rect string is present; the rect string is not
        // checked for format here.
        return !isCoordinateEmpty(coordinates) || !TextUtils.isEmpty(fgRect);
    }

    public static boolean isCoordinateEmpty(float[] coordinates) {
        boolean isEmpty = true;
        // Null, zero-length and all-zero arrays all count as empty; the loop stops at the first
        // non-zero value.
        if (coordinates != null && coordinates.length != 0) {
            float[] values = coordinates;
            int length = coordinates.length;

            for(int index = 0; index < length; ++index) {
                float coordinate = values[index];
                if (coordinate != 0.0F) {
                    isEmpty = false;
                    break;
                }
            }
        }

        return isEmpty;
    }

    public static Rect parseFgRect(String fgRect) {
        if (TextUtils.isEmpty(fgRect)) {
            return null;
        } else {
            Matcher matcher = FgHelper.getMatcher(fgRect);
            boolean matches = matcher.matches();
            if (!matches) {
                return null;
            } else {
                try {
                    // Groups 1 to 4 are left, top, right and bottom, so "[10,20][110,220]" gives
                    // Rect(10,20,110,220); a number too large for an int throws and the method
                    // returns null.
                    int startX = Integer.parseInt(matcher.group(1));
                    int startY = Integer.parseInt(matcher.group(2));
                    int endX = Integer.parseInt(matcher.group(3));
                    int endY = Integer.parseInt(matcher.group(4));
                    return new Rect(startX, startY, endX, endY);
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    public static float[] parseCoordinate(String coordinateStr) {
        if (TextUtils.isEmpty(coordinateStr)) {
            return null;
        } else {
            String[] arr = coordinateStr.split("#");
            // Holds eight values, that is four x,y points; if there are fewer parts, the entries
            // left over stay zero.
            float[] result = new float[8];

            for(int i = 0; i < arr.length; ++i) {
                result[i] = Float.parseFloat(arr[i]);
            }

            return result;
        }
    }

    public static String getCoordinate(float[] coordinates, String fgRect, Bitmap bitmap) {
        Rect foregroundRect = parseFgRect(fgRect);
        if (foregroundRect == null) {
            // Without a rect that parses, the whole bitmap is the frame, so bitmap must not be
            // null in that case.
            foregroundRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        if (coordinates != null && coordinates.length > 0) {
            // Both reciprocals are computed once; with rect (10,20,110,220), the point (60,120)
            // becomes (0.5,0.5).
            float scaleWidth = 1.0F / (float)foregroundRect.width();
            float scaleHeight = 1.0F / (float)foregroundRect.height();

            int i;
            // Normalize points relative to the foreground rect
            for(i = 0; i < coordinates.length; i += 2) {
                // Writes into the caller's array and reads i + 1 on each step, so the length is
                // expected to be even.
                coordinates[i] = (coordinates[i] - (float)foregroundRect.left) * scaleWidth;
                coordinates[i + 1] = (coordinates[i + 1] - (float)foregroundRect.top) * scaleHeight;
            }

            // Gives one "configs" entry with areaId 0, shapeType BAR_CODE_AREA and a shapeList of
            // x/y objects. arr2 is filled after it is attached, because the JSON holds it by
            // reference.
            JSONObject obj = new JSONObject();
            JSONArray arr = new JSONArray();
            JSONObject barcode = new JSONObject();
            JSONArray arr2 = new JSONArray();
            arr.add(barcode);
            obj.put("configs", arr);
            barcode.put("areaId", 0);
            barcode.put("shapeList", arr2);
            barcode.put("shapeType", "BAR_CODE_AREA");

            for(i = 0; i < coordinates.length; i += 2) {
                JSONObject point = new JSONObject();
                point.put("x", coordinates[i]);
                point.put("y", coordinates[i + 1]);
                arr2.add(point);
            }

            return obj.toJSONString();
        } else {
            // Null or empty coordinates return an empty string instead of JSON.
            return "";
        }
    }

    public static WeakReference<Bitmap> decodeBitmap(byte[] imageByteArray) {
        try {
            if (imageByteArray != null && imageByteArray.length > 0) {
                // The bitmap is held only weakly, so callers must keep a strong reference. Bytes
                // that cannot be decoded give a reference to null, while null or empty input
                // returns null.
                return new WeakReference<>(BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length));
            }
        } catch (Exception e) {
        }

        return null;
    }

    private static final class CoordinateHelper {
        private static final Pattern FLATTENED_PATTERN = Pattern.compile("\\[(-?\\d+),(-?\\d+)\\]\\[(-?\\d+),(-?\\d+)\\]");

        static Matcher getMatcher(String coordinate) {
            return FLATTENED_PATTERN.matcher(coordinate);
        }
    }

    private static final class FgHelper {
        /**
         * Needs exactly two bracketed pairs of signed integers with no spaces; parseFgRect uses
         * matches(), so the whole string must fit.
         */
        private static final Pattern FLATTENED_PATTERN = Pattern.compile("\\[(-?\\d+),(-?\\d+)\\]\\[(-?\\d+),(-?\\d+)\\]");

        static Matcher getMatcher(String fg) {
            return FLATTENED_PATTERN.matcher(fg);
        }
    }
}
