/*
 * Holds process-wide state for a remote-control joystick feature and opens its control screen.
 * init must run first. It stores the host parameters or a default set, records the supported
 * abilities and hands the context to helpers. It also starts an NTP clock sync on a background
 * thread and registers WindVane plugins and an embed view. launch then stores optional Params,
 * applies the guardian and key settings, and starts GtJoystickActivity with the vehicle name, host
 * and port. The other static methods either read the stored Params or forward to the stored
 * IJoystickParams, so the forwarding ones throw NullPointerException before init.
 */
package com.milavan.joystick;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.milavan.joystick.activity.GtJoystickActivity;
import com.milavan.joystick.channel.SecureSuit;
import com.milavan.joystick.channel.VehicleControlModule;
import com.milavan.joystick.channel.wifi.WiFiConnectModule;
import com.milavan.joystick.channel.wifi.WifiConnector;
import com.milavan.joystick.enums.AbilityEnum;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.enums.RemoteControlIntentEnum;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.log.JoystickSls;
import com.milavan.joystick.mixview.WindMixEmbedView;
import com.milavan.joystick.utils.ContextUtil;
import com.milavan.joystick.utils.JoystickSettings;
import com.instacart.library.truetime.TrueTime;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MethodEnum;

import org.json.JSONObject;

import app.util.JoystickParamsDefaults;
import app.util.LoggerParamsDefaults;

public class GtJoystick {

    /**
     * Set only by init; every forwarding method below dereferences it, so it must be assigned
     * before any of them runs.
     */
    private static IJoystickParams mJoystickParams;

    /**
     * The last value passed to launch, which may be null; it is read through getLaunchParams,
     * which turns null into default Params.
     */
    private static Params launchParams;
    /**
     * Milliseconds by which the device clock runs ahead of NTP time, negative when behind; it
     * stays 0 until a sync succeeds and keeps its previous value when a sync fails.
     */
    private static long timeGap;

    /**
     * Filled by init with enum names; because it is a set, repeated init calls still leave the
     * same three entries.
     */
    private static final Set<String> abilitySets = new HashSet<>();

    /**
     * @return 支持的能力（{@link AbilityEnum}）
     */
    public static Set<String> availableAbilities() {
        // Returns a copy, so callers neither see later changes nor alter the shared set; it is
        // empty before init.
        return new HashSet<>(abilitySets);
    }

    /**
     * Runs on every launch, after JoystickSettings.load, so the guardian switch is derived from
     * the feature flag at each launch rather than once.
     */
    private static void beforeLaunch(Context context, Params params) {
        if (JoystickSettings.isGuardianFeatureEnable()) {
            // Both branches write the setting, so a flag switched off since the previous launch
            // also switches guardian off.
            JoystickSettings.setEnableGuardian(true);
        } else {
            JoystickSettings.setEnableGuardian(false);
        }
        // The key comes from getLaunchParams, so without Params or Builder.setAesKey it is the
        // default null.
        SecureSuit.registerKey(params.getAesKey());
    }

    public static boolean gearSettingEnable() {
        // This and the accessors below read the host object stored by init, which is the default
        // implementation when init received null.
        return mJoystickParams.gearSettingEnable();
    }

    public static String getCnEmployeeId() {
        return mJoystickParams.getCnEmployeeId();
    }

    public static String getCnOrgCode() {
        return mJoystickParams.getCnOrgCode();
    }

    public static String getCnStationId() {
        return mJoystickParams.getCnStationId();
    }

    public static Params getLaunchParams() {
        // A null launchParams yields a new default Params on each call, so changes to that
        // returned object are not kept; its wifiSsid is read from WifiConnector at that moment.
        return launchParams == null ? new Params() : launchParams;
    }

    public static String getMockData(String mockType) {
        // Returns "" when the map is null or lacks the key, but a key mapped to null returns null;
        // the map is fetched from the host up to three times.
        if (getMockTestMap() != null && getMockTestMap().containsKey(mockType)) {
            return getMockTestMap().get(mockType);
        }
        return "";
    }

    public static Map<String, String> getMockTestMap() {
        // May be null; getMockData checks for that before reading.
        return mJoystickParams.getMockTestMap();
    }

    /**
     * Each call overwrites the stored parameters, hands the context to ContextUtil and
     * WifiConnector, starts a new time sync and repeats the WindVane registrations.
     */
    public static void init(Context context, IJoystickParams appParams) {
        if (appParams != null) {
            mJoystickParams = appParams;
        } else {
            // 未提供参数时使用接口的默认实现
            mJoystickParams = new IJoystickParams() {

                @Override
                public boolean gearSettingEnable() {
                    return JoystickParamsDefaults.gearSettingEnable(this);
                }

                @Override
                public String getCnEmployeeId() {
                    return JoystickParamsDefaults.getCnEmployeeId(this);
                }

                @Override
                public String getCnOrgCode() {
                    return JoystickParamsDefaults.getCnOrgCode(this);
                }

                @Override
                public String getCnStationId() {
                    return JoystickParamsDefaults.getCnStationId(this);
                }

                @Override
                public Map getLogDetail() {
                    return LoggerParamsDefaults.getLogDetail(this);
                }

                @Override
                public Map getLogParams() {
                    return LoggerParamsDefaults.getLogParams(this);
                }

                @Override
                public Map<String, String> getMockTestMap() {
                    return JoystickParamsDefaults.getMockTestMap(this);
                }

                @Override
                public void mtopRequest(String api, MethodEnum methodEnum, Map<String, String> data, IRemoteBaseListener listener) {
                    JoystickParamsDefaults.mtopRequest(this, api, methodEnum, data, listener);
                }

                @Override
                public void onDepartureEnabled() {
                    JoystickParamsDefaults.onDepartureEnabled(this);
                }

                @Override
                public boolean requestNetworkWithNewApi() {
                    return JoystickParamsDefaults.requestNetworkWithNewApi(this);
                }

                @Override
                public boolean useMilavanMtopInstance() {
                    return JoystickParamsDefaults.useMilavanMtopInstance(this);
                }
            };
        }

        // Stores names rather than enum constants, so availableAbilities hands out plain strings.
        abilitySets.add(AbilityEnum.REMOTE_CONTROL.name());
        abilitySets.add(AbilityEnum.GUARDIAN.name());
        abilitySets.add(AbilityEnum.MULTI_CHANNEL.name());

        ContextUtil.setContext(context);

        // JoystickSls receives appParams exactly as passed, so it gets null when the default
        // implementation was chosen above.
        JoystickSls.init(context, appParams);

        // Returns at once because the NTP query runs on its own thread, so timestamp() uses the
        // raw device clock until that thread finishes.
        syncTime();

        WifiConnector.getInstance().setContext(context);

        // Each module is registered under its own TAG constant as the plugin name.
        WVPluginManager.registerPlugin(WiFiConnectModule.TAG, WiFiConnectModule.class);

        WVPluginManager.registerPlugin(VehicleControlModule.TAG, VehicleControlModule.class);

        WVEVManager.registerEmbedView("goodsscanner", WindMixEmbedView.class, false);
    }

    /**
     * params may be null; it replaces any earlier launchParams, including replacing them with
     * null.
     */
    public static void launch(Context context, String vehicleName, String serverIp, int port, @Nullable Params params) {
        launchParams = params;

        // The settings are loaded before beforeLaunch reads
        // JoystickSettings.isGuardianFeatureEnable.
        JoystickSettings.load();

        // Passes the application context rather than the caller's context.
        beforeLaunch(context.getApplicationContext(), getLaunchParams());

        Intent intent = new Intent(context, GtJoystickActivity.class);
        // vehicleName travels under the key uid, serverIp under host and port under port.
        intent.putExtra("uid", vehicleName);
        intent.putExtra("host", serverIp);
        intent.putExtra("port", port);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void mtopRequest(String api, MethodEnum methodEnum, Map<String, String> data, IRemoteBaseListener listener) {
        // Forwarded unchanged to the host implementation, or to the default one chosen in init.
        mJoystickParams.mtopRequest(api, methodEnum, data, listener);
    }

    public static void onDepartureEnabled() {
        mJoystickParams.onDepartureEnabled();
    }

    public static boolean requestNetworkWithNewApi() {
        return mJoystickParams.requestNetworkWithNewApi();
    }

    /**
     * Each call clears TrueTime's cached data and starts a new thread, so calls can overlap;
     * errors are only logged and never reach the caller.
     */
    public static void syncTime() {
        new Thread(() -> {
            try {
                // Clearing the cache makes initialize query the NTP host again instead of reusing
                // stored results.
                TrueTime.clearCachedInfo();
                TrueTime.build()
                        .withNtpHost("ntp.aliyun.com")
                        .initialize();
                // Example: the device reads 1,000,500 and TrueTime.now() gives 1,000,000, so timeGap
                // is 500.
                timeGap = System.currentTimeMillis() - TrueTime.now().getTime();
                // Logs the gap in milliseconds as text.
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "sync_time_success", timeGap + "");
            } catch (Exception e) {
                // On failure timeGap is left unchanged and only the exception message is logged.
                e.printStackTrace();
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "sync_time_failed", e.getMessage());
            }
        }).start();
    }

    public static long timestamp() {
        // Converts device time to NTP-corrected time; while the gap is 0, before any successful
        // sync, this returns System.currentTimeMillis() itself.
        return System.currentTimeMillis() - timeGap;
    }

    public static boolean useMilavanMtopInstance() {
        return mJoystickParams.useMilavanMtopInstance();
    }

    @Keep
    public static class Params {

        /**
         * Has no default; only setVehicleId or fromJson set it, so it is otherwise null and is
         * separate from the vehicleName passed to launch.
         */
        private String vehicleId;
        /**
         * D2 挡速度限制
         */
        private float speedLimitD2 = 3.6F;
        /**
         * 倒车
         */
        private float speedLimitR = 1f;
        /**
         * D1 挡速度限制
         */
        private float speedLimitD1 = 1f;

        /**
         * 摇杆状态去抖动，默认不开启
         */
        private boolean debounceEnabled = false;
        /**
         * 允许摇杆状态改变的间隔
         */
        private int debounceStepLength = 5;
        /**
         * 发送者端向服务器发送信号的频率
         */
        private int transmissionFrequency = 20;
        /**
         * 摇杆按钮是否允许超出按钮范围
         */
        private boolean allowPointerOutOfButtonRange = true;
        /**
         * 是否显示调试面板
         */
        private boolean debugPanelEnabled = false;
        /**
         * true：摇灯跟随某个挡位，非调速
         */
        private boolean isFixedSpeed = true;
        /**
         * 是否允许开车(点击绿油门)前转向
         */
        private boolean allowSteeringBeforeStarting = true;
        /**
         * 即舵机在控制前会有2个细节：对其中立（即对准正中），舵机有死区（没有行程）
         */
        private float steeringDeadAreaRatio = 0.4F;
        /**
         * 双重安全警戒距离
         */
        private final int[] riskWarningDistance = {60, 150};

        /**
         * 触发防撞后弹出弹窗提醒
         */
        private boolean showDialogOnGuardianTriggered=false;

        /**
         * 重新进入倒车界面是否需要保留上次防撞拦截的状态
         */
        private boolean guardianStatusPersistence=false;

        /**
         * wifi ssid
         */
        private String wifiSsid = WifiConnector.getInstance().getCurrentSsid();

        /**
         * 是否平缓刹车
         */
        private boolean brakeGently = true;

        /**
         * 触发防撞后刹车到0
         */
        private boolean brakeAfterGuardianTriggered = false;

        /**
         * 延迟告警阈值
         */
        private int latencyAlarmThreshold = 500;
        /**
         * 遥控意图
         */
        private RemoteControlIntentEnum intent = RemoteControlIntentEnum.NORMAL;

        /**
         * 通讯加密Key
         */
        private String aesKey = null;

        /**
         * 握手失败的超时时间
         */
        private long handshakeTimeout = 500;

        /**
         * The way to obtain Params outside GtJoystick, since both constructors are private.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        public String getAesKey() {
            return aesKey;
        }

        public int getDebounceStepLength() {
            return debounceStepLength;
        }

        public long getHandshakeTimeout() {
            return handshakeTimeout;
        }

        public RemoteControlIntentEnum getIntent() {
            return intent;
        }

        public int getLatencyAlarmThreshold() {
            return latencyAlarmThreshold;
        }

        public int[] getRiskWarningDistance() {
            // Returns the array itself, not a copy; index 0 holds the high-risk distance and index
            // 1 the low-risk one, 60 and 150 by default.
            return riskWarningDistance;
        }

        public float getSpeedLimitD1() {
            return speedLimitD1;
        }

        public float getSpeedLimitD2() {
            return speedLimitD2;
        }

        public float getSpeedLimitR() {
            return speedLimitR;
        }

        public float getSteeringDeadAreaRatio() {
            return steeringDeadAreaRatio;
        }

        public int getTransmissionFrequency() {
            return transmissionFrequency;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public String getWifiSsid() {
            // Defaults to the SSID that WifiConnector reported when this Params was constructed.
            return wifiSsid;
        }

        public boolean isAllowPointerOutOfButtonRange() {
            return allowPointerOutOfButtonRange;
        }

        public boolean isAllowSteeringBeforeStarting() {
            return allowSteeringBeforeStarting;
        }

        public boolean isBrakeAfterGuardianTriggered() {
            return brakeAfterGuardianTriggered;
        }

        public boolean isBrakeGently() {
            return brakeGently;
        }

        public boolean isDebounceEnabled() {
            return debounceEnabled;
        }

        public boolean isDebugPanelEnabled() {
            return debugPanelEnabled;
        }

        public boolean isFixedSpeed() {
            return isFixedSpeed;
        }

        public boolean isShowDialogOnGuardianTriggered() {
            return showDialogOnGuardianTriggered;
        }

        public boolean isGuardianStatusPersistence() {
            return guardianStatusPersistence;
        }

        /**
         * The keys equal the declared field names that fromJson looks up; intent is stored as its
         * enum name and riskWarningDistance as the array itself, and a null intent makes this
         * throw NullPointerException.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("speedLimitD2", speedLimitD2);
            paramsMap.put("speedLimitR", speedLimitR);
            paramsMap.put("speedLimitD1", speedLimitD1);
            paramsMap.put("debounceEnabled", debounceEnabled);
            paramsMap.put("debounceStepLength", debounceStepLength);
            paramsMap.put("transmissionFrequency", transmissionFrequency);
            paramsMap.put("allowPointerOutOfButtonRange", allowPointerOutOfButtonRange);
            paramsMap.put("debugPanelEnabled", debugPanelEnabled);
            paramsMap.put("isFixedSpeed", isFixedSpeed);
            paramsMap.put("allowSteeringBeforeStarting", allowSteeringBeforeStarting);
            paramsMap.put("vehicleId", vehicleId);
            paramsMap.put("steeringDeadAreaRatio", steeringDeadAreaRatio);
            paramsMap.put("riskWarningDistance", riskWarningDistance);
            paramsMap.put("showDialogOnGuardianTriggered",showDialogOnGuardianTriggered);
            paramsMap.put("guardianStatusPersistence", guardianStatusPersistence);
            paramsMap.put("wifiSsid", wifiSsid);
            paramsMap.put("brakeGently", brakeGently);
            paramsMap.put("brakeAfterGuardianTriggered", brakeAfterGuardianTriggered);
            paramsMap.put("latencyAlarmThreshold", latencyAlarmThreshold);
            paramsMap.put("intent", intent.name());
            paramsMap.put("aesKey", aesKey);
            paramsMap.put("handshakeTimeout", handshakeTimeout);
            return paramsMap;
        }

        @Override
        public String toString() {
            // Lists the same fields as toMap; the distance array is written element by element,
            // with a separator only after the first, so the defaults print [60, 150].
            final StringBuffer sb = new StringBuffer("Params{");
            sb.append("speedLimitD2=").append(speedLimitD2);
            sb.append(", speedLimitR=").append(speedLimitR);
            sb.append(", speedLimitD1=").append(speedLimitD1);
            sb.append(", debounceEnabled=").append(debounceEnabled);
            sb.append(", debounceStepLength=").append(debounceStepLength);
            sb.append(", transmissionFrequency=").append(transmissionFrequency);
            sb.append(", allowPointerOutOfButtonRange=").append(allowPointerOutOfButtonRange);
            sb.append(", debugPanelEnabled=").append(debugPanelEnabled);
            sb.append(", isFixedSpeed=").append(isFixedSpeed);
            sb.append(", allowSteeringBeforeStarting=").append(allowSteeringBeforeStarting);
            sb.append(", vehicleId='").append(vehicleId).append('\'');
            sb.append(", steeringDeadAreaRatio=").append(steeringDeadAreaRatio);
            sb.append(", riskWarningDistance=");
            if (riskWarningDistance == null) sb.append("null");
            else {
                sb.append('[');
                for (int i = 0; i < riskWarningDistance.length; ++i)
                    sb.append(i == 0 ? "" : ", ").append(riskWarningDistance[i]);
                sb.append(']');
            }
            sb.append(", showDialogOnGuardianTriggered=").append(showDialogOnGuardianTriggered);
            sb.append(", guardianStatusPersistence=").append(guardianStatusPersistence);
            sb.append(", wifiSsid='").append(wifiSsid).append('\'');
            sb.append(", brakeGently=").append(brakeGently);
            sb.append(", brakeAfterGuardianTriggered=").append(brakeAfterGuardianTriggered);
            sb.append(", latencyAlarmThreshold=").append(latencyAlarmThreshold);
            // As in toMap, a null intent throws here.
            sb.append(", intent=").append(intent.name());
            sb.append(", aesKey=").append(aesKey);
            sb.append(", handshakeTimeout=").append(handshakeTimeout);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Every setter mutates one shared Params and returns the builder for chaining.
         */
        public static class Builder {

            /**
             * Created once per builder; build hands out this same object, so setter calls made
             * after build still change the Params already returned.
             */
            private Params params = new Params();

            public Params build() {
                return params;
            }

            /**
             * Assigns each JSON value by reflection to the field named by its key, without the
             * range checks the setters apply. The first exception, such as an unknown key or a
             * value whose type does not fit the field, is printed and ends the loop. Keys handled
             * before it keep their values and the rest are skipped. Unparsable JSON sets nothing.
             */
            public Builder fromJson(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject.get(key);
                        Field field = Params.class.getDeclaredField(key);
                        // Needed because every Params field is private.
                        field.setAccessible(true);
                        field.set(params, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return this;
            }

            public Builder setAesKey(String key) {
                params.aesKey = key;
                return this;
            }

            public Builder setAllowPointerOutOfButtonRange(boolean allowPointerOutOfButtonRange) {
                params.allowPointerOutOfButtonRange = allowPointerOutOfButtonRange;
                return this;
            }

            public Builder setAllowSteeringBeforeStarting(boolean enabled) {
                params.allowSteeringBeforeStarting = enabled;
                return this;
            }

            /**
             * 重新进入倒车界面是否需要保留上次防撞拦截的状态
             */
            public Builder setGuardianStatusPersistence(boolean enabled) {
                params.guardianStatusPersistence = enabled;
                return this;
            }

            public Builder setBrakeAfterGuardianTriggered(boolean brakeAfterGuardianTriggered) {
                params.brakeAfterGuardianTriggered = brakeAfterGuardianTriggered;
                return this;
            }

            public Builder setBrakeGently(boolean brakeGently) {
                params.brakeGently = brakeGently;
                return this;
            }

            @Deprecated
            public Builder setDebounceEnabled(boolean debounceEnabled) {
                params.debounceEnabled = debounceEnabled;
                return this;
            }

            @Deprecated
            public Builder setDebounceStepLength(int debounceStepLength) {
                params.debounceStepLength = debounceStepLength;
                return this;
            }

            public Builder setDebugPanelEnabled(boolean debugPanelEnabled) {
                params.debugPanelEnabled = debugPanelEnabled;
                return this;
            }

            public Builder setFixedSpeed(boolean isFixedSpeed) {
                params.isFixedSpeed = isFixedSpeed;
                return this;
            }

            /**
             * 握手失败的超时时间
             */
            public Builder setHandshakeTimeout(long handshakeTimeout) {
                params.handshakeTimeout = handshakeTimeout;
                return this;
            }

            /**
             * @param highRiskWarningDistance 一级防撞距离
             */
            public Builder setHighRiskWarningDistance(int highRiskWarningDistance) {
                // Zero or negative values are ignored, so the current distance stays, 60 by
                // default.
                if (highRiskWarningDistance <= 0) {
                    return this;
                }
                params.riskWarningDistance[0] = highRiskWarningDistance;
                return this;
            }

            public Builder setLatencyAlarmThreshold(int latencyAlarmThreshold) {
                params.latencyAlarmThreshold = latencyAlarmThreshold;
                return this;
            }

            /**
             * @param lowRiskWarningDistance 二级防撞距离
             */
            public Builder setLowRiskWarningDistance(int lowRiskWarningDistance) {
                // Zero or negative values are ignored, so the current distance stays, 150 by
                // default.
                if (lowRiskWarningDistance <= 0) {
                    return this;
                }
                params.riskWarningDistance[1] = lowRiskWarningDistance;
                return this;
            }

            public Builder setRemoteControlIntent(RemoteControlIntentEnum intent) {
                // A null intent later makes toMap and toString throw.
                params.intent = intent;
                return this;
            }
            /**触发防撞后弹出弹窗提醒*/
            public Builder setShowDialogOnGuardianTriggered(boolean showDialogOnGuardianTriggered) {
                params.showDialogOnGuardianTriggered = showDialogOnGuardianTriggered;
                return this;
            }

            public Builder setSpeedLimitD1(float speedLimitD1) {
                params.speedLimitD1 = speedLimitD1;
                return this;
            }

            public Builder setSpeedLimitD2(float speedLimitD2) {
                params.speedLimitD2 = speedLimitD2;
                return this;
            }

            public Builder setSpeedLimitR(float speedLimitR) {
                params.speedLimitR = speedLimitR;
                return this;
            }

            public Builder setSteeringDeadAreaRatio(float ratio) {
                // 死区系数不允许超过 0.5，也不允许小于 0
                if (ratio > 0.5f || ratio < 0) {
                    // For example, 0.6 or -0.1 returns here and the ratio keeps its previous
                    // value, 0.4 by default; 0 and 0.5 themselves are accepted.
                    return this;
                }
                params.steeringDeadAreaRatio = ratio;
                return this;
            }

            public Builder setTransmissionFrequency(int heartbeatFrequencyInHz) {
                // There is no range check; the value is stored as given, 20 by default.
                params.transmissionFrequency = heartbeatFrequencyInHz;
                return this;
            }

            public Builder setVehicleId(String vehicleId) {
                params.vehicleId = vehicleId;
                return this;
            }
            public Builder setWifiSsid(String wifiSsid) {
                params.wifiSsid = wifiSsid;
                return this;
            }

            /**
             * Private, so builders come only from newBuilder.
             */
            private Builder() {
            }
        }

        /**
         * Private; instances come from a Builder or from the default created in getLaunchParams.
         */
        private Params() {
        }
    }
}
