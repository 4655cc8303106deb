/*
 * Works out, for each check-in input field, a fixed vertical pixel offset on screen and returns it
 * by view. marginTop adds up the status bar height, a 48dp header, a preview height capped at
 * 200dp and a 52dp mode bar. Each field then adds 57dp per row on top of that. getViewLocation
 * looks up the stored offset and gives 0 for any view that was not registered. An exception in the
 * constructor is printed, and fields after that point stay unregistered.
 */
package com.milavan.station.checkin.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;

import com.milavan.station.checkin.R;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.HashMap;
import java.util.Map;

public class EditTextLocationHelper {

    private static final String TAG = "EditTextLocationHelper";

    private int marginTop;

    /**
     * Keyed by the View instance found under each id, so lookups must pass that same view object.
     */
    private final Map<View, Integer> viewLocation = new HashMap<>();

    public EditTextLocationHelper(Activity activity, View mContentView) {
        try {
            int statusBarHeight = getStatusBarHeight(activity.getWindow(), activity);
            int headerHeight = DisplayUtil.dip2px(activity, 48);
            int previewHeight = computePreviewHeight(activity);
            int modeComponentHeight = DisplayUtil.dip2px(activity, 52);
            // For example, a status bar of 72 px, a 144 px header, a 441 px preview and a 156 px
            // mode bar give a marginTop of 813 px at density 3.
            marginTop = statusBarHeight + headerHeight + previewHeight + modeComponentHeight;
            TLogWrapper.logi("StationCheckIn", TAG, ": statusBarHeight : " + statusBarHeight +
                    " , previewHeight : " + previewHeight + " , modeComponentHeight : " + modeComponentHeight
                    + " , marginTop : " + marginTop);

            // Fields on the same row share an offset. Company and express sit one row lower, the
            // three phone and receiver fields two rows lower, and sequence and shelf three rows
            // lower.
            addViewLocation(mContentView, R.id.et_wh_mail_number, DisplayUtil.dip2px(activity, 57));
            addViewLocation(mContentView, R.id.et_wh_company, DisplayUtil.dip2px(activity, 57 + 57));
            addViewLocation(mContentView, R.id.et_wh_express, DisplayUtil.dip2px(activity, 57 + 57));
            addViewLocation(mContentView, R.id.et_wh_phone, DisplayUtil.dip2px(activity, 57 + 57 + 57));
            addViewLocation(mContentView, R.id.et_wh_phone_real_last4, DisplayUtil.dip2px(activity, 57 + 57 + 57));
            addViewLocation(mContentView, R.id.et_wh_receiver, DisplayUtil.dip2px(activity, 57 + 57 + 57));
            addViewLocation(mContentView, R.id.et_wh_sequence, DisplayUtil.dip2px(activity, 57 + 57 + 57 + 57));
            addViewLocation(mContentView, R.id.et_wh_shelf, DisplayUtil.dip2px(activity, 57 + 57 + 57 + 57));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addViewLocation(View mContentView, @IdRes int id, int position) {
        try {
            View contentViewById = mContentView.findViewById(id);
            // The stored value is marginTop plus the field's row offset, both in pixels.
            int location = marginTop + position;
            viewLocation.put(contentViewById, location);
            TLogWrapper.logi("StationCheckIn", TAG, "addViewLocation: view : " + contentViewById + " , position : " + location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int computePreviewHeight(Context mContext) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Screen height in dp minus 493, capped at 200dp. For example, 1920 px at density 3 is 640
        // dp, minus 493 gives 147 dp, which is about 441 px.
        int heightDP = (int) (displayMetrics.heightPixels / displayMetrics.density - 493);
        return DisplayUtil.dip2px(mContext, Math.min(heightDP, 200));
    }


    /**
     * Tries three sources in turn: the window's visible frame top, the platform dimen read by
     * reflection, and then the public resource lookup. Each later source is tried only while the
     * height is still 0.
     */
    private int getStatusBarHeight(Window window, Context context) {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;
        if (statusHeight == 0) {
            try {
                Class<?> statusBarHeightClass = Class.forName("com.android.internal.R$dimen");
                Object obj = statusBarHeightClass.newInstance();
                int statusBarRes = Integer.parseInt(statusBarHeightClass.getField("status_bar_height").get(obj).toString());
                statusHeight = context.getResources().getDimensionPixelSize(statusBarRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (statusHeight == 0) {
            // A resource id of 0 means no such dimen, and the height stays 0.
            int statusBarRes = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarRes > 0)
                statusHeight = context.getResources().getDimensionPixelSize(statusBarRes);
        }

        return statusHeight;
    }


    /**
     * 获取View的距离
     *
     * @param view View
     * @return 距离，未登记的View返回0
     */
    public int getViewLocation(View view) {
        // Unregistered views, and views registered before an exception stopped the constructor,
        // both give 0.
        Integer integer = viewLocation.get(view);
        return integer != null ? integer : 0;
    }
}
