/*
 * At construction, computes a fixed vertical pixel position for each of seven input fields found
 * in the passed view, and getViewLocation answers lookups by view. Each position is marginTop plus
 * a per-field offset, where marginTop sums the status bar, a 48dp toolbar, the preview height and
 * a 52dp mode component. Fields on the same row share an offset. Nothing is recomputed later, so
 * the values reflect the screen metrics at construction.
 */
package com.milavan.station.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.IdRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录EditText的位置辅助类
 */
public class EditTextLocationHelper {

    private static final String TAG = "EditTextLocationHelper";
    private int marginTop; // 上边到顶部的距离
    private final Map<View, Integer> viewLocation = new HashMap<>(); // 所有有初始位置的view

    public EditTextLocationHelper(Activity activity, View view) {
        try {
            // Relies on the activity window's decor view. If any step throws, later fields stay
            // unrecorded and getViewLocation returns 0 for them.
            int statusBarHeight = getStatusBarHeight(activity.getWindow(), activity);
            int toolbarHeight = DisplayUtil.dip2px(activity, 48f); // 48dp
            int previewHeight = computePreviewHeight(activity); // 预览窗口的高度
            int modeComponentHeight = DisplayUtil.dip2px(activity, 52f); // 模式组件的高度 52dp
            marginTop = statusBarHeight + toolbarHeight + previewHeight + modeComponentHeight;

            TLogWrapper.logi(TAG, "EditTextLocationHelper",
                    ": statusBarHeight : " + statusBarHeight
                            + " , previewHeight : " + previewHeight
                            + " , modeComponentHeight : " + modeComponentHeight
                            + " , marginTop : " + marginTop);

            // Offsets grow by 57dp per row: 57, 114, 171 and 228dp for rows one to four.
            addViewLocation(view, R.id.et_wh_mail_number, DisplayUtil.dip2px(activity, 57f));
            addViewLocation(view, R.id.et_wh_company, DisplayUtil.dip2px(activity, 57f + 57f));
            addViewLocation(view, R.id.et_wh_express, DisplayUtil.dip2px(activity, 57f + 57f));

            addViewLocation(view, R.id.et_wh_phone, DisplayUtil.dip2px(activity, 171f));
            addViewLocation(view, R.id.et_wh_phone_ext, DisplayUtil.dip2px(activity, 171f));
            addViewLocation(view, R.id.et_wh_receiver, DisplayUtil.dip2px(activity, 171f));

            addViewLocation(view, R.id.et_wh_sequence, DisplayUtil.dip2px(activity, 228f));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加入需要记录的view
     * @param id 每个view的Id
     * @param offset 每个view的下边框到输入框开始位置的距离（像素）
     */
    private void addViewLocation(View view, @IdRes int id, int offset) {
        try {
            View targetView = view.findViewById(id);
            // A missing id stores a null key. An id found twice keeps the last value.
            viewLocation.put(targetView, marginTop + offset);

            TLogWrapper.logi(TAG, "EditTextLocationHelper", "addViewLocation: view : " + targetView + " , position : " + (offset + marginTop));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int computePreviewHeight(Context context) {
        float dpHeight;
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        dpHeight = display.heightPixels / display.density;
        // 其他组件的总高度是 493dp
        return DisplayUtil.dip2px(context, Math.min((int) (dpHeight - 493), 200));
    }

    private int getStatusBarHeight(Window window, Context context) {
        int statusBarHeight = 0;
        Rect localRect = new Rect();
        // First choice is the top of the visible display frame.
        window.getDecorView().getWindowVisibleDisplayFrame(localRect);
        statusBarHeight = localRect.top;
        if (statusBarHeight == 0) {
            try {
                // If the frame top is 0, the dimen id is read by reflection from the internal
                // resource class.
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int dimenId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject)
                        .toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(dimenId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (statusBarHeight == 0) {
            // Last fallback is the public resource lookup. The result stays 0 if every step fails.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    public int getViewLocation(View view) {
        if (viewLocation.containsKey(view)) {
            // Views not recorded at construction give 0.
            return viewLocation.get(view);
        }
        return 0;
    }

}
