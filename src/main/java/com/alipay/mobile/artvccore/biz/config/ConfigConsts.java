/*
 * Holds the string keys under which ARTVC settings are looked up in the config source. ConfigMgr
 * splits them into two lists. For general keys it caches the raw value itself. For device keys it
 * hands the value to DeviceConfigUtils, which matches it against the running phone. The two common
 * keys carry JSON bodies that ConfigMgr parses into typed config objects.
 */
package com.alipay.mobile.artvccore.biz.config;

import com.taobao.verify.Verifier;

public class ConfigConsts {
    public static final String ARTC_COMMON_CONFIG = "APM_ARTVC_COMMON";

    public static final String ARTC_AUDIO_EFFECTS_DEVICE_CONFIG = "APM_ARTVC_EFFECTS";
    public static final String ARTC_AUDIOSAPLERATE_DEVICE_CONFIG = "APM_ARTVC_AS";

    /**
     * Device keys such as this one map to JSON whose top-level keys start with a priority digit,
     * resolved by DeviceConfigUtils.parseDeviceConfig.
     */
    public static final String ARTC_ENCODE_DEVICE_CONFIG = "APM_ARTVC_EC";

    public static final String ARTVC_BEAUTY_DEVICE_CONFIG = "APM_ARTVC_BEAUTY";    // 美颜机型名单
    public static final String ARTVC_VIDEO_ENCODE_CONFIG = "APM_ARTVC_VEC";
    public static final String ARTVC_VIDEO_H264_CONFIG = "APM_ARTVC_VH264";

    public static final String ARTC_CAMERA_DEVICE_CONFIG = "APM_ARTVC_CAMERA";
    public static final String ARTVC_TRANSPORT_CONFIG = "APM_ARTVC_TRANSPORT";
    public static final String ARTVC_RESTORE_AUDIO_MODE_DEVICE_CONFIG = "APM_ARTVC_AUDIOMODE";

    public static final String ARTVC_CAPTURETOTEXTURE_DEVICE_CONFIG = "APM_ARTVC_CAPTURE";

    public static final String ARTVC_EGL_DEVICE_CONFIG = "APM_ARTVC_EGL";
    public static final String ARTVC_EGL_RELEASETHREAD_DEVICE_CONFIG = "APM_ARTVC_EGL_RELEASE_THREAD";
    public static final String ARTVC_EGL_DESTROYCONTEXT_DEVICE_CONFIG = "APM_ARTVC_EGL_DESTROY_CONTEXT";

    public static final String TOYM_COMMON_CONFIG = "TOYM_COMMON_CONFIG";

    /**
     * Boolean.FALSE unboxes to false, so the branch body never runs and construction has no
     * effect.
     */
    public ConfigConsts() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
