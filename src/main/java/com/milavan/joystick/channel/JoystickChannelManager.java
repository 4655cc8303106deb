/*
 * Sets up a remote-control session for one vehicle over two channels. notifyChannelConnect checks
 * permissions, location and Wi-Fi, stores the vehicle, endpoint and speed limits in the
 * singleton's fields, and posts an mtop auth request for mqtt credentials. The reply is parsed
 * into an Mqtt client; once it connects, the manager records it as the working channel, launches
 * the joystick screen and posts a second request for Wi-Fi credentials, which go to the
 * WifiConnectWorker. Start-time fields time each channel's attempt and are cleared after one log
 * entry. Wi-Fi observers register through the manager but are held by the worker.
 */
package com.milavan.joystick.channel;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.channel.mqtt.Mqtt;
import com.milavan.joystick.channel.wifi.WifiConnectObserver;
import com.milavan.joystick.channel.wifi.WifiConnectWorker;
import com.milavan.joystick.channel.wifi.WifiConnector;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.enums.RemoteControlIntentEnum;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.utils.ContextUtil;
import com.milavan.joystick.utils.JoystickSettings;
import com.milavan.joystick.utils.LocationHelper;
import com.milavan.joystick.utils.PermissionsUtil;
import com.milavan.joystick.widgets.PermissionDialog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose instance fields hold the current session, so each accepted
 * notifyChannelConnect overwrites the previous vehicle's values.
 */
public class JoystickChannelManager {

    private static final String TAG = "JoystickChannelManager";

    /**
     * Base auth API name, which getChannelApi may extend with CN_MTOP_DOMAIN_SUFFIX; both channel
     * requests call it and differ only in the authTypes parameter.
     */
    private static final String API_CHANNEL = "mtop.milavan.express.outlets.app.unmanned.vehicle.rc.auth";

    public static final String CN_MTOP_DOMAIN_SUFFIX = ".cn";

    /**
     * Checked together by checkPermissions; if any one of them is denied, the connect attempt
     * stops.
     */
    private static final String[] permissions = {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private String vehicleId;
    private String employeeId;

    /**
     * Defaults that stay in place until notifyChannelConnect overwrites host and port; both are
     * passed to GtJoystick.launch.
     */
    private String host = "192.168.1.100";
    private int port = 9500;

    /**
     * Passed to the joystick builder in launchJoystick only when greater than zero.
     */
    private float speedLimitD1 = 1.0f;
    private float speedLimitD2 = 2.0f;
    private float speedLimitR = 1.0f;

    /**
     * Assigned only after a successful mqtt connect; while it is null, isMqttConnected and
     * isMqttBindToCellularNetwork return false.
     */
    private Mqtt mMqtt = null;
    /**
     * Set to "mqtt" after a successful connect and to empty by release; together with
     * isMqttConnected it decides whether notifyChannelConnect skips a new attempt.
     */
    private String workingChannel;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile JoystickChannelManager mInstance = null;

    /**
     * Set by the first attempt that passes all checks, so GtJoystick.syncTime runs once per
     * instance.
     */
    private boolean timeSync = false;
    /**
     * Start times in milliseconds for the mqtt and Wi-Fi attempts; a value of zero means no result
     * is pending, and each report method logs once and then clears its own field.
     */
    private long channelConnectStart;
    private long wifiChannelConnectStart = 0;

    private final WifiConnectWorker mWifiConnectWorker = new WifiConnectWorker();

    /**
     * Returns true only when no permission is denied. Otherwise it shows a dialog and returns
     * false at once without waiting; the confirm path asks the system for the permissions, but the
     * current connect attempt has already stopped, so notifyChannelConnect has to be called again
     * after they are granted.
     */
    private boolean checkPermissions(FragmentActivity activity) {
        List<String> denied = PermissionsUtil.hasPermissionForResult(activity, permissions);
        if (denied == null || denied.isEmpty()) {
            return true;
        } else {
            // 先把弹窗弹出来
            final PermissionDialog permissionDialog = new PermissionDialog(activity);
            permissionDialog.setContent("为了您正常使用驿网通-遥控器，请允许获取位置信息");
            permissionDialog.setOnClickListener(new PermissionDialog.OnClickListener() {

                @Override
                public void onCancel() {
                    Toast.makeText(activity, "您拒绝了驿网通-遥控器所必要的权限，遥控器相关功能将无法使用", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConfirm() {
                    PermissionsUtil.checkAppPermissions(activity, permissions, false, new PermissionsUtil.OnPermissionGrantedListener() {
                        @Override
                        public void permissionDenied(String[] permissions) {
                            Toast.makeText(activity, "您拒绝了驿网通-遥控器所必要的权限，遥控器相关功能将无法使用", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void permissionGranted(String[] permissions) {
                            Toast.makeText(activity, "已允许遥控器必要权限", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            permissionDialog.show();
            return false;
        }
    }

    /**
     * Appends the suffix to the API name when the Milavan mtop instance is used, e.g. "...rc.auth"
     * becomes "...rc.auth.cn".
     */
    private String getChannelApi(){
        if (GtJoystick.useMilavanMtopInstance()) {
            return API_CHANNEL + CN_MTOP_DOMAIN_SUFFIX;
        }

        return API_CHANNEL;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static JoystickChannelManager getInstance() {
        if (mInstance == null) {
            synchronized (JoystickChannelManager.class) {
                if (mInstance == null) {
                    mInstance = new JoystickChannelManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parses the mqtt auth reply and starts the client. deviceId and every mqttAuth field are
     * required: a missing one raises JSONException, leaves mqtt null and leads to a failed-connect
     * report. authEncryption is optional, and without it the key stays empty.
     */
    private void onMqttChannelInfoReady(final Context context,
                                        final String vehicleId,
                                        final Map<String, String> params,
                                        JSONObject data,
                                        final boolean controlForAutoDriving) {
        // 只记录字段名，不记录密钥等内容
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "mqtt_info_detail", data == null ? "NULL" : String.valueOf(data.names()));
        if (data == null) {
            Toast.makeText(context, "获取配置信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
            JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "mqtt_info_error", "mqtt信息缺失");
            return;
        }

        String encryptionKey = "";
        Mqtt mqtt = null;

        try {
            // 构建deviceId
            String deviceId = data.getString("deviceId");

            // 构建encryptionKey
            if (data.has("authEncryption")) {
                encryptionKey = data.getJSONObject("authEncryption").getString("encryptionKey");
            }

            JSONObject mqttAuth = data.getJSONObject("mqttAuth");
            String publishTopic = mqttAuth.getString("publishTopic");
            String subscribeTopic = mqttAuth.getString("subscribeTopic");
            String userName = mqttAuth.getString("userName");
            String license = mqttAuth.getString("license");
            String serverUri = mqttAuth.getString("serverUri");

            // mqtt相关信息
            String clientId = mqttAuth.getString("clientId");
            String groupId = mqttAuth.getString("groupId");

            mqtt = Mqtt.from(context)
                    .withBroker(serverUri)
                    .withGroup(groupId)
                    .withClientId(clientId)
                    .withDeviceId(deviceId)
                    .withUserName(userName)
                    .withPassword(license)
                    .withPublishTopic(publishTopic)
                    .withSubscribeTopic(subscribeTopic)
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the anonymous listener can capture it.
        final String jsEncryptionKey = encryptionKey;
        if (mqtt != null) {
            final Mqtt mqttInstance = mqtt;
            mqtt.connect(new Mqtt.ConnectListener() {
                @Override
                public void onComplete(boolean connect) {
                    JoystickLogger.e(TAG, "MQTT connect success: " + connect);
                    // Detaches the listener before acting on the first result.
                    mqttInstance.removeConnectListener();
                    reportMqttConnectResult(connect);
                    if (connect) {
                        setWorkingChannel("mqtt");
                        // Stored only on success, so after a failed attempt getMqttInstance still
                        // returns whatever was stored before.
                        mMqtt = mqttInstance;
                        launchJoystick(context, vehicleId, controlForAutoDriving, jsEncryptionKey);

                        // Reuses the mqtt request's params but replaces authTypes with ["wifi"],
                        // so the same API returns Wi-Fi credentials; wifiChannelConnectStart
                        // starts the timer that reportWifiConnectResult reads.
                        List<String> authTypes = new ArrayList<>();
                        authTypes.add("wifi");
                        params.put("authTypes", JSON.toJSONString(authTypes));
                        wifiChannelConnectStart = System.currentTimeMillis();
                        // Read from params, which hold the vehicleId passed to
                        // notifyChannelConnect; this local shadows the method parameter of the
                        // same name.
                        String vehicleId = params.get("vehicleId");
                        requestWifiChannel(context, vehicleId, params);
                    } else {
                        // Clears the working channel and releases the Wi-Fi worker without
                        // releasing Wi-Fi itself.
                        release(false);
                        Toast.makeText(context, "遥控器连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            reportMqttConnectResult(false);
        }
    }

    /**
     * Starts a Wi-Fi connect only when an SSID is known. Non-empty mock values for ssid and
     * password replace the ones from wifiAuth; with no wifiAuth and no mock SSID, nothing happens.
     */
    private void onWifiChannelInfoReady(Context context, String vehicleId, JSONObject data) {
        if (data == null) {
            return;
        }

        try {
            String ssid = "", password = "";
            if (data.has("wifiAuth")) {
                JSONObject wifiAuth = data.getJSONObject("wifiAuth");
                ssid = wifiAuth.getString("ssid");
                password = wifiAuth.getString("password");
            }

            if (!TextUtils.isEmpty(GtJoystick.getMockData("ssid"))) {
                ssid = GtJoystick.getMockData("ssid");
            }

            if (!TextUtils.isEmpty(GtJoystick.getMockData("password"))) {
                password = GtJoystick.getMockData("password");
            }

            if (!TextUtils.isEmpty(ssid)) {
                mWifiConnectWorker.startConnect(vehicleId, ssid, password);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback when Wi-Fi credentials cannot be fetched: it takes the SSID from the vehicle id
     * text and connects with an empty password. For "V01^^^42" the split gives ["V01", "42"] and
     * the SSID is "V01"; for "V01" the split has one item, so the SSID stays empty.
     */
    private void onWifiInfoError(Context context, String vehicleIdStr, String data) {
        String ssid = "";
        if (!TextUtils.isEmpty(vehicleIdStr)) {
            // split takes a regex, so each caret is escaped to match the literal three-caret
            // separator.
            String[] split = vehicleIdStr.split("\\^\\^\\^");
            if (split.length > 1) {
                ssid = split[0];
            }
        }
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "wifi_info_error", data);
        mWifiConnectWorker.startConnect(vehicleIdStr, ssid, "");
    }

    /**
     * Logs the mqtt attempt's duration once. With channelConnectStart at 1000 and the clock at
     * 1350, cost is 350 ms; the field is then reset to 0, so a second call returns early. A
     * failure also shows a toast.
     */
    private void reportMqttConnectResult(boolean isSuccess){
        if (channelConnectStart <= 0) {
            return;
        }

        long cost = System.currentTimeMillis() - channelConnectStart;
        Map<String, Object> param = new HashMap<>();
        param.put("cost", cost);
        param.put("success", isSuccess);
        param.put("type", "mqtt");

        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "channel_connect_result", param);
        channelConnectStart = 0;

        if (!isSuccess) {
            Toast.makeText(ContextUtil.getContext(), "遥控器连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the auth request with authTypes ["mqtt"]. Only onSuccess continues the flow; both
     * error callbacks show a toast and log the return code.
     */
    private void requestMqttChannel(final Context context,
                                    final String vehicleId,
                                    final Map<String, String> params,
                                    final boolean controlForAutoDriving) {
        GtJoystick.mtopRequest(getChannelApi(), MethodEnum.POST, params, new IRemoteBaseListener() {
            @Override
            public void onError(int arg0, MtopResponse response, Object arg2) {
                JoystickLogger.d(TAG, "request MqttChannel onError: " + response.getRetCode());
                Toast.makeText(context, "获取配置信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "mqtt_request_error", response.getRetCode());
            }

            @Override
            public void onSuccess(int arg0, MtopResponse response, BaseOutDo arg2, Object arg3) {
                JoystickLogger.d(TAG, "request MqttChannel onSuccess: " + response.getRetCode());
                onMqttChannelInfoReady(context, vehicleId, params, response.getDataJsonObject(), controlForAutoDriving);
            }

            @Override
            public void onSystemError(int arg0, MtopResponse response, Object arg2) {
                JoystickLogger.d(TAG, "request MqttChannel onSystemError: " + response.getRetCode());
                Toast.makeText(context, "获取配置信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "mqtt_request_system_error", response.getRetCode());
            }
        });
    }

    /**
     * Every outcome ends in a Wi-Fi connect attempt: with the reply's credentials when data is
     * present, otherwise through the fallback in onWifiInfoError.
     */
    private void requestWifiChannel(final Context context,
                                    final String vehicleId,
                                    Map<String, String> params) {
        GtJoystick.mtopRequest(getChannelApi(), MethodEnum.POST, params, new IRemoteBaseListener() {
            @Override
            public void onError(int arg0, MtopResponse response, Object arg2) {
                JoystickLogger.d(TAG, "request WifiChannel onError: " + response.getRetCode());
                onWifiInfoError(context, vehicleId, response.getRetCode());
            }

            @Override
            public void onSuccess(int arg0, MtopResponse response, BaseOutDo arg2, Object arg3) {
                JoystickLogger.d(TAG, "request WifiChannel onSuccess: " + response.getRetCode());
                if (response.getDataJsonObject() != null) {
                    onWifiChannelInfoReady(context, vehicleId, response.getDataJsonObject());
                } else {
                    onWifiInfoError(context, vehicleId, "empty_data");
                }
            }

            @Override
            public void onSystemError(int arg0, MtopResponse response, Object arg2) {
                JoystickLogger.d(TAG, "request WifiChannel onSystemError: " + response.getRetCode());
                onWifiInfoError(context, vehicleId, response.getRetCode());
            }
        });
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getHost() {
        return host;
    }

    public Mqtt getMqttInstance() {
        return mMqtt;
    }

    public int getPort() {
        return port;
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

    public String getVehicleId() {
        return vehicleId;
    }

    public String getWorkingChannel() {
        return workingChannel;
    }

    public boolean isMqttBindToCellularNetwork() {
        return mMqtt != null && mMqtt.isMqttBindToCellularNetwork();
    }

    /**
     * Counts as connected only when a client is stored and its current status equals 2.
     */
    public boolean isMqttConnected() {
        return mMqtt != null && mMqtt.getCurrentStatus() == 2;
    }

    /**
     * Builds the joystick parameters and opens the joystick. A non-empty mock encryptionKey
     * overrides the key from the auth reply. controlForAutoDriving selects TO_AUTO_DRIVE,
     * otherwise NORMAL. String.valueOf turns a null employeeId into the text "null".
     */
    public void launchJoystick(Context context, String vehicleId, boolean controlForAutoDriving, String encryptionKey) {
        String aesKey = !TextUtils.isEmpty(GtJoystick.getMockData("encryptionKey")) ? GtJoystick.getMockData("encryptionKey") : encryptionKey;

        GtJoystick.Params.Builder builder = GtJoystick.Params.newBuilder().setWifiSsid(host).setVehicleId(vehicleId).setAesKey(aesKey);

        if (speedLimitD1 > 0) {
            builder.setSpeedLimitD1(speedLimitD1);
        }
        if (speedLimitD2 > 0) {
            builder.setSpeedLimitD2(speedLimitD2);
        }
        if (speedLimitR > 0) {
            builder.setSpeedLimitR(speedLimitR);
        }

        builder.setRemoteControlIntent(controlForAutoDriving ? RemoteControlIntentEnum.TO_AUTO_DRIVE : RemoteControlIntentEnum.NORMAL);

        GtJoystick.launch(context, String.valueOf(employeeId), host, port, builder.build());
    }

    /**
     * Entry point for a connect attempt. It returns early, in this order: when mqtt is already
     * connected with a working channel, when permissions are missing, when location or GPS is off,
     * or when WifiConnector.requestWifi returns false. The context must be a FragmentActivity
     * because of the cast before checkPermissions.
     */
    public void notifyChannelConnect(Context context,
                                     String vehicleId,
                                     String host,
                                     int port,
                                     float speedLimitD1,
                                     float speedLimitD2,
                                     float speedLimitR,
                                     boolean guardianFeatureEnable,
                                     boolean controlForAutoDriving) {
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "notify_channel_connect", "触发通道连接");

        if (isMqttConnected() && !TextUtils.isEmpty(workingChannel)) {
            // 说明之前已经连接过，不需要再连接
            return;
        }

        if (!checkPermissions((FragmentActivity) context)) {
            JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "notify_channel_connect", "权限缺失");
            return;
        }

        if (!LocationHelper.isLocationEnable(context) || !LocationHelper.isGPSServiceEnable(context)) {
            Toast.makeText(context, "请开启手机定位服务", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!WifiConnector.getInstance().requestWifi()) {
            return;
        }

        Toast.makeText(context, "遥控连接中，请等待", Toast.LENGTH_SHORT).show();
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "notify_channel_connect", "执行通道连接");

        if (!timeSync) {
            timeSync = true;
            GtJoystick.syncTime();
        }

        // 设置守护功能开关
        JoystickSettings.setGuardianFeatureEnable(guardianFeatureEnable);

        // The timer starts only after every check has passed, so an aborted attempt leaves no
        // pending result to report.
        channelConnectStart = System.currentTimeMillis();
        mWifiConnectWorker.setContext(context);
        // Fields are overwritten before the request so launchJoystick and the getters see this
        // attempt's values.
        this.vehicleId = vehicleId;
        employeeId = GtJoystick.getCnEmployeeId();
        this.host = host;
        this.port = port;
        this.speedLimitD1 = speedLimitD1;
        this.speedLimitD2 = speedLimitD2;
        this.speedLimitR = speedLimitR;

        Map<String, String> params = new HashMap<>();
        params.put("vehicleId", vehicleId);
        params.put("employeeId", employeeId);
        // Station id and org code are sent only when non-empty.
        if (!TextUtils.isEmpty(GtJoystick.getCnStationId())) {
            params.put("staId", GtJoystick.getCnStationId());
        }
        if (!TextUtils.isEmpty(GtJoystick.getCnOrgCode())) {
            params.put("orgCode", GtJoystick.getCnOrgCode());
        }
        // Every character other than a letter or digit becomes '0'; for example, "a+b/c" becomes
        // "a0b0c".
        params.put("deviceId", UTDevice.getUtdid(context).replaceAll("[^a-zA-Z0-9]", "0"));
        List<String> authTypes = new ArrayList<>();
        authTypes.add("mqtt");
        params.put("authTypes", JSON.toJSONString(authTypes));

        requestMqttChannel(context, vehicleId, params, controlForAutoDriving);
    }

    /**
     * The worker holds the observers; the manager only forwards to it.
     */
    public void registerWifiObserver(WifiConnectObserver observer) {
        mWifiConnectWorker.registerObserver(observer);
    }

    /**
     * Clearing workingChannel means the next notifyChannelConnect is no longer skipped, even if
     * the mqtt client is still connected.
     */
    public void release(boolean releaseWifi) {
        mWifiConnectWorker.release(releaseWifi);
        setWorkingChannel("");
    }

    /**
     * Uses the same log-once timing as reportMqttConnectResult, for the Wi-Fi attempt, but shows
     * no toast; the timer is set when the mqtt connect succeeds.
     */
    public void reportWifiConnectResult(boolean isSuccess){
        if (wifiChannelConnectStart == 0) {
            return;
        }

        long cost = System.currentTimeMillis() - wifiChannelConnectStart;
        Map<String, Object> param = new HashMap<>();
        param.put("cost", cost);
        param.put("success", isSuccess);
        param.put("type", "wifi");
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "channel_connect_result", param);
        wifiChannelConnectStart = 0;
    }

    public void setWorkingChannel(String workingChannel) {
        this.workingChannel = workingChannel;
    }

    public void unregisterWifiObserver(WifiConnectObserver observer) {
        mWifiConnectWorker.unregisterObserver(observer);
    }
}
