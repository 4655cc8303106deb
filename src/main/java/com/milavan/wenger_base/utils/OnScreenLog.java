/*
 * Shows a rolling text log over an Activity layout and toggles it with a burst of taps. The
 * two-argument constructor creates a TextView, attaches it to the given LinearLayout or
 * RelativeLayout and hooks a touch listener there. The log methods format input and pass it to
 * maintainLog, which keeps the newest lines in a fixed buffer and redraws the whole text. The
 * buffer, counts, TextView and Activity are static, so every instance writes to the view from the
 * latest two-argument construction, which must run before any log or clearLog call.
 */
package com.milavan.wenger_base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.wenger_base.log.WLog;

public class OnScreenLog {
    public static final String TAG = "OnScreenLog";
    private static Activity activity;
    private static TextView tvLog;
    private static String[] logs = new String[30]; // String buffer
    private static int logCount = 0; // Number of lines of log
    /**
     * Capacity of logs; setLogCountMax and clearLog reallocate logs with this size, keeping the
     * two in step.
     */
    private static int logCountMax = 30; // Max# of lines of log
    private static boolean visibility = false; // Initial visibility
    private static int cntClicks = 0; // # of clicks
    private static int timeoutTime = 1000; // Restart counting in 1 sec.
    /**
     * Taps needed to toggle; an instance field, unlike the static tap counter.
     */
    private int maxClicks = 5; // Initial # of max clicks
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so instances must be
     * created on a looper thread such as the UI thread.
     */
    Handler timerHandler = new Handler();

    /**
     * Fires timeoutTime ms after the last tap and clears the count, so taps only add up when each
     * follows the previous within one second.
     */
    Runnable rTimeout = new Runnable() {
        @Override
        public void run() {
            cntClicks = 0;
        }
    };

    public static int getLogCountMax() {
        return logCountMax;
    }

    /**
     * When full, shifts every line one slot left, dropping the oldest, and writes the new one
     * last; e.g. with max 3, [a,b,c] plus d becomes [b,c,d]. Otherwise it appends and bumps
     * logCount.
     */
    private void maintainLog(String strMsg) {
        if (logCount >= logCountMax) {
            for (int i = 0; i < logCount - 1; i++) {
                logs[i] = logs[i + 1];
            }
            logs[logCount - 1] = strMsg;
        } else {
            logs[logCount++] = strMsg;
        }
        // Display log message onto screen
        String strLog = "";
        // Joins lines with the platform line separator, with none after the last, and replaces the
        // whole TextView text on each call.
        for (int i = 0; i < logCount; i++) {
            if (i < logCount - 1) {
                strLog += logs[i] + System.getProperty("line.separator");
            } else {
                strLog += logs[i];
            }
        }
        tvLog.setText(strLog);
    }

    /**
     * Discards all buffered lines; the TextView keeps showing the old text until the next log
     * call.
     */
    public static void setLogCountMax(int num) {
        logCountMax = num;
        logs = new String[logCountMax]; // Reallocate
        logCount = 0;
    }

    /**
     * Unlike setLogCountMax, this also blanks the TextView.
     */
    public void clearLog() {
        tvLog.setText("");
        logs = new String[logCountMax]; // Reallocate
        logCount = 0;
    }

    public int getMaxClicks() {
        return maxClicks;
    }

    public void log(int i) {
        String strMsg = String.valueOf(i);
        maintainLog(strMsg);
    }

    /**
     * Each value is followed by a dash, the last one included: {1,2} logs "1-2-".
     */
    public void log(int[] intArray) {
        StringBuilder sb = new StringBuilder();
        for (int i : intArray) {
            sb.append(i).append("-");
        }
        String strMsg = sb.toString();
        maintainLog(strMsg);
    }

    /**
     * Only String messages are also sent to WLog.
     */
    public void log(String strMsg) {
        maintainLog(strMsg);
        WLog.d(TAG, "log: " + strMsg);
    }

    /**
     * Bytes print as signed decimals with trailing dashes, e.g. 0xFF shows as -1.
     */
    public void log(byte[] byteArray) {
        StringBuilder sb = new StringBuilder();
        for (byte b : byteArray) {
            sb.append(b).append("-");
        }
        String strMsg = sb.toString();
        maintainLog(strMsg);
    }

    /**
     * Leaves the shared static view untouched; this instance uses whatever an earlier two-argument
     * construction set up.
     */
    public OnScreenLog() {
    }

    public OnScreenLog(Activity activityApp, int idLayout) {
        activity = activityApp;
        tvLog = new TextView(activity.getApplicationContext());
        tvLog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvLog.setTextColor(Color.BLACK);
        tvLog.setTextSize(24);
        tvLog.setAlpha(0.6f); // Semi-transparent
        View view = null;
        LinearLayout linearLayout = null;
        // The view is cast to both layout types and each ClassCastException is swallowed, so only
        // the matching type ends up non-null; any other view type or a missing id gets no log view
        // and no touch listener.
        try {
            linearLayout = (LinearLayout) activity.findViewById(idLayout);
        } catch (ClassCastException ignored) {

        }
        RelativeLayout layoutRelative = null;
        try {
            layoutRelative = (RelativeLayout) activity.findViewById(idLayout);
        } catch (ClassCastException ignored) {

        }
        if (linearLayout != null) {
            linearLayout.addView(tvLog);
            view = linearLayout;
        } else if (layoutRelative != null) {
            layoutRelative.addView(tvLog);
            view = layoutRelative;
        }
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN counts as a tap, and each one restarts the timeout. With
                    // maxClicks 5, the fifth quick tap toggles the log and clears the count.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        cntClicks++;
                        timerHandler.removeCallbacks(rTimeout);
                        timerHandler.postDelayed(rTimeout, timeoutTime);
                        if (cntClicks > maxClicks - 1) {
                            // Set visibility
                            setLogVisible(!visibility);
                            timerHandler.removeCallbacks(rTimeout);
                            // Restart counting
                            cntClicks = 0;
                        }
                    }
                    return false; // Do not consume the touch event
                }
            });
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    public void setLogVisible(boolean isVisible) {
        if (isVisible) {
            tvLog.setVisibility(View.VISIBLE);
        } else {
            tvLog.setVisibility(View.INVISIBLE);
        }
        visibility = isVisible;
    }

    /**
     * A value of 1 or less makes every tap toggle the log, since the check is cntClicks > max - 1.
     */
    public void setMaxClicks(int max) {
        maxClicks = max;
    }
}
