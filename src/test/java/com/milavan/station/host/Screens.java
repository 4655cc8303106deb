package com.milavan.station.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.cabinet.iot.IOTDeviceManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper (where Mtop answers arrive) until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Stops the server once the device registration and the answers sent so far are in. */
    public static void stopAfterRegistration(StationServer server) throws Exception {
        Field registering = IOTDeviceManager.class.getDeclaredField("isDeviceRegistering");
        registering.setAccessible(true);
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
        server.stop();
    }
}
