/*
 * Singleton that pulls ARTVC settings from an Iconfig source and hands out typed config objects.
 * updateConfig copies general keys into this object's map and device keys into DeviceConfigUtils;
 * with no source set, it seeds two built-in device lists instead. The two common-config getters
 * parse their JSON lazily and cache the result until the object reports it needs an update. The
 * device getters build a fresh object on every call from the entry DeviceConfigUtils matched.
 * Getters that read the maps see only defaults until updateConfig has stored values.
 */
package com.alipay.mobile.artvccore.biz.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.artvccore.api.wrapper.config.Iconfig;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.config.item.ARTVCDeviceConfig;
import com.alipay.mobile.artvccore.biz.config.item.AudioDevConfig;
import com.alipay.mobile.artvccore.biz.config.item.AudioEffectsConfig;
import com.alipay.mobile.artvccore.biz.config.item.CameraDeviceConfig;
import com.alipay.mobile.artvccore.biz.config.item.CommonCofig;
import com.alipay.mobile.artvccore.biz.config.item.DeviceConfig;
import com.alipay.mobile.artvccore.biz.config.item.EglDeviceConfig;
import com.alipay.mobile.artvccore.biz.config.item.ToyMCommonCofig;
import com.taobao.verify.Verifier;

import java.util.concurrent.ConcurrentHashMap;

public class ConfigMgr {

    private static final String TAG = "ConfigMgr";

    /**
     * Values for these keys are kept raw in mConfigMap and read through getStringValue.
     */
    public static final String[] configKeys = {ConfigConsts.ARTC_COMMON_CONFIG, ConfigConsts.ARTVC_TRANSPORT_CONFIG, ConfigConsts.ARTVC_VIDEO_ENCODE_CONFIG,
            ConfigConsts.ARTVC_VIDEO_H264_CONFIG, ConfigConsts.ARTVC_CAPTURETOTEXTURE_DEVICE_CONFIG, ConfigConsts.ARTVC_RESTORE_AUDIO_MODE_DEVICE_CONFIG,
            ConfigConsts.ARTVC_EGL_RELEASETHREAD_DEVICE_CONFIG, ConfigConsts.ARTVC_EGL_DESTROYCONTEXT_DEVICE_CONFIG,
            ConfigConsts.TOYM_COMMON_CONFIG};

    /**
     * Values for these keys go to DeviceConfigUtils, which resolves them per device.
     */
    public static final String[] deviceConfigKeys = {ConfigConsts.ARTC_ENCODE_DEVICE_CONFIG, ConfigConsts.ARTC_AUDIOSAPLERATE_DEVICE_CONFIG, ConfigConsts.ARTC_AUDIO_EFFECTS_DEVICE_CONFIG,
            ConfigConsts.ARTC_CAMERA_DEVICE_CONFIG, ConfigConsts.ARTVC_BEAUTY_DEVICE_CONFIG, ConfigConsts.ARTVC_EGL_DEVICE_CONFIG};

    private Iconfig.Callback callback;
    private CommonCofig commonCofig;
    private ToyMCommonCofig toyMCommonCofig;
    /**
     * Key to raw config string; ConcurrentHashMap so updateConfig and the getters can run on
     * different threads.
     */
    private ConcurrentHashMap<String, String> mConfigMap;
    private Iconfig iconfig;
    private static volatile ConfigMgr mInstance = null;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads after the first check.
     */
    public static ConfigMgr getInstance() {
        if (mInstance == null) {
            synchronized (ConfigMgr.class) {
                if (mInstance == null) {
                    mInstance = new ConfigMgr();
                }
            }
        }
        return (mInstance);
    }

    private ConfigMgr() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mConfigMap = new ConcurrentHashMap<String, String>();
    }

    public void updateConfig() {
        try {
            updateConfigInner();
            // Runs only when updateConfigInner finished without throwing; any exception skips it
            // and is just logged. Only the common config is reset here, not the TOYM one.
            resetUpdateConfig();
        } catch (Exception e) {
            Log.E(TAG, e, "updateConfig exp");
        }
    }

    private void updateConfigInner() {
        if (iconfig == null) {
            // With no source, seeds the built-in lists below; putConfigContent also flags any
            // cached DeviceConfig under these keys so it is reparsed.
            DeviceConfigUtils.putConfigContent(ConfigConsts.ARTC_AUDIOSAPLERATE_DEVICE_CONFIG, sAudioSampleLocalConfig);
            DeviceConfigUtils.putConfigContent(ConfigConsts.ARTVC_BEAUTY_DEVICE_CONFIG, sBeautyLocalConfig);
        } else {
            for (String key : configKeys) {
                String val = iconfig.getConfig(key);
                Log.P(TAG, "updateConfig key=" + key + ";val=" + val);
                // Null values are skipped, so a key missing from the source keeps its previous
                // value instead of being cleared.
                if (val != null) {
                    mConfigMap.put(key, val);
                }
            }

            for (String key : deviceConfigKeys) {
                String val = iconfig.getConfig(key);
                Log.P(TAG, "updateConfig key=" + key + ";val=" + val);
                if (val != null) {
                    // putConfigContent additionally ignores empty strings, so an empty value also
                    // keeps the old rule JSON.
                    DeviceConfigUtils.putConfigContent(key, val);
                }
            }
        }
    }

    private void resetUpdateConfig() {
        if (commonCofig != null) {
            commonCofig.resetUpdateTime();
        }
    }

    public CommonCofig getCommonConfig(){
        // Reparses only when nothing is cached yet or the cached object asks for an update;
        // otherwise the same instance is returned.
        if (commonCofig == null || commonCofig.isNeedUpdate()) {
            String commonConfig = getStringValue(ConfigConsts.ARTC_COMMON_CONFIG, "");
            // An empty or missing value leaves the previous object in place, or null on the first
            // call, which is then replaced by defaults below.
            if (!TextUtils.isEmpty(commonConfig)) {
                try {
                    commonCofig = JSON.parseObject(commonConfig, CommonCofig.class);
                } catch (Throwable e) {
                    Log.W(TAG, "getCommonConfig update error: " + commonConfig + ", error: " + e);
                    commonCofig = new CommonCofig();
                }
            }

            if (commonCofig == null) {
                commonCofig = new CommonCofig();
            }
            // Called on every reload path, including the defaults fallback.
            commonCofig.updateTime();
            Log.D(TAG, "getCommonConfig config: " + commonCofig);
        }
        return commonCofig;
    }

    /**
     * Same lazy parse-and-cache pattern as getCommonConfig, for the TOYM key; resetUpdateConfig
     * does not touch this cache.
     */
    public ToyMCommonCofig getToyMCommonConfig(){
        if (toyMCommonCofig == null || toyMCommonCofig.isNeedUpdate()) {
            String config = getStringValue(ConfigConsts.TOYM_COMMON_CONFIG, "");
            if (!TextUtils.isEmpty(config)) {
                try {
                    toyMCommonCofig = JSON.parseObject(config, ToyMCommonCofig.class);
                } catch (Throwable e) {
                    Log.W(TAG, "getToyMCommonConfig update error: " + config + ", error: " + e);
                    toyMCommonCofig = new ToyMCommonCofig();
                }
            }

            if (toyMCommonCofig == null) {
                toyMCommonCofig = new ToyMCommonCofig();
            }
            toyMCommonCofig.updateTime();
            Log.D(TAG, "getToyMCommonConfig config: " + toyMCommonCofig);
        }
        return toyMCommonCofig;
    }

    /**
     * Returns defaultValue when the key is null or absent; the null check also avoids
     * ConcurrentHashMap throwing on a null key.
     */
    public String getStringValue(String key,String defaultValue) {
        String result = defaultValue;
        try {
            if (key != null && mConfigMap.containsKey(key)) {
                result = mConfigMap.get(key);
            }
        } catch (Exception e) {}
        return result;
    }

    /**
     * Starts from a default object and replaces it with parseConfig's result only when a rule
     * matched. deviceConfig.content holds the chosen priority key, such as "1|1", not the raw
     * JSON.
     */
    public ARTVCDeviceConfig getARTVCDeviceConfig() {
        ARTVCDeviceConfig config = new ARTVCDeviceConfig();
        DeviceConfig deviceConfig = DeviceConfigUtils.getDeviceConfig(ConfigConsts.ARTC_ENCODE_DEVICE_CONFIG);
        if (deviceConfig != null) {
            if (!TextUtils.isEmpty(deviceConfig.content)) {
                config = ARTVCDeviceConfig.parseConfig(config, deviceConfig.content);
            }
        }
        return config;
    }

    public AudioDevConfig getAudioDevConfig() {
        // Unlike the other device getters this returns null when no rule matched, so callers must
        // check for null. It passes both the matched key and the default entry's JSON.
        AudioDevConfig config = null;
        DeviceConfig deviceConfig = DeviceConfigUtils.getDeviceConfig(ConfigConsts.ARTC_AUDIOSAPLERATE_DEVICE_CONFIG);
        if (deviceConfig != null) {
            if (!TextUtils.isEmpty(deviceConfig.content)) {
                config = new AudioDevConfig();
                config.parseConfig(deviceConfig.content, deviceConfig.defaultVal);
            }
        }
        return config;
    }

    /**
     * Only the matched key is passed here; the default entry's JSON is not used.
     */
    public AudioEffectsConfig getAudioEffectsDevConfig() {
        AudioEffectsConfig config = new AudioEffectsConfig();
        DeviceConfig deviceConfig = DeviceConfigUtils.getDeviceConfig(ConfigConsts.ARTC_AUDIO_EFFECTS_DEVICE_CONFIG);
        if (deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content)) {
            config.parseConfig(deviceConfig.content);
        }
        return config;
    }

    public CameraDeviceConfig getCameraDeviceConfig() {
        DeviceConfig deviceConfig = DeviceConfigUtils.getDeviceConfig(ConfigConsts.ARTC_CAMERA_DEVICE_CONFIG);
        CameraDeviceConfig config = new CameraDeviceConfig();
        if (deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content)) {
            config.parseConfig(deviceConfig.content, deviceConfig.defaultVal);
        }
        return config;
    }

    /**
     * The null check covers parseConfig returning null; otherwise it only tests disableH264 == 1.
     */
    public boolean isNeedDisableH264() {
        ARTVCDeviceConfig deviceConfig = getARTVCDeviceConfig();
        return deviceConfig != null && deviceConfig.disableH264 == 1;
    }

    /**
     * Goes through getCommonConfig, so the call may trigger a reparse of the common JSON.
     */
    public boolean getPreferredVideoCodecSwitch() {
        return getCommonConfig().artvcConfig.preferredVideoCodecSwitch == 1;
    }

    /**
     * Errors from lookup or parsing are logged and the default EglDeviceConfig is returned.
     */
    public EglDeviceConfig getOpenglDevConfig() {
        EglDeviceConfig config = new EglDeviceConfig();
        try {
            DeviceConfig deviceConfig = DeviceConfigUtils.getDeviceConfig(ConfigConsts.ARTVC_EGL_DEVICE_CONFIG);
            if (deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content)) {
                config.parseConfig(deviceConfig.content);
            }
        } catch (Exception e) {
            Log.E(TAG, e, "getOpenglDevConfig exp");
        }
        return config;
    }

    /**
     * Its single top-level key starts with "1", so parseDeviceConfig matches it by manufacturer
     * and then by the pipe-separated model list under that manufacturer.
     */
    private static final String sBeautyLocalConfig = "{\"1|1\":{\"samsung\":\"sm-g9006|gt-i9500|sm-g9006v|sm-g9008v\",\"huawei\":\"huawei nxt-al10|huawei mt7|h60-l01|h60-l03\",\"xiaomi\":\"hm note 1lte|mi 4|mi 3|mi note|mi note lte|mi 3w|mi-4c|mi 4w\",\"meizu\":\"mx4 pro|m462|m355\",\"vivo\":\"vivo x6d|vivo x5|vivo x5max l|x5pro d\",\"yulong\":\"coolpad 8670\",\"motorola\":\"nexus 6\",\"smartisan\":\"sm701\",\"oppo\":\"r7plusm|r8107\"}}";
    private static final String sAudioSampleLocalConfig = "{\"1|0\":{\"xiaomi\":\"mi 4|mi 5|mi note pro\",\"oppo\":\"oppo r9 plustm a\",\"oneplus\":\"one a2001\"}}";
}
