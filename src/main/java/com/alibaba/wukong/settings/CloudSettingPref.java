/*
 * Stores cloud settings as JSON strings in a per-account SharedPreferences file and reads them
 * back as CloudSettingImpl objects. getPref opens the file lazily through resetPreferences, names
 * it from the latest auth info's open id and domain, and caches it. With no account the file is
 * null, so nothing is stored or found. merge and bulkMerge write entries and then notify
 * CloudSettingEventPoster. The query methods parse stored JSON, and a separate long entry in the
 * same file holds the settings version.
 */
package com.alibaba.wukong.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.utils.AndroidTools;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSettingPref {
    private static final String TAG = "CloudSettingPref";
    private static final String CLOUD_SETTING_VERSION = "wk_im_cloud_ver";
    /**
     * This prefix builds the file name, not entry keys. Entries are keyed by module concatenated
     * with key.
     */
    private static final String CLOUD_SETTING_PREFIX = "wk_im_cloud_";
    private static final String CLOUD_SETTING_NAME_MODULE = "module";
    private static final String CLOUD_SETTING_NAME_KEY = "key";
    private static final String CLOUD_SETTING_NAME_VALUE = "value";
    private static final String CLOUD_SETTING_NAME_EFFECT_SCOPE = "effectScope";
    /**
     * The cached file for the current account. It stays null until first opened, or after
     * resetPreferences finds no account.
     */
    private SharedPreferences mCloudSettingPref;

    public CloudSettingPref() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    static class InstanceHolder {
        public static CloudSettingPref sInstance = new CloudSettingPref();

        private InstanceHolder() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static CloudSettingPref getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Stores value under module plus key, so module "im" and key "size" give entry "imsize". It
     * returns false when there is no file or module or key is empty. A true result means the edit
     * was handed to apply, which may reach disk later.
     */
    private boolean updateCloudSettingValue(String module, String key,
                                            String value) {
        SharedPreferences cloudSettingPref = getPref();
        boolean ret = true;
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            ret = false;
        } else if (TextUtils.isEmpty(module)|| TextUtils.isEmpty(key)){
            Log.d(TAG, "param error: key is null");
            ret = false;
        } else {
            String k = module + key;
            SharedPreferences.Editor editor = cloudSettingPref.edit();
            editor.putString(k, value);
            apply(editor);
        }
        return ret;
    }

    /**
     * Returns an empty string when the file is missing, an argument is empty, or nothing is stored
     * under the key.
     */
    private String getCloudSettingValue(String module, String key) {
        SharedPreferences cloudSettingPref = getPref();
        String s = "";

        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
        } else if (TextUtils.isEmpty(module)|| TextUtils.isEmpty(key)){
            Log.d(TAG, "param error: key is null");
        } else {
            String k = module + key;
            s = cloudSettingPref.getString(k, "");
        }
        return s;
    }

    /**
     * The result shows only whether serialization produced text. A null setting returns false
     * without notifying anyone. A store skipped for lack of a file or key still notifies listeners
     * and returns true.
     */
    public boolean merge(CloudSetting cloudSetting) {
        boolean ret = true;
        String v = toJsonString(cloudSetting);
        if (!TextUtils.isEmpty(v)) {
            updateCloudSettingValue(cloudSetting.getModuleName(), cloudSetting.getKey(), v);
            CloudSettingEventPoster.getInstance().onChanged(cloudSetting);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Settings that fail to serialize are skipped, yet the whole list is posted to listeners,
     * skipped entries included. The result is false only for a null or empty list.
     */
    public boolean bulkMerge(ArrayList<CloudSetting> cloudSettings) {
        boolean ret = true;
        if (cloudSettings == null || cloudSettings.isEmpty()){
            Log.d(TAG, "bulkMerge cloudSetting is empty");
            ret = false;
        }else {
            for (CloudSetting cloudSetting : cloudSettings) {
                String v = toJsonString(cloudSetting);
                if (!TextUtils.isEmpty(v)) {
                    updateCloudSettingValue(cloudSetting.getModuleName(), cloudSetting.getKey(), v);
                }
            }
            CloudSettingEventPoster.getInstance().onChanged(cloudSettings);
        }
        return ret;
    }

    /**
     * Returns null for a null setting or after a JSONException. The scope is stored as its int
     * code.
     */
    private String toJsonString(CloudSetting cloudSetting){
        String jstring = null;
        if (cloudSetting != null){
            try {
                JSONObject object = new JSONObject();
                object.put(CLOUD_SETTING_NAME_MODULE, cloudSetting.getModuleName());
                object.put(CLOUD_SETTING_NAME_KEY, cloudSetting.getKey());
                object.put(CLOUD_SETTING_NAME_VALUE, cloudSetting.getValue());
                object.put(CLOUD_SETTING_NAME_EFFECT_SCOPE, cloudSetting.getEffectScope().toValue());
                jstring = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jstring;
    }

    /**
     * Returns null for empty arguments, a missing file, no stored entry, or unparsable JSON. Each
     * of these gives fromJsonString an empty or bad string.
     */
    public CloudSetting queryCloudSetting(String module, String key) {
        CloudSettingImpl cloudSetting = null;
        if (TextUtils.isEmpty(module)|| TextUtils.isEmpty(key)){
            Log.d(TAG, "param error: key is null");
        } else {
            String s = getCloudSettingValue(module, key);
            cloudSetting = fromJsonString(s);
        }
        return cloudSetting;
    }

    private CloudSettingImpl fromJsonString(String jstring){
        CloudSettingImpl cloudSetting = null;
        // A null value is stored without its field and read back as null; a stored object lacking
        // any other field throws JSONException and yields null.
        if (!TextUtils.isEmpty(jstring)){
            try {
                JSONObject object = new JSONObject(jstring);
                CloudSettingImpl parsed = new CloudSettingImpl();
                parsed.mModuleName = object.getString(CLOUD_SETTING_NAME_MODULE);
                parsed.mKey = object.getString(CLOUD_SETTING_NAME_KEY);
                parsed.mValue = object.isNull(CLOUD_SETTING_NAME_VALUE)
                        ? null : object.getString(CLOUD_SETTING_NAME_VALUE);
                // An unknown stored code maps to UNKNOWN through fromValue instead of failing.
                int scope = object.getInt(CLOUD_SETTING_NAME_EFFECT_SCOPE);
                parsed.mEffectScope = CloudSetting.EffectScopeType.fromValue(scope);
                // Assigned only after every field has parsed, so a partly filled object is never
                // returned.
                cloudSetting = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cloudSetting;
    }

    /**
     * Returns null when either array is null, their lengths differ, or no file is available.
     * Otherwise it returns a list, possibly empty, of only the pairs that are non-empty and parse.
     * For example, modules {"a","b"} with keys {"x",""} looks up only "ax", so result indexes need
     * not match input indexes.
     */
    public List<CloudSetting> querySettings(String[] modules, String[] keys) {
        List<CloudSetting> cloudSettings = null;
        if (modules != null && keys != null && modules.length == keys.length){
            SharedPreferences cloudSettingPref = getPref();
            if (cloudSettingPref == null) {
                Log.d(TAG, "cloudSettingPref is invalid");
            } else {
                cloudSettings = new ArrayList<CloudSetting>();
                for (int i = 0; i < modules.length; i++) {
                    if (!TextUtils.isEmpty(modules[i]) && !TextUtils.isEmpty(keys[i])) {
                        String k = modules[i] + keys[i];
                        // Defaults to null, unlike getCloudSettingValue's empty string.
                        // fromJsonString treats both as no entry.
                        String json = cloudSettingPref.getString(k, null);
                        CloudSettingImpl cloudSetting = fromJsonString(json);
                        if (cloudSetting != null) {
                            cloudSettings.add(cloudSetting);
                        }
                    }
                }
            }
        }
        return cloudSettings;
    }

    /**
     * Returns false only when no file can be opened for the current account.
     */
    public boolean updateVersion(long version) {
        SharedPreferences cloudSettingPref = getPref();
        boolean ret = true;
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
            ret = false;
        } else {
            SharedPreferences.Editor editor = cloudSettingPref.edit();
            editor.putLong(CLOUD_SETTING_VERSION, version);
            apply(editor);
        }
        return ret;
    }

    /**
     * Gives 0 both when nothing is stored and when no file is available, so callers cannot tell
     * these apart.
     */
    public long getVersion() {
        long ret = 0;
        SharedPreferences cloudSettingPref = getPref();
        if (cloudSettingPref == null) {
            Log.d(TAG, "cloudSettingPref is invalid");
        } else {
            ret = cloudSettingPref.getLong(CLOUD_SETTING_VERSION, 0);
        }
        return ret;
    }

    private SharedPreferences getPref(){
        // While no account is available, every call retries resetPreferences, so the file opens as
        // soon as auth info appears.
        return mCloudSettingPref == null ? resetPreferences() : mCloudSettingPref;
    }

    /**
     * apply writes to disk in the background on API level 9 and later. Older levels use the
     * blocking commit, since apply is missing there.
     */
    @TargetApi(9)
    public void apply(SharedPreferences.Editor editor) {
        if (AndroidTools.isCompatibleApiLevel(9)) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Synchronized on this instance. It reassigns the cached file on every call, so calling it
     * after an account switch directs later reads and writes to the new account's file. An open id
     * of 0 counts as no account. With open id 42 and domain d, the file is wk_im_cloud_42@d.
     */
    public synchronized SharedPreferences resetPreferences(){
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();

        if (authInfo != null && authInfo.getOpenId() != 0) {
            String filename = CLOUD_SETTING_PREFIX + authInfo.getOpenId() + "@" + authInfo.getDomain();
            mCloudSettingPref = AuthService.getInstance()
                    .mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        } else {
            mCloudSettingPref = null;
        }
        return mCloudSettingPref;
    }

}
