/*
 * Shows Toast messages from anywhere, using a context stored by register, which is expected to be
 * called from the Application. Every show method first checks that register has run, then builds
 * the toast with the stored context and the shared gravity, with zero offsets. The repeat variants
 * just call showLong two, three or four times in a row.
 */
package com.milavan.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.taobao.verify.Verifier;

public class Toasts {
    @SuppressLint("StaticFieldLeak")
    // 请注意该context本身就是ApplicationContext
    public static Context sContext;
    /**
     * Used for every toast shown after it is set; the default is the bottom edge.
     */
    public static int sGravity = Gravity.BOTTOM;

    private Toasts() {
        // Private constructor. No instances.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

    }

    public static void register(Context context) {
        // Keeping the application context rather than the one passed in stops this static field
        // from holding an activity.
        Toasts.sContext = context.getApplicationContext();
    }

    /**
     * 可以指定Toast在屏幕上的显示位置
     * @param context
     * @param gravity 比如Gravity.BOTTOM
     */
    public static void register(Context context, int gravity) {
        register(context);
        // The gravity stays in effect for all later toasts, because register(context) alone does
        // not reset it.
        Toasts.sGravity = gravity;
    }

    private static void check() {
        if (sContext == null) {
            // Every show method calls this first, so showing a toast before register fails here.
            throw new NullPointerException("Must initial call Toasts.register(Context context) in your <? extends Application class>");
        }
    }

    public static void showShort(@StringRes int resId) {
        check();
        Toast toast = Toast.makeText(sContext, resId, Toast.LENGTH_SHORT);
        // Zero offsets place the toast right at the gravity edge.
        toast.setGravity(Toasts.sGravity, 0, 0);
        toast.show();
    }

    public static void showShort(String message) {
        check();
        Toast toast = Toast.makeText(sContext, message, Toast.LENGTH_SHORT);
        toast.setGravity(Toasts.sGravity, 0, 0);
        toast.show();
    }

    public static void showLong(@StringRes int resId) {
        check();
        Toast toast = Toast.makeText(sContext, resId, Toast.LENGTH_LONG);
        toast.setGravity(Toasts.sGravity, 0, 0);
        toast.show();
    }

    public static void showLong(String message) {
        check();
        Toast toast = Toast.makeText(sContext, message, Toast.LENGTH_LONG);
        toast.setGravity(Toasts.sGravity, 0, 0);
        toast.show();
    }


    public static void showLongX2(String message) {
        // Two separate showLong calls, each building its own toast with the same text.
        Toasts.showLong(message);
        Toasts.showLong(message);
    }

    public static void showLongX2(@StringRes int resId) {
        Toasts.showLong(resId);
        Toasts.showLong(resId);
    }

    public static void showLongX3(@StringRes int resId) {
        Toasts.showLong(resId);
        Toasts.showLong(resId);
        Toasts.showLong(resId);
    }

    public static void showLongX3(String message) {
        Toasts.showLong(message);
        Toasts.showLong(message);
        Toasts.showLong(message);
    }

    public static void showLongX4(String message) {
        Toasts.showLong(message);
        Toasts.showLong(message);
        Toasts.showLong(message);
        Toasts.showLong(message);
    }
}
