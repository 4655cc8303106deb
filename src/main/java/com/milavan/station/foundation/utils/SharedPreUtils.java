/*
 * Wraps one private SharedPreferences file behind a process-wide singleton, with typed get and
 * save methods for strings, ints, longs and booleans. Most accessors call initStorage first, which
 * opens the file lazily. The getters that take a default return it when the file could not be
 * opened or the key is empty. Saving a null string removes the key instead of storing it. The
 * company list, its cache time and the version code are also mirrored in fields, and clearStorage
 * resets the company list and its time.
 */
package com.milavan.station.foundation.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

public class SharedPreUtils {
    private static final String TAG = "SharedPreUtils";

    public static final String ENV_FLAG = "env_flag";

    public static final String CACHED_PHONE_HOME_PAGE_BANNER_AND_REPORT_DATA = "cached_phone_br_data";

    public static final String CACHED_PHONE_HOME_PAGE_FUNCTIONLIST_DATA = "cached_phone_main_fl_data";

    public static final String CACHED_IN_PACKAGE_SETTING_CACHE = "cached_in_package_page";
    public static final String CACHED_IN_PACKAGE_SCAN_MODE_FIRST_CLICK_OPEN = "cached_in_package_scan_mode_first_click_open";
    public static final String CACHED_IN_PACKAGE_SCAN_MODE_FIRST_CLICK_CLOSE = "cached_in_package_scan_mode_first_click_close";
    public static final String CACHED_IN_PACKAGE_SCAN_MODE_CONTINUOUS = "cached_in_package_scan_mode_continuous";
    public static final String CACHED_MAIN_PAGE_DATA="cached_mainpage_data";

    /**
     * 是否开启【新邮件安全通知 功能】的配置开关
     */
    public final static String NEW_MAIL_SECURITY_TASK = "NEW_MAIL_SECURITY_TASK";


    public static final String OPEN_SCREEN_LIST="open_screen_list";
    public static final String OPEN_SCREEN_CURRENT="open_screen_current";

    public static final String CACHED_COMPANY_LIST = "cached_company_list";
    public static final String CACHED_COMPANY_LIST_TIME = "cached_company_list_time";

    public static final String CACHED_SEARCH_HISTORY_DATA="cached_search_history_data";

    public static final String USE_KEYBOARD_WITH_MIC = "use_keyboard_with_mic";

    public static final String CACHED_OCR_GUIDE_FLAG = "cached_ocr_guide_flag";

    public static final String CACHED_AGOO_PUSH_FLAG = "cached_agoo_push_flag";
    public static final String ON = "on";
    public static final String OFF = "off";

    /**
     * Name of the single preferences file that initStorage opens, so all keys above share one
     * file.
     */
    private static final String USER_DATA = "userdata";

    public static final String PACKAGE_DETAIL_URL = "package_detail_url";

    public static final String LOGIN_TYPE_CACHE ="station_login_type_cache_key";

    public static final String CACHED_COMPLAIN_CONFIG = "cached_complain_config";

    /**
     * 当前端状态的上报模式
     *
     */
    public static final String CURRENT_LIGHT_BAR_CHECK_IN_MODE = "current_light_bar_check_in_mode";

    /**
     * 当前记录的包裹双击提示标识
     */
    public static final String CURRENT_DO_NOT_SHOW_DOUBLE_CHECK_FOR_LARGE_PACKAGE =
            "do_not_show_double_check_for_large_package";

    /**
     * 大包裹是否展示过引导页
     */
    public static final String HAS_SHOWN_GUIDE_FOR_LARGE_PACKAGE = "has_shown_guide_for_large_package";

    /**
     * ai第一阶段
     */
    public static final String HAS_SHOWN_GUIDE_FOR_AI_FIRST_PHASE = "has_shown_guide_for_ai_first_phase";

    /**
     * ai第二阶段
     */
    public static final String HAS_SHOWN_GUIDE_FOR_AI_SECOND_PHASE = "has_shown_guide_for_ai_second_phase";

    public static final String HAS_AUTHORIZE_ALERT="HAS_AUTHORIZE_ALERT";

    /**
     * Set once by initStorage and reused afterwards; if it stays null, getters return their
     * defaults and saves do nothing.
     */
    private SharedPreferences storage;

    /**
     * In-memory copy of the company list; getCompanyList reads storage only while this is empty.
     */
    @Nullable
    private String companyList;

    private final Context mContext;

    /**
     * Last version code read or written; its initial 0 is only returned when storage cannot be
     * opened.
     */
    private int versionCode;

    private long companyListCachedTime;


    private static SharedPreUtils instance;

    /**
     * Keeps the application context so the singleton does not hold on to whichever short-lived
     * context first called getInstance.
     */
    private SharedPreUtils(Context context) {
        this.mContext = context.getApplicationContext();

        initStorage();
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from building two instances. Only the first
     * call's context is used; later calls ignore it.
     */
    public static SharedPreUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreUtils.class) {
                if (instance == null) {
                    instance = new SharedPreUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null list goes through saveStorage, which removes its key, while the time is written as 0
     * instead of removed, so getCompanyListCachedTime reads 0 either way.
     */
    public void clearStorage() {
        setCompanyList(null);
        setCompanyListCachedTime(0);
    }

    @NonNull
    public String decrypt(@NonNull String str) {
        return str;
    }

    /**
     * 获取boolean平台信息
     *
     * @param key 键名
     * @return boolean值
     */
    public boolean getBooleanStorage(String key, boolean def) {
        // A call with a primitive default such as false resolves to this overload, not the Boolean
        // one further down.
        initStorage();
        if (storage == null || TextUtils.isEmpty(key)) {
            return def;
        }
        return storage.getBoolean(key, def);
    }

    /**
     * Parses the stored string into clazz with fastjson; a missing or empty value and any parse
     * error all give null. It does not call initStorage itself, so storage must already have been
     * opened.
     */
    public <T> T getCachedObject(String key, Class<T> clazz) {
        String jsonResult = storage.getString(key, "");
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }
        try {
            return JSON.parseObject(jsonResult, clazz);
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Nullable
    public String getCompanyList() {
        initStorage();
        // After the first successful read or setCompanyList, later calls return the field without
        // touching storage.
        if (TextUtils.isEmpty(companyList) && null != storage) {
            String companyList = storage.getString(CACHED_COMPANY_LIST, "");
            // A missing or empty stored list returns null and leaves the field as it was.
            if (TextUtils.isEmpty(companyList)) {
                return null;
            } else {
                this.companyList = companyList;
            }
        }
        return companyList;
    }

    public long getCompanyListCachedTime() {
        initStorage();
        // Rereads the stored time on every call, defaulting to 0 when none is saved, and refreshes
        // the field with it.
        if (null != storage) {
            companyListCachedTime = storage.getLong(CACHED_COMPANY_LIST_TIME,0);
        }
        return companyListCachedTime;
    }

    @Nullable
    public String getEnvFlag() {
        initStorage();
        if(null != storage) {
          String mtopEnv = storage.getString(ENV_FLAG,null);
          // An empty stored flag counts as missing, so callers see either null or a non-empty
          // value.
          if(TextUtils.isEmpty(mtopEnv)) {
              return null;
          }
          return mtopEnv;
        }
        return null;
    }

    /**
     * 获取键对应的值int
     *
     * @param key 键名
     * @return 不存在返回默认值
     */
    public int getIntegerStorage(String key, int def) {
        initStorage();
        if (storage == null || TextUtils.isEmpty(key)) {
            return def;
        }
        return storage.getInt(key, def);
    }


    /**
     * 获取键对应的值long
     *
     * @param key 键名
     * @return 不存在返回默认值
     */
    public long getLongStorage(String key, long def) {
        initStorage();
        if (storage == null || TextUtils.isEmpty(key)) {
            return def;
        }
        return storage.getLong(key, def);
    }


    /**
     * 取得存储的数据信息, 默认值也请在本地定义
     *
     * @param key      键值
     * @param defValue 默认值
     * @return 键对应的值
     */
    @Nullable
    public String getStorage(String key, String defValue) {
        initStorage();
        if (storage == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        return storage.getString(key, defValue);
    }

    public int getVersionCode() {
        initStorage();
        if (null != storage) {
            // -1 marks that no version code has been saved yet, as distinct from any stored value.
            versionCode = storage.getInt(VERSION_CODE,-1);
        }
        return versionCode;
    }

    public void initStorage() {
        // Opens the file only on the first call that has a context; later calls do nothing.
        if (null != mContext && null == storage) {
            storage = mContext.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        }
    }


    /**
     * 删除存储
     *
     * @param key 键名
     */
    public void removeStorage(String key) {
        initStorage();
        if (storage != null) {
            // apply writes to disk in the background, but the removal is visible to readers of
            // this SharedPreferences at once.
            SharedPreferences.Editor ed = storage.edit();
            ed.remove(key);
            ed.apply();
        }
    }

    /**
     * 存储数据
     *
     * @param key   存储键名
     * @param value 存储值
     */
    @SuppressLint("NewApi")
    public void saveStorage(String key, @Nullable String value) {
        initStorage();
        if (storage == null) {
            return;
        }
        // A later getStorage on this key then returns the caller's default.
        if (null == value) {
            removeStorage(key);
            return;
        }
        SharedPreferences.Editor ed = storage.edit();
        ed.putString(key, value);
        ed.apply();
    }

    public void setCompanyList(String companyList) {
        this.companyList = companyList;
        saveStorage(CACHED_COMPANY_LIST, companyList);
    }

    public void setCompanyListCachedTime(long time) {
        this.companyListCachedTime = time;
        // Resolves to the long overload, matching the getLong read in getCompanyListCachedTime.
        saveStorage(CACHED_COMPANY_LIST_TIME, time);
    }

    public void setEnvFlag(String zcodeFlag) {
        saveStorage(ENV_FLAG,zcodeFlag);
    }

    public static final String VERSION_CODE= "version_code";

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        // Resolves to the int overload, matching the getInt read in getVersionCode.
        saveStorage(VERSION_CODE,versionCode);
    }

    /**
     * Boxed variant. A null def is unboxed for getBoolean before the call, which throws a
     * NullPointerException that is caught, so with the file open and a non-empty key,
     * getBooleanStorage("k", (Boolean) null) returns null even when k holds a stored value.
     */
    public Boolean getBooleanStorage(String key, Boolean def) {
        initStorage();
        if(storage == null || TextUtils.isEmpty(key)) {
            return def;
        }

        try {
            return storage.getBoolean(key, def);
        }catch (NullPointerException exception) {
            return def;
        }

    }

    /**
     * 存储数据
     *
     * @param key   存储键名
     * @param value 存储值
     */
    @SuppressLint("NewApi")
    public void saveStorage(String key, int value) {
        initStorage();
        if (storage == null) {
            return;
        }
        SharedPreferences.Editor ed = storage.edit();
        ed.putInt(key, value);
        ed.apply();
    }

    /**
     * 存储数据
     *
     * @param key   存储键名
     * @param value 存储值
     */
    @SuppressLint("NewApi")
    public void saveStorage(String key, long value) {
        initStorage();
        if (storage == null) {
            return;
        }
        SharedPreferences.Editor ed = storage.edit();
        ed.putLong(key, value);
        ed.apply();
    }

    /**
     * 存储数据
     *
     * @param key   存储键名
     * @param value 存储值
     */
    @SuppressLint("NewApi")
    public void saveStorage(String key, boolean value) {
        initStorage();
        if (storage == null) {
            return;
        }
        SharedPreferences.Editor ed = storage.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }


}
