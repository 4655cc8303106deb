/*
 * Wraps one private SharedPreferences file, named by USER_DATA, behind a process-wide singleton
 * that holds the application context. Most accessors first call initStorage, which opens the file
 * lazily and leaves storage null when there is no context; in that case reads return their
 * defaults and writes are dropped. Typed getters read straight from the file on each call, while
 * the company list is kept in a field once loaded and served from memory after that. Writes go
 * through the saveStorage overloads, where a null string removes the key, and the device DTOs are
 * flattened into JSON strings before they are saved.
 */
package com.milavan.station.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.constants.IotStorageKeys;
import com.milavan.station.mtop.business.datamodel.IotDeviceDTO;
import com.milavan.station.mtop.business.datamodel.MqttDeviceDTO;

/**
 * save & read storage of current user
 */

public class SharedPreUtils {

    private static final String TAG = "SharedPreUtils";

    /**
     * Created once by getInstance and shared by every caller for the life of the process.
     */
    private static SharedPreUtils instance = null;

    /**
     * Taken from getApplicationContext(), so the singleton keeps the application rather than
     * whichever Activity or Service first asked for it.
     */
    private final Context mContext;

    /**
     * Stays null until initStorage runs with a non-null context; every read and write below checks
     * it before use.
     */
    private SharedPreferences storage;

    private static final String USER_DATA = "userdata";

    public static final String CACHED_COMPANY_LIST = "cached_company_list";

    public static final String CACHED_COMPANY_LIST_TIME = "cached_company_list_time";

    public static final String CACHED_SAAS_PHONE_HOME_PAGE_CACHE = "cached_saas_phone_home_page";

    public static final String CACHED_PHONE_HOME_PAGE_BANNER_AND_REPORT_DATA = "cached_phone_br_data";

    public static final String CACHED_PHONE_HOME_PAGE_FUNCTIONLIST_DATA = "cached_phone_main_fl_data";

    public static final String CACHED_IN_PACKAGE_SETTING_CACHE = "cached_in_package_page";

    public static final String CACHED_MAIN_PAGE_DATA = "cached_mainpage_data";

    public static final String CACHED_OCR_GUIDE_FLAG = "cached_ocr_guide_flag";

    public static final String LOGIN_TYPE_CACHE = "station_login_type_cache_key";

    public static final String CACHED_COMPLAIN_CONFIG = "cached_complain_config";

    public static final String CACHED_AGOO_PUSH_FLAG = "cached_agoo_push_flag";

    public static final String OPEN_SCREEN_LIST = "open_screen_list";
    public static final String OPEN_SCREEN_CURRENT = "open_screen_current";

    public static final String IS_TRANSFORM_RIGHT = "is_transform_right";

    public static final String IN_PACKAGE_CONTINUOUS_MODE = "in_package_continuous_mode";

    public static final String ON = "on";

    public static final String OFF = "off";

    public static final String ISFIRST = "isFirst";

    public static final String ENV_FLAG = "env_flag";

    public static final String VERSION_CODE = "version_code";

    public static final String APP_VERSION = "app_version";

    public static final String FIRST_FACE_AUTH = "first_face_auth";

    public static final String HAS_AUTHORIZE_ALERT = "HAS_AUTHORIZE_ALERT";

    public static final String NEW_MAIL_SECURITY_TASK = "NEW_MAIL_SECURITY_TASK";


    /**
     * In-memory copy of the CACHED_COMPANY_LIST entry; null or empty means it has not been loaded
     * yet, and setCompanyList updates it together with the file.
     */
    @Nullable
    private String companyList;

    /**
     * Holds the value last read or written, but getCompanyListCachedTime reloads it from the file
     * whenever storage is available.
     */
    private long companyListCachedTime;

    /**
     * Same pattern as companyListCachedTime: the getter overwrites it from the file, so it only
     * matters while storage is null.
     */
    private int versionCode;

    private SharedPreUtils(Context context) {
        mContext = context.getApplicationContext();
        initStorage();
    }

    /**
     * The context from the first call builds the instance and later contexts are ignored; the
     * second null check inside the lock stops two threads racing on the first call from both
     * constructing one.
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
     * setCompanyList(null) takes the null path in saveStorage and removes the list key, while the
     * time is written as 0 rather than removed; getCompanyListCachedTime reads 0 either way.
     */
    public void clearStorage() {
        setCompanyList(null);
        setCompanyListCachedTime(0);
    }

    /**
     * Idempotent: once storage is open, later calls do nothing, which is why every accessor can
     * call it first.
     */
    public void initStorage(){
        if (mContext == null) {
            return;
        }

        if (storage == null) {
            storage = mContext.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        }
    }

    public int getVersionCode() {
        initStorage();
        if (storage != null) {
            // Returns -1 when no version code has been saved; if storage is null the field's last
            // value (0 before any set) comes back instead.
            versionCode = storage.getInt(VERSION_CODE, -1);
        }

        return versionCode;
    }

    @Nullable
    public String getEnvFlag() {
        initStorage();
        if (storage != null) {
            String envFlag = storage.getString(ENV_FLAG, null);
            // An empty stored string is treated as absent, so both cases return null.
            if (TextUtils.isEmpty(envFlag)) {
                return null;
            }
            final String envLabel = "MTOP 环境:" + envFlag;
            return envFlag;
        }
        return null;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        saveStorage(VERSION_CODE, versionCode);
    }

    public void setEnvFlag(String flag) {
        saveStorage(ENV_FLAG, flag);
    }

    @Nullable
    public String getAgooPushFlag() {
        initStorage();
        if (storage != null) {
            String cachedFlag = storage.getString(CACHED_AGOO_PUSH_FLAG, null);
            if (TextUtils.isEmpty(cachedFlag)) {
                return null;
            }
            return cachedFlag;
        }
        return null;
    }

    public void setAgooPushFlag(String flag) {
        saveStorage(CACHED_AGOO_PUSH_FLAG, flag);
    }

    @Nullable
    public String getCompanyList() {
        initStorage();
        // Only an empty field triggers a file read. For example, setCompanyList("") stores "" in
        // both places; the next get sees an empty field, reads "" from the file, and returns null
        // without caching it.
        if (TextUtils.isEmpty(companyList)) {
            if (storage != null) {
                String cachedCompanyList = storage.getString(CACHED_COMPANY_LIST, "");
                if (TextUtils.isEmpty(cachedCompanyList)) {
                    return null;
                }
                // Cached here, so later calls skip the file until setCompanyList replaces the
                // field.
                companyList = cachedCompanyList;
            }
        }
        return companyList;
    }

    public void setCompanyList(String companyList) {
        this.companyList = companyList;
        saveStorage(CACHED_COMPANY_LIST, companyList);
    }

    public long getCompanyListCachedTime() {
        initStorage();
        if (storage != null) {
            // Defaults to 0 when nothing has been saved, the same value clearStorage writes.
            companyListCachedTime = storage.getLong(CACHED_COMPANY_LIST_TIME, 0);
        }
        return companyListCachedTime;
    }

    public void setCompanyListCachedTime(long companyListCachedTime) {
        this.companyListCachedTime = companyListCachedTime;
        saveStorage(CACHED_COMPANY_LIST_TIME, companyListCachedTime);
    }

    @Nullable
    public String getStorage(String key, String defaultValue) {
        initStorage();
        // A null or empty key never reaches the file; the caller's default is returned as is.
        if (storage != null && !TextUtils.isEmpty(key)) {
            return storage.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public int getIntegerStorage(String key, int defaultValue) {
        initStorage();
        if (storage != null && !TextUtils.isEmpty(key)) {
            return storage.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLongStorage(String key, long defaultValue) {
        initStorage();
        if (storage != null && !TextUtils.isEmpty(key)) {
            return storage.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean getBooleanStorage(String key, boolean defaultValue) {
        initStorage();
        if (storage != null && !TextUtils.isEmpty(key)) {
            return storage.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 保存设备信息
     */
    public void setIotDevicesMsg(IotDeviceDTO reportDeviceInfoDTO){
        // The fields are serialised under these exact JSON names; whatever reads the
        // IotStorageKeys.IOT_DEVICE_MSG entry must use the same names.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productKey", reportDeviceInfoDTO.getProductKey());
        jsonObject.put("deviceName", reportDeviceInfoDTO.getDeviceName());
        jsonObject.put("deviceSecret", reportDeviceInfoDTO.getDeviceSecret());
        jsonObject.put("topic", reportDeviceInfoDTO.getTopic());
        // The whole device record is saved as one JSON string under a single key, so all four
        // fields are replaced together on every call.
        String station = jsonObject.toJSONString();
        saveStorage(IotStorageKeys.IOT_DEVICE_MSG, station);
    }

    /**
     * 保存设备信息
     */
    public void setMqttDeviceMsg(MqttDeviceDTO mqttDeviceDTO){
        // The fields are serialised under these exact JSON names, with hasBind as a boolean;
        // whatever reads the IotStorageKeys.MQTT_DEVICE_MSG entry must use the same names.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mqttProductKey", mqttDeviceDTO.getMqttProductKey());
        jsonObject.put("mqttName", mqttDeviceDTO.getMqttName());
        jsonObject.put("mqttSecret", mqttDeviceDTO.getMqttSecret());
        // hasBind goes in as a JSON boolean, while the other five values are put in as their
        // getters return them.
        jsonObject.put("hasBind",mqttDeviceDTO.isHasBind());
        jsonObject.put("channel",mqttDeviceDTO.getChannel());
        jsonObject.put("stationId",mqttDeviceDTO.getStationId());
        String station = jsonObject.toJSONString();
        saveStorage(IotStorageKeys.MQTT_DEVICE_MSG, station);
    }


    @SuppressLint("NewApi")
    public void saveStorage(String key, String value) {
        initStorage();
        if (storage != null) {
            // A null value removes the key rather than storing null, so a later getString on it
            // returns the caller's default.
            if(value == null) {
                removeStorage(key);
                return;
            }

            SharedPreferences.Editor editor = storage.edit();
            editor.putString(key, value);
            // apply() writes to disk in the background without returning a result, while commit()
            // writes synchronously; apply only exists from API level 9, hence the branch and the
            // NewApi suppression.
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * Same write path as the String overload, with no null case because the value is a primitive.
     */
    @SuppressLint("NewApi")
    public void saveStorage(String key, int value) {
        initStorage();
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.putInt(key, value);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, long value) {
        initStorage();
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.putLong(key, value);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    @SuppressLint("NewApi")
    public void saveStorage(String key, boolean value) {
        initStorage();

        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.putBoolean(key, value);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * Always uses apply(), with no API-level branch, unlike the saveStorage overloads.
     */
    public void removeStorage(String key){
        initStorage();
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.remove(key);
            editor.apply();
        }
    }


    /**
     * 原样返回传入的字符串
     */
    @NonNull
    public String decrypt(@NonNull String originString) {
        return originString;
    }

    /**
     * Reads through storage without calling initStorage first. It returns null when the key is
     * missing or empty, or when fastjson cannot map the stored text onto objClass, in which case
     * the stack trace is printed.
     */
    public <T> T getCachedObject(String cacheKey, Class<T> objClass) {
        String cachedObj = storage.getString(cacheKey, "");
        if (TextUtils.isEmpty(cachedObj)) {
            return null;
        }

        try {
            return JSON.parseObject(cachedObj, objClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
