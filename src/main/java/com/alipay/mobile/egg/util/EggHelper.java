/*
 * Stores egg config strings in the "com.alipay.mobile.egg" preferences, with every key prefixed by
 * the fixed string from getUserIdForCache, and finds the folder for egg files. The folder is
 * eggconfig/eggconfig under the external root's /alipay/<package>/ path, or under the app cache
 * dir when no external root directory exists, with shallower folders used when a mkdir fails. The
 * resolved path is kept in sEggRootCachePath after the first call. It also checks whether an
 * effect group's time window includes now and whether a path exists.
 */
package com.alipay.mobile.egg.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.beehive.util.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ExternalStorageUtil;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.Date;

public class EggHelper {
    public static int DEFAULT_YEAR = 70;
    public static final int EGG_DEFAULT_DURATION = 5*1000;
    public static final String EGG_CONFIG_FLODER = "eggconfig";
    public static final String EGG_CONFIG_VERSION = "egg_config_version_pb";
    public static final String EGG_CONFIG_NEXT_VERSION = "egg_config_next_version_pb";
    public static final String EGG_CONFIG_LIST = "egg_config_list_pb";
    public static final String TAG = "EggMgr";

    /**
     * Filled on first use by getEmoiCacheFullPath and kept with a trailing separator.
     */
    public static String sEggRootCachePath;

    private static APSharedPreferences getAPSharedPreferences() {
        return  SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), "com.alipay.mobile.egg");
    }

    /**
     * Each write commits at once, under a key such as "CACHE-USERID" followed by
     * "egg_config_version_pb".
     */
    public static void setString(String key, String var) {
        String userId = getUserIdForCache();
        getAPSharedPreferences().putString(userId + key, var);
        getAPSharedPreferences().commit();
    }

    public static String getString(String key) {
        String userId = getUserIdForCache();
        APSharedPreferences preferences = getAPSharedPreferences();
        // A missing key yields "" rather than null.
        return preferences.getString(userId + key, "");
    }

    public static void remove(String key){
        String userId = getUserIdForCache();
        getAPSharedPreferences().remove(userId + key);
        getAPSharedPreferences().commit();
    }

    /**
     * Recreates the cached folder if it was removed after the path was cached, and returns null if
     * anything throws.
     */
    public static String getEggRootFolderPath(){
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(getEmoiCacheFullPath());
            File configFolder = new File(sb.toString());
            if (!configFolder.exists()) {
                configFolder.mkdirs();
            }
            return sb.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("egg", e);
        }
        return null;
    }

    public static String getUserIdForCache()
    {
        return "CACHE-USERID";
    }

    /**
     * Only the first call resolves the folder, so later changes in storage don't alter the
     * returned path.
     */
    public static String getEmoiCacheFullPath()
    {
        if (sEggRootCachePath == null)
        {
            File cacheDir = getEggCacheRootFile();
            if (cacheDir == null) {
                // Used only when getEggCacheRootFile yields null, which happens when getCacheDir
                // returns null.
                cacheDir = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir();
            }
            sEggRootCachePath = cacheDir.getAbsolutePath();
            // Adds the separator so that callers can append file names, turning ".../eggconfig"
            // into ".../eggconfig/".
            if (sEggRootCachePath != null && !sEggRootCachePath.endsWith(File.separator)) {
                sEggRootCachePath += File.separator;
            }
        }
        return sEggRootCachePath;
    }

    /**
     * 存放彩蛋配置的缓存目录
     *
     * @return
     */
    public static File getEggCacheRootFile()
    {
        File cacheDir = getCacheDir(LauncherApplicationAgent.getInstance().getApplicationContext());

        File emoiTopDir = new File(cacheDir, EGG_CONFIG_FLODER);
        if (!emoiTopDir.exists()) {
            // If the outer folder can't be made, the base cache dir is used instead.
            if(!emoiTopDir.mkdir())
                return cacheDir;
        }
        File emotionDir = new File(emoiTopDir, EGG_CONFIG_FLODER);
        if (!emotionDir.exists()) {
            // A failed inner mkdir also falls back to the base cache dir, not to the outer folder.
            if (emotionDir.mkdir()) {
                return emotionDir;
            }
        } else {
            return emotionDir;
        }
        return cacheDir;
    }

    public static File getCacheDir(Context context)
    {
        String externalStoragePath = getExternalStoragePath(context);
        File cacheDir = null;
        // An empty external path, which getExternalStoragePath returns when no root directory is
        // found, selects the internal cache dir.
        if (!TextUtils.isEmpty(externalStoragePath )) {
            cacheDir = new File(externalStoragePath, "/alipay/" + context.getApplicationInfo().packageName
                    + "/");
        } else {
            // internal storage
            cacheDir = context.getCacheDir();
        }
        // The result of mkdirs is ignored, so the returned dir may not exist.
        if (cacheDir != null && !cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * 是否的得到设备的外部存储空间
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isExternalStorageAvailable(Context context) {
        File cacheDir = ExternalStorageUtil.getESRootDir(context);
        if (cacheDir != null && cacheDir.isDirectory()) {
            Logger.w(TAG, "isExternalStorageAvailable, cacheDir=" + cacheDir.getAbsolutePath());
            return true;
        }
        return false;
    }

    public static boolean isAtTime(EggEffectGroup eggEffectGroup) {
        Date start = eggEffectGroup.getStartTime();
        //获取表情生效结束时间
        Date end = eggEffectGroup.getEndTime();
        //获取当前时间
        long current = System.currentTimeMillis();
        // The window is inclusive at both ends, so with start 1000, end 2000 and now 2000 the
        // result is true, and a missing bound means always active.
        if (null != start && null != end) {
            long beforeTime = start.getTime();
            long afterTime = end.getTime();
            return beforeTime <= current && current <= afterTime;
        } else {
            return true;
        }
    }

    public static boolean fileIsExists(String fileRoot){
        try{
            // A null path makes the File constructor throw, which is caught and reported as false.
            File f = new File(fileRoot);
            if(!f.exists()){
                return false;
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String getEggImagePath(String id){
        // The root path ends with a separator, so id "abc" gives "<root>abc.png".
        return getEggRootFolderPath() + id + ".png";
    }

    public static String getExternalStoragePath(Context context) {
        // Returns "" instead of null when there is no usable external root, and getCacheDir tests
        // this with TextUtils.isEmpty.
        String cacheDir = "";
        File dir = ExternalStorageUtil.getESRootDir(context);
        if (dir != null && dir.isDirectory()) {
            Logger.w(TAG, "getExternalStoragePath, cacheDir=" + dir.getAbsolutePath());
            cacheDir = dir.getAbsolutePath();
        }
        return cacheDir;
    }
}
