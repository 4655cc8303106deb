/*
 * Decides whether a downloaded theme is active and reads its bottom-bar settings. A process-wide
 * singleton holds an app Context, a SharedPreferences file and a theme folder under the app files
 * directory. Static helpers turn bottom-bar JSON entries into file paths under that folder, colors
 * and drawables. isThemeActive checks the cached theme info's version and time window against the
 * locally stored version.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.commonlibrary.base.CommonLibraryApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ThemeManager {

    /**
     * *********************************************************************************************
     * 常量区
     * *********************************************************************************************
     */

    public static final String DEFAULT_THEME_INFO= "{\"version\":\"1\",\"url\":\"http://download.cdn.example/freedom/28200/compress/theme.zip\",\"startTime\":\"2015-10-28 00:00:00\",\"endTime\":\"2015-11-20 23:59:59\"}";

    /**
     * *********************************************************************************************
     * 成员变量区
     * *********************************************************************************************
     */


    private static ThemeManager instance = null;
    private SharedPreferences preferences;
    public static final String GUOGU_THEME_INFO_KEY = "guoguo_theme_info_key";
    public static final String THEME_INfO = "theme_info";
    public static final String THEME_VERSION = "theme_version";

    private static Context appContext = null;
    /**
     * Stays empty until the first getInstance, so static path helpers called before that return
     * bare relative names.
     */
    private static String themeDir = "";

    /**
     * *********************************************************************************************
     * 功能方法
     * *********************************************************************************************
     */

    private ThemeManager(Context applicationContext) {
        // These static fields are written only here, so the first context given to getInstance is
        // kept for the process.
        appContext = applicationContext;
        themeDir = appContext.getFilesDir().getAbsolutePath()+"/theme/";
        initPreferences();
    }

    /**
     * synchronized so two threads calling first at once still share one instance; context
     * arguments after the first are ignored.
     */
    public static final synchronized ThemeManager getInstance(Context context) {

        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    private void initPreferences() {
        // Opens the private "userdata" preferences once and reuses them on later calls.
        if (appContext != null && preferences == null) {
            preferences = appContext.getSharedPreferences("userdata",
                    Context.MODE_PRIVATE);
        }
    }

    //获取当前缓存里面的皮肤信息
    public String getCachedThemeInfo () {
        initPreferences();
        // Falls back to DEFAULT_THEME_INFO when nothing is cached or preferences are unavailable.
        return preferences != null ?
                preferences.getString(GUOGU_THEME_INFO_KEY, DEFAULT_THEME_INFO) : DEFAULT_THEME_INFO;
    }


    public String getRawThemeInfo() {
        initPreferences();
        // Returns an empty string when no theme info is stored.
        return preferences.getString(THEME_INfO, "");
    }

    //获取当前主题版本号
    public int getThemeVersion() {
        initPreferences();
        return preferences.getInt(THEME_VERSION,0);
    }


    //获取主题内底部栏配置
    public JSONObject getBottomBarConfig() {
        // Returns the "bottombar" object only when the theme is active and the stored info holds a
        // non-empty one; otherwise null.
        if (getInstance(CommonLibraryApplication.instance()).isThemeActive()) {
            String bootomBarInfoStr = getInstance(CommonLibraryApplication.instance())
                    .getRawThemeInfo();
            if (!TextUtils.isEmpty(bootomBarInfoStr)) {
                // Bad JSON or a missing "bottombar" key throws, is printed and ends in null.
                try {
                    JSONObject bottombarItems = new JSONObject(bootomBarInfoStr).
                            getJSONObject("bottombar");
                    if (bottombarItems != null && bottombarItems.length() > 0) {
                        return bottombarItems;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    //返回主题内底部按钮信息
    //依次是normal&selected
    public static ArrayList<String> getIconImages(JSONObject item) {
        // Holds two entries, normal then selected, each prefixed with the theme folder; e.g.
        // img_normal "a.png" becomes themeDir + "a.png". If either key is missing the result is
        // null, never a partial list.
        ArrayList<String> iconImages = new ArrayList<String>();
        try {
            iconImages.add(themeDir+item.getString("img_normal"));
            iconImages.add(themeDir+item.getString("img_selected"));
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
        }
        return iconImages;
    }

    //返回主题内底部按钮背景信息
    //依次是normal&selected
    public static ArrayList<String> getBackgroundImages(JSONObject backgroundImages) {
        ArrayList<String> iconImages = new ArrayList<String>();
        try {
            iconImages.add(themeDir+backgroundImages.getString("bg_normal"));
            iconImages.add(themeDir+backgroundImages.getString("bg_selected"));
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
        }
        return iconImages;
    }

    //根据path加载drawable
    public static  Drawable loadDrawable(String path) {
        try {
            File localFile = new File(path);
            if (!localFile.exists()) {

            }
            // BitmapFactory.decodeFile returns null rather than throwing when the file cannot be
            // decoded.
            Bitmap localBitmap = BitmapFactory.decodeFile(path);
            return new BitmapDrawable(localBitmap);
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
    }

    public static String getBackgroundImage(JSONObject backgroundImage) {

        try {
            // Returns null when background_img is missing.
            return themeDir +backgroundImage.getString("background_img");
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
        }
    }

    //获取字体颜色
    public static ArrayList<Integer> getTextColors(JSONObject textColors) {
        ArrayList<Integer> iconImages = new ArrayList<Integer>();
        try {
            // Color.parseColor takes strings such as "#RRGGBB"; a bad value or missing key throws,
            // so null is returned instead of a partial list.
            iconImages.add(Color.parseColor(textColors.getString("text_color_normal")));
            iconImages.add(Color.parseColor(textColors.getString("text_color_selected")));
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
        }
        return iconImages;
    }

    //是否处于启用主题期
    public boolean isThemeActive() {
        // The cached info passes through UrlConfig.getOrangeConfig and ThemeStore before parsing;
        // an empty result means no active theme.
        String orangeConfig = getCachedThemeInfo();
        String themeInfoStr = UrlConfig.getOrangeConfig(orangeConfig);
        String themeStr = ThemeStore.getDefault().load(themeInfoStr);
        if (TextUtils.isEmpty(themeStr)) {
            return false;
        }
        HashMap themeInfo = JSON.parseObject(themeStr, HashMap.class);
        int themeVersion = 0;
        // A missing or empty version counts as 0; a non-numeric one throws NumberFormatException
        // out of this method.
        if (TextUtils.isEmpty((CharSequence) themeInfo.get("version"))) {
            themeVersion = 0;
        } else {
            themeVersion = Integer.parseInt((String) themeInfo.get("version"));
        }
        String startTime = (String) themeInfo.get("startTime");
        String endTime = (String) themeInfo.get("endTime");
        // Both time bounds are required; if either is missing the theme is inactive.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        int localversion = getThemeVersion();
        //判断当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate  = sdf.parse(startTime);
            Date endDate  = sdf.parse(endTime);
            Date currentDate = new Date(System.currentTimeMillis());
            // Active only when the stored local version equals the theme version and now lies
            // strictly between start and end; e.g. theme version 2 with local version 1 stays
            // inactive even inside its window.
            if(themeVersion==localversion && currentDate.getTime()>startDate.getTime() && currentDate.getTime() <endDate.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            // An unparsable time is printed and treated as inactive.
            e.printStackTrace();
        }
        return false;
    }
}
