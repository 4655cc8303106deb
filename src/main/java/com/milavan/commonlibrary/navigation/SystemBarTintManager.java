/*
 * Places tinted views over the status bar and navigation bar of an activity whose window is
 * translucent, and switches the status-bar icons between dark and light. The constructor reads
 * translucency from the theme and the window flags, builds a SystemBarConfig of bar sizes and
 * layout facts, and adds a hidden tint view to the decor view for each translucent bar that
 * exists. Callers then show the status tint with setStatusBarTintEnabled and colour it with
 * setStatusBarTintResource. setStatusBarTintResource also picks the icon mode through
 * setStatusBarDarkMode or clearStatusBarDarkMode. A static initializer reads one system property
 * by reflection when the class loads, and SystemBarConfig uses it to decide whether a navigation
 * bar exists.
 */
package com.milavan.commonlibrary.navigation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.milavan.commonlibrary.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Tints the translucent status bar and navigation bar.
 */

public class SystemBarTintManager {

    // CN:默认颜色. EN:Default color.
    public static final int DEFAULT_TINT_COLOR = 0x99000000;

    /**
     * Null when the property can't be read; checkNavBarVisible then relies on resources alone.
     */
    private static String mainKeysProperty = null;

    static {
        // Runs once when the class loads. Any reflection failure, such as a missing class or
        // method or denied access, is swallowed and leaves the value null.
        Class<?> systemProperties = null;
        try {
            systemProperties = Class.forName("android.os.SystemProperties");

            Method get = systemProperties.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            mainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            // CN:忽略这个设备. EN:We're going to ignore this unsupported device.
            mainKeysProperty = null;
        }
    }

    private final SystemBarConfig config;

    private Context context;

    /**
     * Both translucency flags are fixed in the constructor. They guard every later use of the tint
     * views, since each view exists only when its matching flag is true.
     */
    private boolean statusBarTranslucent;

    private boolean navBarTranslucent;

    private View statusBarTintView;

    private View navBarTintView;

    private boolean tintEnabled;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTintManager(Activity activity) {
        this.context = activity;
        final Window win = activity.getWindow();
        final ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // The theme attributes give the first answer, and the window flags below can only turn
        // translucency on, never off. The TypedArray is recycled in finally even if reading fails.
        TypedArray a = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowTranslucentStatus,
                android.R.attr.windowTranslucentNavigation
        });
        try {
            statusBarTranslucent = a.getBoolean(0, false);
            navBarTranslucent = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }

        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bitsToSet = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if ((winParams.flags & bitsToSet) != 0) {
            statusBarTranslucent = true;
        }
        if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            navBarTranslucent = true;
        }

        config = new SystemBarConfig(activity, statusBarTranslucent,
                navBarTranslucent);
        // The config must exist before any view is added, because the view sizes come from it. A
        // translucent-navigation flag on a device without a navigation bar is dropped, so no nav
        // tint view is added.
        if (!config.hasNavBar()) {
            navBarTranslucent = false;
        }

        // The status view is added only after navBarTranslucent is settled, because
        // addStatusBarView reads that flag to leave room for a side navigation bar.
        if (statusBarTranslucent) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (navBarTranslucent) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    public static boolean setMeizuStatusBarDarkIcon(Activity activity,
                                                    boolean dark) {
        boolean result = false;
        // Finds a vendor-specific flags field of the window attributes by reflection, together
        // with a static bit value. It ORs the bit in for dark icons and masks it out otherwise,
        // then writes the attributes back. Returns false for a null activity or when either field
        // is absent.
        if (activity != null) {
            try {
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                activity.getWindow().setAttributes(params);
                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static boolean setMiuiStatusBarDarkIcon(Activity activity,
                                                   boolean darkmode) {
        // Unlike the method above, this one needs a non-null activity, because getWindow() runs
        // outside the try. It succeeds only if the vendor LayoutParams class, its static flag and
        // the window's setExtraFlags method are all found. The flag is always passed as the second
        // argument, and the first is either the flag or 0.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags",
                    int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag
                    : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarTintView = new View(context);
        final FrameLayout.LayoutParams params;
        // When isTablet() holds, the tint is a full-width strip of navBarHeight along the bottom.
        // Otherwise it is a full-height strip of navBarWidth on the right edge.
        if (config.isTablet()) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavBarWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarTintView.setLayoutParams(params);
        navBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
        navBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarTintView);
    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarTintView = new View(context);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // Example: in landscape on a phone with a translucent navigation bar 48 px wide, the
        // status tint stops 48 px short of the right edge, so the two views don't overlap.
        if (navBarTranslucent && !config.isTablet()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
        statusBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarTintView);
    }

    /**
     * Tries each mechanism in order and stops at the first that succeeds. The result says which
     * one applied: 1 or 2 for the two reflective vendor paths, 3 for the API 23+ fallback, and 0
     * when none did. The fallback sets visibility to 0, which clears every system UI flag on the
     * decor view, not only the light-status-bar one.
     */
    public int clearStatusBarDarkMode(Activity activity) {
        int mode = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (setMiuiStatusBarDarkIcon(activity, false)) {
            mode = 1;
        } else if (setMeizuStatusBarDarkIcon(activity, false)) {
            mode = 2;
        } else {
            // Fall back to the system flags on API 23+.
            if (sdkVersion >= 23) {
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
                mode = 3;
            }
        }
        return mode;
    }

    /**
     * Uses the same order and return codes as clearStatusBarDarkMode. On API 23+, the fallback
     * replaces all of the decor view's visibility flags with exactly light-status-bar plus
     * layout-fullscreen.
     */
    public int setStatusBarDarkMode(Activity activity) {
        int mode = 1;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (setMiuiStatusBarDarkIcon(activity, true)) {
            mode = 1;
        } else if (setMeizuStatusBarDarkIcon(activity, true)) {
            mode = 2;
        } else {
            // Fall back to the system flags on API 23+.
            if (sdkVersion >= 23) {
                activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                mode = 3;
            } else {
                // CN:不支持. EN:Unsupported.
                mode = 0;
            }
        }
        return mode;
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public boolean isLightColor(int colorRes) {
        // Sums the red, green and blue bytes of the resolved colour and ignores alpha. Example:
        // 0x336699 gives 51+102+153=306, below 384, so it is not light; white gives 765, so it is
        // light.
        int color = context.getResources().getColor(colorRes);
        String hexColor = String.format("%06X", 0xFFFFFF & color);
        int mBgRed = Integer.parseInt(hexColor.substring(0, 2), 16);
        int mBgGreen = Integer.parseInt(hexColor.substring(2, 4), 16);
        int mBgBlue = Integer.parseInt(hexColor.substring(4), 16);
        return mBgRed + mBgGreen + mBgBlue >= 384;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        if (statusBarTranslucent) {
            // Guarded because statusBarTintView is created only when the status bar is
            // translucent; otherwise the method just records the flag.
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int colorRes) {
        if (statusBarTranslucent) {
            // Light backgrounds ask for dark icons, and other backgrounds ask for light ones. The
            // cast holds because context is assigned only once, from the constructor's activity.
            boolean isLight = isLightColor(colorRes);
            int result = isLight ? setStatusBarDarkMode((Activity) context)
                    : clearStatusBarDarkMode((Activity) context);
            // When no mechanism could change the icons (mode 0) and the requested colour is
            // R.color.white, R.color.gray1 is painted instead.
            if (result == 0 && colorRes == R.color.white) {
                colorRes = R.color.gray1;
            }
            statusBarTintView.setBackgroundResource(colorRes);
        }
    }

    /**
     * CN:类管理系统栏配置. EN:Class managers system bar configure
     */
    public static class SystemBarConfig {
        private final boolean hasNavBar;
        private final int actionBarHeight;
        private final int navBarHeight;
        private final int navBarWidth;
        private final int statusBarHeight;
        private final float smallestWidthDp;
        private final boolean portrait;
        private final boolean translucentStatus;
        private final boolean translucentNav;

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeActionBarHeight(Context context) {
            // Resolves the theme's actionBarSize attribute and converts that dimension to pixels
            // using the current display metrics.
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true);
            return TypedValue.complexToDimensionPixelSize(tv.data,
                    context.getResources().getDisplayMetrics());
        }

        private int getDimenByName(Resources res, String name) {
            // Looks up a framework dimension by name and returns 0 when the resource doesn't
            // exist; callers treat that 0 as no bar.
            int resourceId = res.getIdentifier(name, "dimen", "android");
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeNavBarHeight(Context context) {
            Resources res = context.getResources();
            int result = 0;
            // Reads the portrait field, so it must run after portrait is assigned; it returns 0
            // when no navigation bar is visible.
            if (checkNavBarVisible(context)) {
                String key;
                if (portrait) {
                    key = "navigation_bar_height";
                } else {
                    key = "navigation_bar_height_landscape";
                }
                return getDimenByName(res, key);
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeNavBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (checkNavBarVisible(context)) {
                return getDimenByName(res, "navigation_bar_width");
            }
            return result;
        }

        @SuppressLint("NewApi")
        private float computeSmallestWidthDp(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getRealMetrics(metrics);
            // Real metrics include the system bars. Example: 1080x1920 px at density 3.0 gives
            // 360x640 dp, so 360 is returned in either orientation.
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean checkNavBarVisible(Context context) {
            Resources res = context.getResources();
            int id = res.getIdentifier("config_showNavigationBar", "bool",
                    "android");
            // Without the config_showNavigationBar resource, a device with no permanent menu key
            // is taken to have a navigation bar.
            if (id != 0) {
                boolean hasNavigationBar = res.getBoolean(id);
                // The qemu.hw.mainkeys property overrides the resource value.
                if ("1".equals(SystemBarTintManager.mainKeysProperty)) {
                    hasNavigationBar = false;
                } else if ("0".equals(SystemBarTintManager.mainKeysProperty)) {
                    hasNavigationBar = true;
                }
                // Property values other than "1" and "0", including null, leave the resource value
                // in place.
                return hasNavigationBar;
            }
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        public int getNavBarHeight() {
            return navBarHeight;
        }

        public int getNavBarWidth() {
            return navBarWidth;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public boolean hasNavBar() {
            return hasNavBar;
        }

        public boolean isTablet() {
            // True for any portrait configuration or a smallest width of at least 600 dp. Example:
            // a 360 dp phone gives true in portrait and false in landscape, which moves the nav
            // tint from the bottom to the right edge.
            return smallestWidthDp >= 600 || portrait;
        }

        private SystemBarConfig(Activity activity, boolean translucentStatusBar,
                                boolean traslucentNavBar) {
            Resources res = activity.getResources();
            // Assigned first, because computeNavBarHeight reads portrait to choose between the
            // portrait and landscape dimension names.
            portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = computeSmallestWidthDp(activity);
            statusBarHeight = getDimenByName(res, "status_bar_height");
            actionBarHeight = computeActionBarHeight(activity);
            navBarHeight = computeNavBarHeight(activity);
            navBarWidth = computeNavBarWidth(activity);
            // Follows from the height alone: a missing dimension and a hidden bar both give 0, and
            // so false.
            hasNavBar = navBarHeight > 0;
            translucentStatus = translucentStatusBar;
            translucentNav = traslucentNavBar;
        }

    }

}
