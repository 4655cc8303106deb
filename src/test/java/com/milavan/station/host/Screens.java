package com.milavan.station.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.cabinet.iot.IOTDeviceManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.StationServer;

/** What the tests do on a screen as a user would: find a text, collect the fields, wait for an answer. */
public final class Screens {
    private Screens() {
    }

    /** The visible-or-not view that shows exactly this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown edit fields under the view, in layout order. */
    public static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText && view.isShown()) {
            fields.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Runs the main looper (where Mtop answers arrive) until the condition holds, at most until the {@link #deadline()}. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = deadline(); !done.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The System.nanoTime() until which a test waits for an answer asked now: room for a slow machine busy with other builds. */
    public static long deadline() {
        return System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
    }

    /** Stops the server once the device registration and the answers sent so far are in. */
    public static void stopAfterRegistration(StationServer server) throws Exception {
        awaitRegistration();
        server.stop();
    }

    /** Waits until the device registration, and what its answer starts on the main looper, are done. */
    public static void awaitRegistration() throws Exception {
        Field registering = IOTDeviceManager.class.getDeclaredField("isDeviceRegistering");
        registering.setAccessible(true);
        // a registration may start after the station info is in (on the home's thread), so look again after a second
        do {
            await(() -> {
                try {
                    return !registering.getBoolean(IOTDeviceManager.getInstance());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (registering.getBoolean(IOTDeviceManager.getInstance()));
    }

    /** A finger's touch at the view's centre. */
    public static void tap(View v) {
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A finger on the key of the app's keyboard that types this code. */
    public static void key(Activity a, int code) {
        key(a, code, 1000);
    }

    /** As above, the next key coming after this many ms, as keys typed in a row. */
    public static void key(Activity a, int code, long pauseMs) {
        KeyboardView keys = keys(a.getWindow().getDecorView());
        assertTrue("keys shown", keys != null && keys.getHeight() > 0);
        int[] at = new int[2];
        keys.getLocationInWindow(at);
        for (Keyboard.Key k : keys.getKeyboard().getKeys()) {
            if (k.codes[0] == code) {
                touch(keys.getRootView(), at[0] + keys.getPaddingLeft() + k.x + k.width / 2f, at[1] + keys.getPaddingTop() + k.y + k.height / 2f, pauseMs);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** The shown keyboard under the view, or null. */
    private static KeyboardView keys(View view) {
        if (view instanceof KeyboardView && view.isShown()) {
            return (KeyboardView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KeyboardView found = keys(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void touch(View root, float x, float y) {
        touch(root, x, y, 1000);
    }

    private static void touch(View root, float x, float y, long pauseMs) {
        assertTrue(x < 1080 && y < 1920);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(pauseMs, TimeUnit.MILLISECONDS);
    }

    /**
     * The contrast ratio (1 to 21) of a text colour on what lies behind the view: the nearest plain
     * background up its parents (a selector as its current state draws it), white when none.
     */
    public static double contrast(int colour, View view) {
        int behind = 0xffffffff;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable d = v.getBackground() == null ? null : v.getBackground().getCurrent();
            Integer c = d instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) d).getColor())
                    : d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null
                    ? ((GradientDrawable) d).getColor().getColorForState(d.getState(), 0) : null;
            if (c != null && Color.alpha(c) == 0xff) {
                behind = c;
                break;
            }
        }
        return contrast(colour, behind);
    }

    /**
     * The luminance contrast (1 to 21) of the text's colour against what its window draws behind
     * the middle of its first line (a popup's window over its screen's), drawn without the text.
     * Needs the native graphics mode.
     */
    public static double contrast(TextView text) {
        Context c = text.getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        View screen = ((Activity) c).getWindow().getDecorView();
        View window = text.getRootView();
        int fg = text.getCurrentTextColor();
        ColorStateList colours = text.getTextColors();
        text.setTextColor(Color.TRANSPARENT);
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        int[] at = new int[2];
        if (window != screen) {
            screen.draw(canvas);
            window.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
        }
        window.draw(canvas);
        text.setTextColor(colours);
        text.getLocationOnScreen(at);
        Layout line = text.getLayout();
        int x = at[0] + text.getTotalPaddingLeft() - text.getScrollX() + (int) (line.getLineLeft(0) + line.getLineRight(0)) / 2;
        int y = at[1] + text.getTotalPaddingTop() + (line.getLineTop(0) + line.getLineBottom(0)) / 2;
        int bg = drawn.getPixel(x, y);
        float a = Color.alpha(fg) / 255f;
        int seen = Color.rgb((int) (Color.red(fg) * a + Color.red(bg) * (1 - a)), (int) (Color.green(fg) * a + Color.green(bg) * (1 - a)),
                (int) (Color.blue(fg) * a + Color.blue(bg) * (1 - a)));
        return contrast(seen, bg);
    }

    /** The contrast ratio of two opaque colours (1 to 21). */
    public static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }
}
