package com.milavan.station.foundation.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar helpers of the title bar: its height, a colour behind it, and dark or light icons.
 */
public class StatusBarUtils {

    private final Activity mActivity;
    private View mStatusBarView;

    public StatusBarUtils(Activity activity) {
        mActivity = activity;
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * darkMode true gives dark icons for a light status bar.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Colours the status bar: the window's own colour from Lollipop on; below that a coloured
     * view over the top of the content, added once and recoloured afterwards.
     */
    public void addOrSetStatusViewWithColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = getStatusBarHeight(activity.getResources());
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        contentView.setPadding(0, height, 0, 0);
        if (mStatusBarView == null) {
            mStatusBarView = new View(activity);
            decorView.addView(mStatusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        mStatusBarView.setBackgroundColor(color);
    }
}
