/*
 * Keeps the latest and previous MTOP and CDN timing samples, along with the thresholds, smoothing
 * weight, measuring interval and server URLs, and turns them into a Fast or Slow NetworkSpeed.
 * Each setter writes its value to the "MtopConfigStore" preferences under a "SPEED_MODEL_STORE."
 * prefix, and the constructor reads those values back, so a new instance resumes from the last
 * saved state. computeNetworkSpeed combines the samples with the NetworkStatus given to
 * setNetworkStatus, stores the level it judges, and posts a Monitor notification through
 * DelayTaskMgr whenever that level changes. Samples must be fed through the setters before a speed
 * is asked for, and reset clears them so the next judgement is Slow until a new sample arrives.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import com.taobao.verify.Verifier;

import java.util.Map;

/**
 * Judges the network speed from the measured MTOP and CDN network times and their thresholds.
 * Parameters start with defaults, are overridden by values persisted in SharedPreferences
 * and can be updated from a config map.
 */
class SpeedModel {
    /**
     * Latest samples in ms. computeNetworkSpeed treats a value of zero or below as no measurement,
     * and reset sets both to -1.
     */
    private long mMtopNetworkTime;
    private long mCDNNetworkTime;
    /**
     * Previous samples, shifted in by the setters. They are never persisted, so after a restart
     * they are 0 and the first estimate uses the raw latest sample.
     */
    private long mPreMtopNetworkTime;
    private long mPreCDNNetworkTime;
    private long mMtopThreshold = 1200; //ms threshold
    private long mCdnThreshold = 1200; // ms threshold
    private int mMeterDelayTime = 5 * 60 * 1000;// 测量间隔，单位ms
    private float mA = 0.4f;// 上一次测量值的权重
    private String mMtopServerUrl = "http://status.mtop.example/status";
    private String mCDNServerUrl = "http://status.cdn.example/status?SERVICE=tengine";

    /**
     * Defaults to NONE. With NONE or NO, a one-sided sample is judged against the MTOP threshold
     * instead of being forced to Slow.
     */
    private NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.NetworkStatus.NONE;
    private SharedPreferences sharedPreferences;

    public static final String SPEED_SWITCH = "Monitor_Speed";
    public static final String MTOP_THRESHOLD_KEY = "Monitor_Speed_MtopThreshold";
    public static final String CDN_THRESHOLD_KEY = "Monitor_Speed_CdnThreshold";
    public static final String MTOP_NETWORK_TIME_KEY = "Monitor_Speed_MtopNetworkTime";
    public static final String CDN_NETWORK_TIME_KEY = "Monitor_Speed_CDNNetworkTime";
    public static final String A_KEY = "Monitor_Speed_a";
    public static final String METER_DELAY_TIME_KEY = "Monitor_Speed_MeterDelayTime";
    public static final String MTOP_SERVER_URL = "Monitor_Speed_Mtop_Server_Url";
    public static final String CDN_SERVER_URL = "Monitor_Speed_CDN_Server_Url";
    public static final String NETWORK_STATE = "Monitor_Speed_State";

    private Context mContext;

    private  String speedSwitch;
    /**
     * Last judged level. It is restored from NETWORK_STATE at construction and compared with each
     * new result to decide whether to persist and notify.
     */
    private NetworkSpeed currentNetworkSpeed;

    public SpeedModel(Context context){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.mContext = context;
        // Mode 0 is Context.MODE_PRIVATE. Loading here means the first computeNetworkSpeed call
        // already sees the saved samples and thresholds.
        sharedPreferences = mContext.getSharedPreferences("MtopConfigStore", 0);
        applyParameterFromSharePreference();
    }

    /**
     * compute current network speed level
     *
     * @return NetworkSpeed enum
     */
    public NetworkSpeed computeNetworkSpeed() {
        NetworkSpeed networkSpeed;

        // On 2G the samples are ignored and the result is always Slow. Only a change from Fast to
        // Slow is announced, and this branch does not write NETWORK_STATE.
        if (is2G()) {
            if (currentNetworkSpeed == NetworkSpeed.Fast) {

                // Async notify the NetworkQuality
                DelayTaskMgr.sendTask(new Task(new Runnable() {
                    @Override
                    public void run() {
                        Monitor.NotifyNetworkQualityChanged(NetworkSpeed.Slow);
                    }
                }));
            }

            currentNetworkSpeed = NetworkSpeed.Slow;
            networkSpeed = currentNetworkSpeed;
        } else {
            networkSpeed = currentNetworkSpeed;
            // Start from the last level so that the one-sided branch below can leave it unchanged.
            if (networkSpeed == null) {
                networkSpeed = NetworkSpeed.Fast;
            }

            // When neither sample is positive, the method returns Slow at once and skips
            // persistence, notification and the update of currentNetworkSpeed.
            if (mCDNNetworkTime > 0 && mMtopNetworkTime > 0) {
                long preCdnNetworkTime = mCDNNetworkTime;
                long preMtopNetworkTime = mMtopNetworkTime;
                // 加权估计：mA * 上一次测量值 + (1 - mA) * 本次测量值
                long cdnEstimateTime = preCdnNetworkTime;
                // Weighted example: with mA 0.4, a previous sample of 1000 and a latest sample of
                // 1500, the estimate is 400 + 900 = 1300. That exceeds the default 1200 threshold
                // and gives Slow. Without a positive previous sample, the latest value is used
                // alone.
                if (mPreCDNNetworkTime > 0) {
                    cdnEstimateTime = (long) (mA * mPreCDNNetworkTime + (1 - mA) * mCDNNetworkTime);
                }
                long mtopEstimateTime = preMtopNetworkTime;
                if (mPreMtopNetworkTime > 0) {
                    mtopEstimateTime = (long) (mA * mPreMtopNetworkTime + (1 - mA) * mMtopNetworkTime);
                }
                // Fast requires both estimates to be within their own thresholds; if either one is
                // over, the result is Slow.
                if (cdnEstimateTime <= mCdnThreshold && mtopEstimateTime <= mMtopThreshold) {
                    networkSpeed = NetworkSpeed.Fast;
                } else {
                    networkSpeed = NetworkSpeed.Slow;
                }
            } else if (mCDNNetworkTime <= 0 && mMtopNetworkTime <= 0) {
                //CDN、MTOP 返回时间都不大于0时返回 Slow
                return NetworkSpeed.Slow;
            } else {
                // Only one sample is positive and the other is 0 or below, so the maximum is the
                // positive one. With status NONE or NO, the result becomes Slow only above the
                // MTOP threshold, even for a CDN sample, and otherwise the previous level stays.
                // Any other status forces Slow.
                if (networkStatus == NetworkStatusHelper.NetworkStatus.NONE
                    || networkStatus == NetworkStatusHelper.NetworkStatus.NO) {
                    if (Math.max(mCDNNetworkTime, mMtopNetworkTime) > mMtopThreshold) {
                        networkSpeed = NetworkSpeed.Slow;
                    }
                } else {
                    networkSpeed = NetworkSpeed.Slow;
                }
            }
            // Persisting only on a change avoids a preferences write on every call. The stored
            // code is what the constructor restores.
            if (networkSpeed.getCode() != currentNetworkSpeed.getCode()) {
                saveInt(NETWORK_STATE, networkSpeed.getCode());
            }

            // The notification runs as a task through DelayTaskMgr rather than inline, and the
            // final copy lets the runnable capture the new level.
            if (currentNetworkSpeed != networkSpeed) {
                // Async notify the NetworkQuality
                final NetworkSpeed newSpeed = networkSpeed;
                DelayTaskMgr.sendTask(new Task(new Runnable() {
                    @Override
                    public void run() {
                        Monitor.NotifyNetworkQualityChanged(newSpeed);
                    }
                }));
            }

            currentNetworkSpeed = networkSpeed;

        }

        return networkSpeed;
    }

    public boolean is2G() {
        return networkStatus.is2G();
    }

    public long getCDNNetworkTime() {
        return mCDNNetworkTime;
    }

    public long getMtopNetworkTime() {
        return mMtopNetworkTime;
    }

    public int getMeterDelayTime() {
        // Clamps to a floor of five minutes (300000 ms) and writes the clamped value back to the
        // field but not to preferences. For example, a configured 60000 is returned as 300000.
        if (mMeterDelayTime <= 5 * 60 * 1000) {
            mMeterDelayTime = 5 * 60 * 1000; // min 5 minutes
        }
        return mMeterDelayTime;
    }

    public void setMtopNetworkTime(long mtopNetworkTime) {
        // Shift the latest sample into the previous slot first, so that computeNetworkSpeed
        // weights the last two readings.
        mPreMtopNetworkTime = mMtopNetworkTime;
        mMtopNetworkTime = mtopNetworkTime;

        //top网络时长,单位ms
        saveLong(MTOP_NETWORK_TIME_KEY, mtopNetworkTime);
    }

    public void setCDNNetworkTime(long cDNNetworkTime) {
        // Same shift as for MTOP: the old CDN sample becomes the previous one.
        mPreCDNNetworkTime = mCDNNetworkTime;
        mCDNNetworkTime = cDNNetworkTime;

        //CDN网络时长，单位ms
        saveLong(CDN_NETWORK_TIME_KEY, cDNNetworkTime);
    }

    public void setMeterDelayTime(int meterDelayTime) {
        // Stored as given; the five-minute floor is applied only when the value is read through
        // getMeterDelayTime.
        mMeterDelayTime = meterDelayTime;
        saveInt(METER_DELAY_TIME_KEY, meterDelayTime);
    }

    public long getMtopThreshold() {
        return mMtopThreshold;
    }

    /**
     * MTOP网络质量决断阀值
     *
     * @param mtopThreshold ms
     */
    public void setMtopThreshold(long mtopThreshold) {
        mMtopThreshold = mtopThreshold;
        saveLong(MTOP_THRESHOLD_KEY, mtopThreshold);
    }

    public long getCdnThreshold() {
        return mCdnThreshold;
    }

    /**
     * CDN网络质量决断阀值
     *
     * @param cdnThreshold ms
     */
    public void setCdnThreshold(long cdnThreshold) {
        mCdnThreshold = cdnThreshold;
        saveLong(CDN_THRESHOLD_KEY, cdnThreshold);
    }

    public float getA() {
        return mA;
    }

    public void setA(float a) {
        // mA weights the previous sample and 1 - mA weights the latest one. A value of 0 uses only
        // the latest reading and a value of 1 uses only the previous one.
        mA = a;
        saveFloat(A_KEY, a);
    }

    public String getMtopServerUrl() {
        return mMtopServerUrl;
    }

    public void setMtopServerUrl(String mtopServerUrl) {
        mMtopServerUrl = mtopServerUrl;
        saveString(MTOP_SERVER_URL, mtopServerUrl);
    }

    public String getCDNServerUrl() {
        return mCDNServerUrl;
    }

    public void setCDNServerUrl(String CDNServerUrl) {
        mCDNServerUrl = CDNServerUrl;
        saveString(CDN_SERVER_URL, CDNServerUrl);
    }

    public boolean isSwitchOff(){
        // Only the exact lowercase string "off" turns the switch off. An absent switch, an empty
        // string or any other value counts as on.
        if (speedSwitch == null) {
            return false;
        }

        return "off".equals(speedSwitch);
    }

    // -------------------------------------
    // 参数保存、读取支持
    // -------------------------------------
    /**
     * Guide android.content.SharedPreferences.Editor to commit data cross different android
     * version .
     *
     * @param editor
     */
    private void saveEditor(SharedPreferences.Editor editor) {
        // apply() exists from API level 9 and writes to disk asynchronously; older versions fall
        // back to the synchronous commit().
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void saveInt(String itemName, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every stored key gets the "SPEED_MODEL_STORE." prefix, so callers pass the bare key
        // constants to these helpers.
        itemName = "SPEED_MODEL_STORE." + itemName;
        editor.putInt(itemName, value);
        saveEditor(editor);
    }

    public int getInt(String itemName, int defaultVal) {
        itemName = "SPEED_MODEL_STORE." + itemName;
        return sharedPreferences.getInt(itemName, defaultVal);
    }

    public void saveLong(String itemName, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        itemName = "SPEED_MODEL_STORE." + itemName;
        editor.putLong(itemName, value);
        saveEditor(editor);
    }

    public long getLong(String itemName, long defaultVal) {
        itemName = "SPEED_MODEL_STORE." + itemName;
        return sharedPreferences.getLong(itemName, defaultVal);
    }

    public void saveFloat(String itemName, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        itemName = "SPEED_MODEL_STORE." + itemName;
        editor.putFloat(itemName, value);
        saveEditor(editor);
    }

    public float getFloat(String itemName, float defaultVal) {
        itemName = "SPEED_MODEL_STORE." + itemName;
        return sharedPreferences.getFloat(itemName, defaultVal);
    }

    public void saveString(String itemName, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        itemName = "SPEED_MODEL_STORE." + itemName;
        editor.putString(itemName, value);
        saveEditor(editor);
    }

    public String getString(String itemName, String defaultVal) {
        itemName = "SPEED_MODEL_STORE." + itemName;
        return sharedPreferences.getString(itemName, defaultVal);
    }

    public void applyParameterFromSharePreference() {
        // contains is called directly on the preferences, so the prefix is added by hand here. A
        // key is applied only when it is present, so the defaults survive for unsaved values and
        // the 0 fallbacks are never used.
        if (sharedPreferences.contains("SPEED_MODEL_STORE." + CDN_NETWORK_TIME_KEY)) {
            mCDNNetworkTime = getLong(CDN_NETWORK_TIME_KEY, 0);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + MTOP_NETWORK_TIME_KEY)) {
            mMtopNetworkTime = getLong(MTOP_NETWORK_TIME_KEY, 0);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + MTOP_THRESHOLD_KEY)) {
            mMtopThreshold = getLong(MTOP_THRESHOLD_KEY, 0);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + CDN_THRESHOLD_KEY)) {
            mCdnThreshold = getLong(CDN_THRESHOLD_KEY, 0);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + METER_DELAY_TIME_KEY)) {
            mMeterDelayTime = getInt(METER_DELAY_TIME_KEY, mMeterDelayTime);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + A_KEY)) {
            mA = getFloat(A_KEY, 0.4f);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + CDN_SERVER_URL)) {
            mCDNServerUrl = getString(CDN_SERVER_URL, mCDNServerUrl);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + MTOP_SERVER_URL)) {
            mMtopServerUrl = getString(MTOP_SERVER_URL, mMtopServerUrl);
        }

        if (sharedPreferences.contains("SPEED_MODEL_STORE." + SPEED_SWITCH)) {
            speedSwitch = getString(SPEED_SWITCH, "");
        }

        // With no saved state, the level starts as Fast.
        currentNetworkSpeed = NetworkSpeed.valueOfCode(
                getInt(NETWORK_STATE, NetworkSpeed.Fast.getCode()));
    }

    public void applyParameterFromConfig(Map<String, String> configmap) {
        // A null map leaves every parameter unchanged.
        if (configmap == null) {
            return;
        }

        // Each present key goes through its setter, so it is also persisted. A value that does not
        // parse throws NumberFormatException, and the keys after it are not applied.
        if (configmap.containsKey(MTOP_THRESHOLD_KEY)) {
            setMtopThreshold(Long.parseLong(configmap.get(MTOP_THRESHOLD_KEY)));
        }
        if (configmap.containsKey(CDN_THRESHOLD_KEY)) {
            setCdnThreshold(Long.parseLong(configmap.get(CDN_THRESHOLD_KEY)));
        }
        if (configmap.containsKey(METER_DELAY_TIME_KEY)) {
            setMeterDelayTime(Integer.parseInt(configmap.get(METER_DELAY_TIME_KEY)));
        }
        if (configmap.containsKey(A_KEY)) {
            setA(Float.parseFloat(configmap.get(A_KEY)));
        }
        if (configmap.containsKey(CDN_SERVER_URL)) {
            setCDNServerUrl(configmap.get(CDN_SERVER_URL));
        }
        if (configmap.containsKey(MTOP_SERVER_URL)) {
            setMtopServerUrl(configmap.get(MTOP_SERVER_URL));
        }

        if (configmap.containsKey(SPEED_SWITCH)) {
            // The switch has no setter, so it is stored here directly; isSwitchOff reads the
            // field.
            speedSwitch = configmap.get(SPEED_SWITCH);
            saveString(SPEED_SWITCH, speedSwitch);
        }
    }

    public NetworkStatusHelper.NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(NetworkStatusHelper.NetworkStatus networkStatus) {
        // Read by is2G and by the one-sided branch of computeNetworkSpeed; it is not persisted.
        this.networkStatus = networkStatus;
    }

    public void reset() {
        // Clears the samples in memory only; the persisted times stay and are reloaded by a new
        // instance. With all four at -1, the next computeNetworkSpeed returns Slow. The -1 that
        // the next setter shifts into the previous slot makes the first estimate use the raw
        // sample.
        mPreCDNNetworkTime = -1;
        mPreMtopNetworkTime = -1;
        mMtopNetworkTime = -1;
        mCDNNetworkTime = -1;
    }
}
