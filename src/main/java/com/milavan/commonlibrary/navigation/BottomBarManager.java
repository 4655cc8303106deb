/*
 * Keeps one process-wide static list of BottomBarItem tabs, built lazily on first access. init
 * chooses the source in this order: tabs passed in by the caller, then the theme's bottom-bar
 * config through buildTabsFromJson, then the bundled tabbar_config.json through loadDefaultTabs.
 * Both producers yield ImageTask lists, which applyTabs converts into items. getItems and
 * indexOfTab call ensureInitialized first, so whichever of them or init runs first fixes the list
 * until initialized is cleared. getNavBgImage separately reads the navigation background image
 * from the raw theme info and caches it.
 */
package com.milavan.commonlibrary.navigation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.commonlibrary.base.CommonLibraryApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ImageTask;
import app.util.JsonBundleUtils;
import app.util.TabConfig;
import app.util.ThemeManager;

// CN:导航条. EN:Navigation bar manager.
public class BottomBarManager {

    /**
     * Public and mutable; once it is true, init ignores its argument, so clearing it is the only
     * way to rebuild the list.
     */
    public static boolean initialized = false;

    private static ArrayList<BottomBarItem> items = new ArrayList<>();

    /**
     * Set to true only by buildTabsFromJson after all four theme sections are read; nothing here
     * sets it back to false.
     */
    public static boolean fromJson = false;

    private static void addItem(BottomBarItem item){
        items.add(item);
    }

    /**
     * Default navigation bar items from the bundled tab bar config.
     */
    private static ArrayList<ImageTask> loadDefaultTabs() {
        ArrayList<ImageTask> defaultTabs = new ArrayList<ImageTask>();
        String defaultConfig = JsonBundleUtils.readAssetText("tabbar_config.json");
        List<TabConfig> tabs = JSON.parseArray(defaultConfig, TabConfig.class);
        for (TabConfig tabConfig : tabs) {
            // Color.parseColor throws IllegalArgumentException for a colour string it can't parse.
            // Nothing here catches that, so the exception propagates out of init and initialized
            // stays false.
            defaultTabs.add(new ImageTask(
                    tabConfig.title,
                    tabConfig.url,
                    toStringList(tabConfig.icon1, tabConfig.icon2),
                    toStringList(tabConfig.selectedIcon1, tabConfig.selectedIcon2),
                    toIntList(Color.parseColor(tabConfig.color1), Color.parseColor(tabConfig.color2))
            ).setTitle(tabConfig.activityClass));
        }
        return defaultTabs;
    }

    private static void applyTabs(ArrayList<ImageTask> tabs) {
        // A null list leaves the current items untouched, but init still marks itself initialized
        // afterwards.
        if (tabs == null) {
            return;
        }

        // Clearing first makes this a replacement rather than an append, and the order of items
        // follows the order of the input list.
        items.clear();
        for (int i = 0; i < tabs.size(); ++i) {
            BottomBarItem.Builder builder = new BottomBarItem.Builder();
            // Each ImageTask must expose at least two tags, two labels and indexes for slots 0 and
            // 1, or get() fails. INDEX_NORMAL and INDEX_SELECTED keep the colour pair aligned with
            // the slots BottomBarItem's getters read.
            builder
                    .icons(new Object[]{
                            tabs.get(i).getTags().get(0),
                            tabs.get(i).getTags().get(1)
                    })
                    .activityClass(tabs.get(i).getName())
                    .url(tabs.get(i).getPath())
                    .order(tabs.get(i).getMode())
                    .visible(tabs.get(i).isReady())
                    .colors(new int[]{
                            tabs.get(i).getIndexes().get(BottomBarItem.INDEX_NORMAL),
                            tabs.get(i).getIndexes().get(BottomBarItem.INDEX_SELECTED)
                    })
                    .title(tabs.get(i).getTitle())
                    .selectedIcons(new Object[]{
                            tabs.get(i).getLabels().get(0),
                            tabs.get(i).getLabels().get(1)
                    });
            addItem(builder.build());
        }
    }

    // Build the navigation bar tabs from the theme config.
    private static ArrayList<ImageTask> buildTabsFromJson(Context context, JSONObject config) {
        // Tabs are added in a fixed order: homepage, package, station, then my-center. Each tab is
        // built from its own config section through ThemeManager's icon, background and
        // text-colour helpers.
        ArrayList<ImageTask> defaultTabs = new ArrayList<ImageTask>();
        new StringBuilder().append("buildThemeData call : bottombar config ").append(config.toString());
        try {
            // getJSONObject throws when a key is absent rather than returning null. The first
            // missing section therefore jumps to the catch, which falls back to the bundled
            // default tabs, and fromJson stays false.
            if(config.getJSONObject("bottombar_homepage")!=null) {
                JSONObject homepage = config.getJSONObject("bottombar_homepage");
                new StringBuilder().append("homepage json  : ").append(homepage.toString());
                defaultTabs.add(new ImageTask("首页", "http://home.example/main",
                        ThemeManager.getIconImages(homepage),
                        ThemeManager.getBackgroundImages(homepage),
                        ThemeManager.getTextColors(homepage)).setTitle("com.milavan.wireless.homepage.presentation.view.activity.HomepageActivity"));
            }

            if(config.getJSONObject("bottombar_package")!=null){
                JSONObject sendpackage = config.getJSONObject("bottombar_package");
                defaultTabs.add(new ImageTask("寄件", "guoguo://go/sendpackage",
                        ThemeManager.getIconImages(sendpackage),
                        ThemeManager.getBackgroundImages(sendpackage),
                        ThemeManager.getTextColors(sendpackage)).setTitle("com.milavan.wireless.mvp.activities.SendPackagePortalActivity"));
            }

            if(config.getJSONObject("bottombar_station")!=null){
                JSONObject station = config.getJSONObject("bottombar_station");
                defaultTabs.add(new ImageTask("驿站", "guoguo://go/stationHome",
                        ThemeManager.getIconImages(station),
                        ThemeManager.getBackgroundImages(station),
                        ThemeManager.getTextColors(station)).setTitle("com.milavan.cainiaostation.activitys.StationActivity"));
            }

            if(config.getJSONObject("bottombar_my_center")!=null){
                JSONObject mycenter = config.getJSONObject("bottombar_my_center");
                defaultTabs.add(new ImageTask("我", "guoguo://go/personal",
                        ThemeManager.getIconImages(mycenter),
                        ThemeManager.getBackgroundImages(mycenter),
                        ThemeManager.getTextColors(mycenter)).setTitle("com.milavan.wireless.personal.PersonalCenterActivity"));
            }

            // Reached only when every section exists, so a successful JSON build always yields
            // four tabs.
            fromJson = true;
        }catch (JSONException e){
            e.printStackTrace();
            // Any tabs already added are discarded, and the caller gets the bundled defaults
            // instead.
            return loadDefaultTabs();
        }
        return defaultTabs;

    }

    public static int indexOfTab(String title) {
        ensureInitialized();
        for (int i = 0; i < items.size(); ++i) {
            // Calls equals on each item's title, so every item needs a non-null title; the method
            // returns -1 when no title matches.
            if (items.get(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public static ArrayList<BottomBarItem> getItems() {
        ensureInitialized();
        // Returns the live static list rather than a copy, so a caller's changes are seen by every
        // later reader.
        return items;
    }

    public static void ensureInitialized() {
        init(null);
    }

    /**
     * Synchronized so that concurrent first callers build the list only once; the check of
     * initialized and its setting both happen inside the lock.
     */
    public synchronized static void init(ArrayList<ImageTask> tabs) {
        if (!initialized) {

            if (tabs == null) {

                // With no caller-supplied tabs, the application singleton supplies the context for
                // ThemeManager, and a null config selects the bundled defaults directly.
                Context application = CommonLibraryApplication.instance();

                JSONObject config = ThemeManager.getInstance(application).getBottomBarConfig();
                if (config != null) {
                    tabs = buildTabsFromJson(application, config);
                } else {
                    tabs = loadDefaultTabs();
                }

            }
            applyTabs(tabs);
            initialized = true;

        }
    }


    /**
     * Cache for getNavBgImage. An empty value counts as not yet loaded, so an empty result is
     * looked up again on every call.
     */
    public static String sNavBgImage = "";

    public static String getNavBgImage() {
        if (!TextUtils.isEmpty(sNavBgImage)) {
            return sNavBgImage;
        }
        // Without a bottom-bar config, no background is looked up and nothing is cached.
        if(ThemeManager.getInstance(CommonLibraryApplication.instance()).getBottomBarConfig()==null){
            return "";
        }

        try {

            String configStr = ThemeManager.getInstance(CommonLibraryApplication.instance()).getRawThemeInfo();
            new StringBuilder().append("getNavBg call : ").append(configStr);
            JSONObject navBgObject = new JSONObject(configStr);
            // A missing bottombar_navbg section makes getJSONObject throw, and so does unparsable
            // theme text. Either failure lands in the catch, which returns an empty string and
            // leaves the cache empty.
            if (navBgObject.getJSONObject("bottombar_navbg") != null) {
                sNavBgImage = ThemeManager.getBackgroundImage(navBgObject.getJSONObject("bottombar_navbg"));
                new StringBuilder().append("sNavBgImage = ").append(sNavBgImage);
            }
            return sNavBgImage;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies the varargs into a list sized to the argument count; loadDefaultTabs uses it to build
     * the two-entry lists it passes to ImageTask.
     */
    private static ArrayList<Integer> toIntList(Integer... array) {
        ArrayList<Integer> list = new ArrayList<>(array.length);
        for (Integer item : array) {
            list.add(item);
        }
        return list;
    }

    private static ArrayList<String> toStringList(String... array) {
        ArrayList<String> list = new ArrayList<>(array.length);
        for (String item : array) {
            list.add(item);
        }
        return list;
    }

}
