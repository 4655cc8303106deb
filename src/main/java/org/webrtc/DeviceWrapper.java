/*
 * Answers device- and configuration-dependent questions for the audio and video pipeline: which
 * audio sample rate to use, whether a playback track's rate is acceptable, and whether capture to
 * texture, Camera2 and the EGL release-thread and destroy-context behaviours are on. Each check
 * combines a hard-coded device match read through BuildInfo with switches from the ConfigMgr
 * singleton. In every check that has a device match, the match takes precedence over
 * configuration. All methods are static and keep no state of their own, so results follow whatever
 * configuration ConfigMgr currently holds.
 */
package org.webrtc;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.config.ConfigMgr;
import com.alipay.mobile.artvccore.biz.config.item.AudioDevConfig;
import com.taobao.verify.Verifier;

import org.webrtc.voiceengine.BuildInfo;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * @ClassName: DeviceWrapper
 * @Description: A util for wrapper the device configuration like which sample rate the audio will use
 */
public class DeviceWrapper {
    public static String TAG = "DeviceWrapper";

    public DeviceWrapper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * To get the audio sample rate level according to the fact which device the app running on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getAudioSampleRateLevel(AudioManager manager) {
        // Starts from the WebRTC default; on the device matched by isSmartisanT2 this default is
        // returned as is, without reading configuration or querying the platform.
        int sampleRate = WebRtcAudioUtils.getDefaultSampleRateHz();
        if (!isSmartisanT2()) {
            AudioDevConfig audioDevConfig = ConfigMgr.getInstance().getAudioDevConfig();
            if (audioDevConfig != null) {
                // A configured rate takes precedence over the rate reported by the platform.
                sampleRate = audioDevConfig.auidoSampleRate;
            } else {
                String output;
                // Any Throwable from the platform query is logged and treated as no value, which
                // falls back to the default below.
                try {
                    output = manager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                } catch (Throwable e) {
                    Logging.e(TAG, "getAudioSampleRateLevel exp can be ignored!!!", e);
                    output = null;
                }
                if (output == null) {
                    sampleRate = WebRtcAudioUtils.getDefaultSampleRateHz();
                } else {
                    // A non-numeric property value makes parseInt throw NumberFormatException,
                    // which is not caught here.
                    sampleRate = Integer.parseInt(output);
                }
            }
            // Applies to both configured and reported rates, so a configured 0 also becomes the
            // default; if the default were 48000, a value of 16000 (below 24000) would be replaced
            // while 24000 would be kept.
            if (sampleRate < WebRtcAudioUtils.getDefaultSampleRateHz() / 2) {
                sampleRate = WebRtcAudioUtils.getDefaultSampleRateHz();
            }
            Log.D(TAG, "getAudioSampleRateLevel sampleRate=" + sampleRate);
        }
        return sampleRate;
    }

    /**
     * check if the audioTrack runs at sampleRate and, when the switch is on, if sampleRate equals the nativeOutputSampleRate
     *
     * @param sampleRate
     * @param audioTrack
     * @param streamType
     */
    public static boolean checkAudioSampleRate(int sampleRate, AudioTrack audioTrack, int streamType) {
        // A null track skips every check and is reported as acceptable.
        if (audioTrack != null) {
            if (isSmartisanT2()) {
                if (audioTrack.getSampleRate() != sampleRate) {
                    return false;
                }
            } else {
                // The common config's switch is only the fallback; when an AudioDevConfig exists,
                // its switch replaces it entirely.
                boolean enable = (ConfigMgr.getInstance().getCommonConfig().artvcConfig.audioNativeSampleRateSwitch == 1);
                AudioDevConfig audioDevConfig = ConfigMgr.getInstance().getAudioDevConfig();
                if (audioDevConfig != null) {
                    enable = audioDevConfig.checkAudioSampleRateSwitch();
                }
                if (enable) {
                    Log.D(TAG, "checkAudioSampleRate sampleRate=" + sampleRate + ";nativeSampleRate=" + AudioTrack.getNativeOutputSampleRate(streamType) + ";audioTrackSampleRate=" + audioTrack.getSampleRate());
                    // With the switch on, the requested rate must equal both the native output
                    // rate for the stream type and the track's actual rate; requesting 44100 on a
                    // stream whose native rate is 48000 fails even if the track runs at 44100.
                    if (sampleRate != AudioTrack.getNativeOutputSampleRate(streamType) || audioTrack.getSampleRate() != sampleRate) {
                        return false;
                    }
                } else {
                    if (audioTrack.getSampleRate() != sampleRate) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Manufacturer and model are both compared case-insensitively and must both match.
     */
    public static boolean isSmartisanT2() {
        return ("smartisan".equalsIgnoreCase(BuildInfo.getDeviceManufacturer())
                && "SM801".equalsIgnoreCase(BuildInfo.getDeviceModel())
                );
    }

    public static void checkPcmDataNeedAGC() {
        // Recording-side AGC is always turned off, while playback AGC follows the audio-effects
        // configuration.
        WebRtcAudioUtils.setRecordPcmDataAGC(false);
        WebRtcAudioUtils.setPlayPcmDataAGC(ConfigMgr.getInstance().getAudioEffectsDevConfig().getAudioPlayAGCSwitch());
    }

    public static boolean getDropFrameSwitch() {
        return ConfigMgr.getInstance().getCommonConfig().artvcConfig.dropFrameSwitch == 1;
    }


    public static boolean checkCaptureToTexture() {
        // The device exclusion is evaluated first, so the camera config switch is only read for
        // devices that are not excluded.
        return !checkDisableCameraToTexture() && ConfigMgr.getInstance().getCameraDeviceConfig().captureToTexture == 1;
    }

    public static boolean checkEglReleaseThread() {
        // The device exclusion is evaluated first and short-circuits the OpenGL config lookup.
        return !isNoNeedEglRealseThread() && ConfigMgr.getInstance().getOpenglDevConfig().checkEglReleaseThread();
    }

    public static boolean checkEglDestroyContext() {
        return ConfigMgr.getInstance().getOpenglDevConfig().checkEglDestroyContext();
    }

    /**
     * mi2s 4.1.1-4.1.2无法使用captureToTexture
     */
    private static boolean checkDisableCameraToTexture() {
        // The model must start with the given prefix after lowercasing, and the SDK level must be
        // exactly JELLY_BEAN (API 16).
        return ("xiaomi".equalsIgnoreCase(BuildInfo.getDeviceManufacturer())
                && BuildInfo.getDeviceModel().toLowerCase().startsWith("mi 2s")
                && BuildInfo.getSdkVersion() == Build.VERSION_CODES.JELLY_BEAN);
    }

    private static boolean isNoNeedEglRealseThread(){
        return ("samsung".equalsIgnoreCase(BuildInfo.getDeviceManufacturer())
                && BuildInfo.getDeviceModel().toLowerCase().startsWith("sm-g710")
                && BuildInfo.getSdkVersion() == Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    /**
     * Returns true for devices on which Camera2 must not be used; unlike the other checks, the
     * model prefix comparison is case-sensitive.
     */
    public static boolean checkLocalCamera2() {
        //三星SM-G93以及魅族m2需要屏蔽camera2
        return (("samsung".equalsIgnoreCase(BuildInfo.getDeviceManufacturer())
                        && BuildInfo.getDeviceModel().startsWith("SM-G93")
                ) || ("meizu".equalsIgnoreCase(BuildInfo.getDeviceManufacturer())
                        && BuildInfo.getDeviceModel().startsWith("m2")
                )
        );
    }

    public static boolean useCamera2(Context context) {
        // Camera2 is used only when the platform supports it, the device is not excluded and the
        // camera config enables it.
        return (camera2IsSupported(context) && !checkLocalCamera2() && ConfigMgr.getInstance().getCameraDeviceConfig().checkUseCamera2());
    }

    private static boolean camera2IsSupported(Context context) {
        // Defaults to true, so if Camera2Enumerator.isSupported throws, Camera2 is still reported
        // as supported.
        boolean ret = true;
        try {
            ret = Camera2Enumerator.isSupported(context);
        } catch (Throwable e) {
            Log.D(TAG, "camera2isSupported exp=" + e.toString());
        }
        Log.D(TAG, "camera2isSupported ret=" + ret);
        return ret;
    }
}
