/*
 * Static view helpers: a centered text toast that reuses one Toast instance, measuring a view
 * before layout, sizing a ListView to a given number of rows, and reading the status bar height
 * through reflection. Toasts and their text views are built on the application context.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanApplication;
import com.milavan.station.core.R;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * One Toast shared by every call; showToast is synchronized, so access to it is serialized.
     */
    private static Toast toast;
    /**
     * 显示简单的文字Toast消息
     *
     * @param msg Toast消息
     */
    public static synchronized void showToast(String msg) {
        try {
            // When the application instance is null or the message is empty, nothing is shown; any
            // exception is only printed.
            if (MilavanApplication.getInstance() != null && !TextUtils.isEmpty(msg)) {
                if (toast == null) {
                    toast = new Toast(MilavanApplication.getInstance());
                    toast.setView(getTextView(msg));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // The duration is set only when the toast is created, and later calls keep it.
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    // Each call puts in a fresh TextView, so the reused toast shows the new text.
                    toast.setView(getTextView(msg));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @NonNull
    private static TextView getTextView(String msg) {
        TextView textView = new TextView(MilavanApplication.getInstance());
        textView.setTextSize(19);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.libs_toast_background);
        textView.setPadding(100, 40, 100, 40);
        return textView;
    }

    /**
     * 测量View(计算宽高，根据测量期间的LayoutParams)
     */
    public static void measureView(@NonNull View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            // A view without layout params is measured as match-parent width and wrap-content
            // height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec is unspecified with size 0, so a positive fixed width becomes an exact
        // spec, while match-parent and wrap-content leave the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is measured exactly; zero, match-parent or wrap-content leave the
        // height unconstrained.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * 设置ListView显示条目
     */
    public static void setListHeightByItemCount(@NonNull ListView listView, int count) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The row count is capped at the adapter's size.
        if (count > adapter.getCount()) {
            count = adapter.getCount();
        }

        int totalHeight = 0;
        try {
            for (int i = 0; i < count; i++) {
                View listItem = adapter.getView(i, null, listView);
                // measure(0, 0) gives both dimensions an unspecified spec, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows; for example, 3 rows of 50 px with 2 px dividers give
            // 150 + 2 × 2 = 154, and a count of 0 gives 0.
            params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(count - 1, 0));
            listView.setLayoutParams(params);
        } catch (Exception e) {
            // If measuring fails, the list keeps its previous height.
            e.printStackTrace();
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the resource id of status_bar_height from the internal dimen class by
            // reflection and then resolves it to pixels.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any reflective step fails, 0 is returned.
        return statusBarHeight;

    }

}
