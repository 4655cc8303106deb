/*
 * Static helpers that read screen size, density and bar heights, either from the SDK's application
 * context or from a given activity. The conversions and the public status bar lookup use the
 * application context's display metrics. getDisplayHeight starts from an activity's default
 * display and subtracts the smart bar, action bar and status bar heights in turn. Whether a smart
 * bar exists is decided once, when the class loads, and kept in a static flag.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.milavan.sdk.CourierSDK;
import com.taobao.verify.Verifier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {
    private static final String TAG = "ScreenUtils";
    private static boolean isSupportSmartBar = false;

    static {
        // Runs at class load, so the reflective check is done once and every later
        // getDisplayHeight call reuses the result.
        isSupportSmartBar = isSupportSmartBar();
    }

    public ScreenUtils() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

    }

    /**
     * Full display size in pixels, as width then height, taken from the application context, so it
     * needs no activity.
     */
    public static Point getScreenSize() {
        DisplayMetrics dm = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static float getScreenDensity() {
        return CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        float scale = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14. Negative values are truncated
        // toward zero instead.
        return (int)(dpValue * scale + 0.5F);
    }

    public static int px2dip(float pxValue) {
        float scale = CourierSDK.instance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5F);
    }

    public static int getStatusBarHeight() {
        Resources resources = CourierSDK.instance().getApplicationContext().getResources();
        // An id of 0 means the framework dimen was not found, and the method then returns 0.
        int resourceid = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceid > 0?CourierSDK.instance().getApplicationContext().getResources().getDimensionPixelSize(resourceid):0;
    }

    public static int getDisplayWidth(Activity activity) {
        int width = 0;
        // Width stays 0 when the activity, its window manager or its display is missing.
        if(activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            width = size.x;
        }

        return width;
    }

    public static int getDisplayHeight(AppCompatActivity activity) {
        int height = 0;
        if(activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            height = size.y;
        }

        android.util.Log.e("ScreenUtils", "isSupportSmartBar:" + isSupportSmartBar);
        if(isSupportSmartBar) {
            int smartBarHeight = getSmartBarHeight(activity);
            android.util.Log.e("ScreenUtils", "smartBarHeight:" + smartBarHeight);
            height -= smartBarHeight;
        }

        int actionbarHeight;
        if(activity.getSupportActionBar() != null) {
            actionbarHeight = activity.getSupportActionBar().getHeight();
            // A height of 0, for example before layout, falls back to the size read from the theme
            // attribute, and the TypedArray is recycled right after reading.
            if(actionbarHeight == 0) {
                TypedArray actionbarSizeTypedArray = activity.obtainStyledAttributes(new int[]{16843499});
                actionbarHeight = (int)actionbarSizeTypedArray.getDimension(0, 0.0F);
                actionbarSizeTypedArray.recycle();
            }

            android.util.Log.d("ScreenUtils", "actionbar:" + actionbarHeight);
            height -= actionbarHeight;
        }

        // The variable is reused for the status bar height, which here comes from the reflective
        // lookup below rather than the public one.
        actionbarHeight = getStatusBarHeight(activity);
        android.util.Log.d("ScreenUtils", "status:" + actionbarHeight);
        height -= actionbarHeight;
        android.util.Log.d("ScreenUtils", "height:" + height);
        return height;
    }

    // Reads the internal status bar dimen via reflection.
    private static int getStatusBarHeight(Activity activity) {
        // Stays 0 when the internal class, field or resource cannot be read, because every
        // exception is caught and only printed.
        int statusBarHeight = 0;

        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object obj = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    // Reads the Meizu smart bar dimen via reflection.
    private static int getSmartBarHeight(AppCompatActivity activity) {
        ActionBar bar = activity.getSupportActionBar();
        // Only looked up when the activity has a support action bar; without one, or when
        // reflection fails, the result is 0.
        if(bar != null) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object obj = dimenClass.newInstance();
                Field field = dimenClass.getField("mz_action_button_min_height");
                int x = Integer.parseInt(field.get(obj).toString());
                return activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
                bar.getHeight();
            }
        }
        return 0;
    }

    private static boolean isSupportSmartBar() {
        boolean smartBar = false;

        try {
            Class<?> buildClass = Build.class;
            // Only the presence of the method is tested and it is never invoked; a missing method
            // throws, which leaves the result false.
            Method method = buildClass.getMethod("hasSmartBar", new Class[0]);
            if(method != null) {
                smartBar = true;
            }
        } catch (Exception e) {
        }

        return smartBar;
    }

}
