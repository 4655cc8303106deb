/*
 * Runs the full-screen remote-driving screen: it connects a JoystickClient to the host, port and
 * uid passed in the launching Intent, turns joystick input into control commands with a gear and
 * speed limit, and shows the car's replies as prompts, crash warnings, dialogs and a shared error
 * overlay. Car messages arrive through the client callback, are decrypted if they carry a nonce,
 * and go to consumeCommandData, which passes UI work to the main thread. A one-second timer
 * refreshes the channel status text and signal level. Dropped connections are retried up to
 * RECONNECT_RETRY_TIMES before the user has to retry by hand, and onDestroy releases everything
 * and logs session latency figures.
 */
package com.milavan.joystick.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.R;
import com.milavan.joystick.channel.Action;
import com.milavan.joystick.channel.JoystickChannelManager;
import com.milavan.joystick.channel.JoystickClient;
import com.milavan.joystick.channel.LatencyCalc;
import com.milavan.joystick.channel.SecureSuit;
import com.milavan.joystick.entities.CrashWarningEntity;
import com.milavan.joystick.entities.Gt;
import com.milavan.joystick.enums.CrashWarningEnum;
import com.milavan.joystick.enums.DrivingModeEnum;
import com.milavan.joystick.enums.GearEnum;
import com.milavan.joystick.enums.GuardianStatusEnum;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.enums.PromptEventEnum;
import com.milavan.joystick.enums.RemoteControlIntentEnum;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.utils.DensityUtils;
import com.milavan.joystick.utils.GearBox;
import com.milavan.joystick.utils.GuardianLogsHelper;
import com.milavan.joystick.utils.JoystickSettings;
import com.milavan.joystick.utils.LocationHelper;
import com.milavan.joystick.widgets.ChannelSignalStateView;
import com.milavan.joystick.widgets.JoystickView;
import com.milavan.joystick.widgets.PrepareToStartView;
import com.milavan.joystick.widgets.SettingsDialog;
import com.milavan.joystick.widgets.StatusErrorPromptView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GtJoystickActivity extends AppCompatActivity {


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the timer's refresh and the delayed reconnect run there; onConnected and
     * onDestroy clear every pending post.
     */
    private Handler handler = new Handler();
    private JoystickView joystickView;
    private ChannelSignalStateView mChannelSignalStateView;
    private TextView statusTextView;
    private TextView debugTextView;
    private JoystickClient joystickClient;
    private ViewGroup errorView;
    private TextView errorTitle;
    private TextView errorCauseCode;
    private TextView errorSubTitle;
    private TextView errorActionButton;
    private View gearSwitch;
    /**
     * Tracks the active gear: the D1/D2 switch sets the forward gear and each joystick frame picks
     * forward or reverse, so control() and switchGear() both read their gear name from here.
     */
    private GearBox gearBox = new GearBox();
    private Timer timer;
    /**
     * Automatic reconnects allowed before onDisconnected falls back to a manual "retry" button.
     */
    private static final int RECONNECT_RETRY_TIMES = 3;
    /**
     * Counts automatic reconnects since the last successful connection; onConnected resets it to 0
     * and the retry button sets it to 2 so that exactly one more attempt runs.
     */
    private AtomicInteger retryCounter = new AtomicInteger(0);
    private View buttonSettingsSingle;
    private ViewGroup topRightButtonGroup;
    /**
     * True from beforePrepare until onReleaseOperate; while set, the gear switch and exit button
     * ignore taps so neither can change mid-drive.
     */
    private boolean isOnOperate = false;
    /**
     * Set when the activity is built and used in onDestroy to report enter_time and stay_time.
     */
    private long enterTime = GtJoystick.timestamp();
    /**
     * Becomes true on the first onStartOperate and never goes back, so has_operate reports whether
     * driving ever actually started.
     */
    private boolean operated = false;
    private LocationHelper mLocationHelper = new LocationHelper();
    private DialogHelper dialogHelper = new DialogHelper(this);
    private PrepareToStartView prepareToStartView;
    // 自动驾驶意图下, 车辆上报的是否允许出发
    private boolean autoDrivingDepartureEnable;
    /**
     * Time of the last latency_alarm log, used to log at most one alarm per 500 ms.
     */
    private long lastLatencyReportTime = 0L;
    private StatusErrorPromptView statusErrorPromptView;


    /**
     * Asks the backend whether the phone is close enough to the vehicle and reports the answer to
     * the client through onGpsLocation; a null location is ignored.
     */
    private void checkLocation(Location location) {
        if (location == null) {
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        JoystickLogger.d(TAG, "checkLocation: " + latitude + ", " + longitude);
        // The request name gets a ".cn" suffix when GtJoystick.useMilavanMtopInstance() is true.
        String api = "mtop.milavan.express.outlets.um.vehicle.rc.op.cond.check";
        if (GtJoystick.useMilavanMtopInstance()) {
            api += ".cn";
        }
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", GtJoystick.getCnEmployeeId());
        params.put("vehicleId", JoystickChannelManager.getInstance().getVehicleId());
        // Every character of the device id that is not an ASCII letter or digit becomes '0', e.g.
        // "ab+c/" is sent as "ab0c0".
        params.put("deviceId", UTDevice.getUtdid(getApplicationContext()).replaceAll("[^a-zA-Z0-9]", "0"));
        List<String> checkConditions = new ArrayList<>();
        // Only the DISTANCE condition is requested, and the reply is searched for that type.
        checkConditions.add("DISTANCE");
        params.put("checkConditions", JSON.toJSONString(checkConditions));
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceLocLat", latitude);
            paramJson.put("deviceLocLng", longitude);
            // staId is added only when a station id is set; a JSONException here is printed and
            // the request is still sent with whatever was put.
            if (!TextUtils.isEmpty(GtJoystick.getCnStationId())) {
                paramJson.put("staId", GtJoystick.getCnStationId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", paramJson.toString());
        GtJoystick.mtopRequest(api, MethodEnum.POST, params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                new StringBuilder().append("checkLocation onSuccess: ").append(mtopResponse);
                // A reply that is not API-successful is ignored, so the client's GPS state stays
                // as it was.
                if (!mtopResponse.isApiSuccess()) {
                    return;
                }
                JSONObject jsonObject = mtopResponse.getDataJsonObject();
                try {
                    JSONArray array = jsonObject.getJSONArray("result");
                    JSONObject distanceCondition = null;
                    // Uses the first entry whose type is DISTANCE; with no such entry
                    // onGpsLocation is not called.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        if (TextUtils.equals(object.getString("type"), "DISTANCE")) {
                            distanceCondition = object;
                            break;
                        }
                    }
                    if (distanceCondition != null) {
                        String status = distanceCondition.getString("status");
                        // Any status other than "ERROR", including an unknown one, counts as a
                        // passed distance check.
                        joystickClient.onGpsLocation(!TextUtils.equals(status, "ERROR"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Error and system-error replies change nothing; the client's GPS state stays as it
            // was.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                new StringBuilder().append("checkLocation onError: ").append(mtopResponse);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                new StringBuilder().append("checkLocation onSystemError: ").append(mtopResponse);
            }
        });


    }

    private static final String TAG = "GtJoystickActivity";

    /**
     * Unwraps one CMD_DATA message from the car: an empty body is dropped, a body with a "nonce"
     * key is decrypted before parsing, and any parsing or decryption exception is logged as
     * consume_message_error and the message is dropped.
     */
    private void onCarCommandData(Gt.ProxyMessage proxyMessage) {
        try {
            String body = proxyMessage.getBody().toStringUtf8();
            if (!TextUtils.isEmpty(body)) {
                JSONObject json = new JSONObject(body);
                if (json.has("nonce")) {
                    // 加密消息: 用 nonce 解密 data
                    String nonce = json.getString("nonce");
                    String data = json.getString("data");
                    // A non-empty nonce proves the car encrypts, so the client is told the car
                    // supports encryption even before a register_ack arrives.
                    if (!TextUtils.isEmpty(nonce)) {
                        joystickClient.setCarSupportEncryption(true);
                    }
                    String decrypted = SecureSuit.decryptFromBase64(data, nonce);
                    consumeCommandData(new JSONObject(decrypted));
                } else {
                    consumeCommandData(json);
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("consume ProxyMessage error: ").append(e);
            JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "consume_message_error", e.toString());
        }
    }

    /**
     * Applies one car status message in a fixed order: the register acknowledgement, the driving
     * mode, obstacle and guardian warnings, guardian status, guardian resume acknowledgement,
     * manual-intercept state and, under the auto-drive intent, the departure permission.
     */
    private void consumeCommandData(JSONObject body) {
        String cmd = body.optString("cmd");
        // A register_ack message only carries the encryption flag and none of the status fields,
        // so it returns early.
        if ("register_ack".equals(cmd)) {
            boolean encryption = body.optBoolean("encryption");
            joystickClient.setCarSupportEncryption(encryption);
            return;
        }

        // A missing driving_mode is read as -1 and goes through DrivingModeEnum.from like any
        // other value.
        DrivingModeEnum drivingMode = DrivingModeEnum.from(body.optInt("driving_mode", -1));
        new StringBuilder().append("drivingMode: ").append(drivingMode.getDesc());
        // Each message with a mode that cannot continue calls onBadDrivingMode again;
        // handleBadDrivingMode's visibility check makes only the first one tear down the session.
        if (!drivingMode.canContinueOperate()) {
            runOnUiThread(() -> onBadDrivingMode(drivingMode));
        }

        // Missing or malformed arrays come back empty from safeGetArray, so the steps below never
        // receive null.
        JSONArray obstacleInfo = safeGetArray(body, "obstacle_info");
        JSONArray guardianInfo = safeGetArray(body, "guardian_info");
        GuardianLogsHelper.onDataChanged(obstacleInfo, guardianInfo);

        runOnUiThread(() -> handleObstacleAndGuardianInfo(obstacleInfo, guardianInfo));

        // A missing guardian_status counts as 0; only TRIGGERED and LOST are acted on here.
        int guardianStatus = body.optInt("guardian_status", 0);
        new StringBuilder().append("guardianStatus: ").append(guardianStatus);
        // Set on every message, so the joystick view's guardian flag clears as soon as a status
        // other than TRIGGERED arrives.
        joystickView.setGuardianStatus(guardianStatus == GuardianStatusEnum.TRIGGERED.getStatus());
        if (GuardianStatusEnum.TRIGGERED.getStatus() == guardianStatus) {
            runOnUiThread(this::onGuardianTriggered);
            Map<String, Object> params = new HashMap<>();
            params.put("obstacle_info", obstacleInfo);
            params.put("guardian_info", guardianInfo);
            JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "guardian_triggered_info", params);
        } else if (GuardianStatusEnum.LOST.getStatus() == guardianStatus) {
            runOnUiThread(this::onGuardianLost);
        }

        // remove_ack is passed on to the client's resumeGuardian whenever present, even if empty.
        if (body.has("remove_ack")) {
            String removeAck = body.optString("remove_ack");
            joystickClient.resumeGuardian(removeAck);
        }

        if (body.has("pc_status")) {
            int pcMode = body.optInt("pc_status", 0);
            // A pc_status of 2 opens the manual-intercept dialog; other values are ignored.
            if (pcMode == 2) {
                dialogHelper.onManualIntercept(this);
            }
        }

        RemoteControlIntentEnum intent = GtJoystick.getLaunchParams().getIntent();
        // Departure permission is read only when the screen was launched with the TO_AUTO_DRIVE
        // intent; a missing flag counts as false and shows the DEPARTURE_DISABLE prompt.
        if (intent == RemoteControlIntentEnum.TO_AUTO_DRIVE) {
            boolean autoDrivingDeparture = body.optBoolean("enable_departure", false);
            if (autoDrivingDeparture) {
                statusErrorPromptView.updatePrompt(PromptEventEnum.DEPARTURE_ENABLE);
            } else {
                statusErrorPromptView.updatePrompt(PromptEventEnum.DEPARTURE_DISABLE);
            }
            autoDrivingDepartureEnable = autoDrivingDeparture;
        }


    }

    /**
     * Builds one warning per id from both arrays, keeping only items closer than the second value
     * of getRiskWarningDistance(), and hands the set to the joystick view.
     */
    private void handleObstacleAndGuardianInfo(JSONArray obstacleInfo, JSONArray guardianInfo) {
        Map<Integer, CrashWarningEntity> deduplicatedWarning = new HashMap<>();
        if (obstacleInfo != null && obstacleInfo.length() > 0) {
            for (int i = 0; i < obstacleInfo.length(); i++) {
                JSONArray array = obstacleInfo.optJSONArray(i);
                // Each item is an array of [id, distance]; a missing id counts as 0 and a missing
                // distance as 300, which is dropped whenever the threshold is 300 or less.
                int id = array.optInt(0, 0);
                int distance = array.optInt(1, 300);
                // Example with a threshold of 150: [[5,100],[7,200]] keeps only id 5 as an
                // OBSTACLE warning.
                if (distance < GtJoystick.getLaunchParams().getRiskWarningDistance()[1]) {
                    CrashWarningEntity entity = new CrashWarningEntity(id, CrashWarningEnum.OBSTACLE, distance);
                    deduplicatedWarning.put(id, entity);
                }
            }
        }
        if (guardianInfo != null && guardianInfo.length() > 0) {
            // Guardian items are read after obstacles, so an id in both lists keeps only its
            // GUARDIAN entry: with id 5 also in guardianInfo at distance 80, the map ends up
            // holding GUARDIAN/80 for id 5.
            for (int i = 0; i < guardianInfo.length(); i++) {
                JSONArray array = guardianInfo.optJSONArray(i);
                int id = array.optInt(0, 0);
                int distance = array.optInt(1, 300);
                if (distance < GtJoystick.getLaunchParams().getRiskWarningDistance()[1]) {
                    CrashWarningEntity entity = new CrashWarningEntity(id, CrashWarningEnum.GUARDIAN, distance);
                    deduplicatedWarning.put(id, entity);
                }
            }
        }
        // An empty collection is still passed on, so warnings from the previous message are
        // replaced and none are left showing.
        onCrashWarning(deduplicatedWarning.values());
    }

    /**
     * Returns the named array or, when the key is missing or holds a non-array, a new empty
     * JSONArray.
     */
    private JSONArray safeGetArray(JSONObject header, String name) {
        try {
            return header.getJSONArray(name);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return new JSONArray();
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }


    private ErrorViewBuilder newErrorViewBuilder() {
        return new ErrorViewBuilder();
    }


    /**
     * Stops any drive in progress before anything else, so the car is halted even when the launch
     * params turn the dialog off.
     */
    private void onGuardianTriggered() {
        joystickView.abort();
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "guardian_triggered");
        if (!GtJoystick.getLaunchParams().isShowDialogOnGuardianTriggered()) {
            JoystickLogger.w(TAG, "guardian dialog disabled");
            return;
        }
        dialogHelper.onGuardianTriggered(this);

    }


    /**
     * A guardian loss is ignored while nobody is driving; during a drive the prompt is updated and
     * the drive is aborted only if DialogHelper reports that it showed its dialog.
     */
    private void onGuardianLost() {
        if (!joystickView.isOnOperate()) {
            JoystickLogger.w(TAG, "ignore handle guardian lost when not operate");
            return;
        }
        statusErrorPromptView.updatePrompt(PromptEventEnum.GUARDIAN_LOST);
        boolean showGuardianLostDialog = dialogHelper.onGuardianLost(this);
        if (!showGuardianLostDialog) {
            return;
        }
        joystickView.abort();
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "guardian_lost");

    }

    /**
     * Ends the session for a driving mode that forbids remote control: aborts input, releases the
     * client and shows an overlay whose button closes the screen.
     */
    private void handleBadDrivingMode(DrivingModeEnum drivingMode) {
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "bad_driving_mode", drivingMode.getDesc());
        new StringBuilder().append("handle bad driving mode: ").append(drivingMode);
        // An overlay already on screen means an earlier error has been handled, so later messages
        // do not abort, release or redraw again.
        if (errorView.getVisibility() != View.VISIBLE) {
            joystickView.abort();
            joystickClient.release();
            newErrorViewBuilder()
                    .setTitle("当前车辆处于" + drivingMode.getDesc() + ", 无法遥控")
                    .setSubTitle("请退出该模式后重新连接或联系技术支持处理")
                    .setCauseCode(drivingMode.name())
                    .setShowActionButton(true)
                    .setActionButtonText("退出遥控")
                    .setActionButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * MUST RUNNING ON UI THREAD
     */
    private void onBadDrivingMode(DrivingModeEnum drivingMode) {
        handleBadDrivingMode(drivingMode);
    }

    /**
     * Ends the session with no reconnect, unlike onDisconnected, because the link to the car was
     * lost; the overlay's only action closes the screen.
     */
    private void onVehicleWifiLost(String cause) {
        if (isDestroyed()) {
            JoystickLogger.e("GtJoystickActivity", "activity has been destroyed");
            return;
        }
        joystickView.abort();
        // The control vector is reset before release so that no leftover throttle or steering
        // values remain in the client.
        joystickClient.resetControlVector();
        joystickClient.release();
        newErrorViewBuilder()
                .setTitle("与车辆连接中断")
                .setSubTitle("请确认您在车旁边距离10米范围内")
                .setCauseCode(cause)
                .setShowActionButton(true)
                .setActionButtonText("退出遥控")
                .setActionButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
        JoystickLogger.e("GtJoystickActivity", "abort reconnect by cause: " + cause);
    }

    /**
     * Handles a broken connection: the drive is aborted and automatic reconnects run every 3 s
     * while the client reports its Wi-Fi is present and fewer than three attempts have run.
     */
    private void onDisconnected(String message) {
        if (isDestroyed()) {
            JoystickLogger.e("GtJoystickActivity", "activity has been destroyed");
            return;
        }
        joystickView.abort();
        joystickClient.resetControlVector();
        // Example: the counter goes 0, 1 and 2 with a reconnect each time; on the fourth break 3 <
        // 3 fails and the manual retry button appears, as it does at once when the client reports
        // no Wi-Fi.
        if (joystickClient.isWifiExist() && retryCounter.get() < RECONNECT_RETRY_TIMES) {
            JoystickLogger.e("GtJoystickActivity", "reconnect after 3s times: " + retryCounter.get());
            retryCounter.incrementAndGet();
            newErrorViewBuilder()
                    .setTitle("重新连接中, 请稍候…")
                    .setSubTitle("请距离车辆十米内, 以保证信号状态")
                    .setCauseCode(message)
                    .setShowActionButton(false)
                    .show();
            // The delayed reconnect is cancelled by onConnected and onDestroy through
            // removeCallbacksAndMessages.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    joystickClient.reconnect();
                }
            }, 3000L);
        } else {
            newErrorViewBuilder()
                    .setTitle("与车辆连接中断")
                    .setSubTitle("请距离车辆十米内, 以保证信号状态")
                    .setCauseCode(message)
                    .setShowActionButton(true)
                    .setActionButtonText("重试连接")
                    .setActionButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sets the counter to 2 so that the call below gets one automatic
                            // attempt, moving it to 3; if that attempt fails too, the retry button
                            // comes back.
                            retryCounter.set(RECONNECT_RETRY_TIMES - 1);
                            // The button is hidden at once so it cannot be tapped again while the
                            // overlay is being rebuilt.
                            errorActionButton.setVisibility(View.INVISIBLE);
                            onDisconnected("");
                        }
                    })
                    .show();
            JoystickLogger.w("GtJoystickActivity", "abort reconnect");
        }
    }


    /**
     * Wires the running session together and must follow the view lookups in onCreate: it starts
     * the status timer, joystick and button listeners, creates and connects the client, sets the
     * starting gear and starts the location check.
     */
    private void init() {
        timer = new Timer();
        // The timer fires on its own thread, so each tick is posted to the main-thread handler
        // before it touches views; it starts after 1 s and repeats every 1 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatus();
                        // The signal view gets false while the client is not yet created or its
                        // channel is not ready.
                        boolean ready = joystickClient != null && joystickClient.isChannelReady();
                        mChannelSignalStateView.refreshSignalLevel(ready);
                    }
                });
            }
        }, 1000L, 1000L);

        joystickView.setOperateListener(new JoystickView.JoystickOperateListener() {
            @Override
            public void beforePrepare() {
                prepareToStartView.setVisibility(View.VISIBLE);
                isOnOperate = true;
            }

            @Override
            public void onSteeringActionBeforeStarting(int percent) {
                joystickClient.turnInPlace(percent);
                if (GtJoystick.getLaunchParams().isDebugPanelEnabled()) {
                    char direction;
                    // On the debug panel a negative percent is shown as R and zero or positive as
                    // L.
                    if (percent < 0) {
                        direction = 'R';
                    } else {
                        direction = 'L';
                    }
                    debugTextView.setText("转向：" + percent + " (" + direction + ")");
                }
            }

            @Override
            public void onOperateAction(int throttlePercent, int brakePercent, int steeringPercent, boolean isReverse) {
                // The gear box switches between reverse and the chosen forward gear on every
                // frame, based on the joystick's isReverse flag.
                if (isReverse) {
                    gearBox.putIntoReverseGear();
                } else {
                    gearBox.putIntoForwardGear();
                }
                // Each gear takes its own limit from the launch params, and 1 km/h is the fallback
                // when the current gear is none of D1, D2 or R.
                float speedLimit = 1f;
                if (gearBox.getCurrentGear() == GearEnum.D1) {
                    speedLimit = GtJoystick.getLaunchParams().getSpeedLimitD1();
                } else if (gearBox.getCurrentGear() == GearEnum.D2) {
                    speedLimit = GtJoystick.getLaunchParams().getSpeedLimitD2();
                } else if (gearBox.getCurrentGear() == GearEnum.R) {
                    speedLimit = GtJoystick.getLaunchParams().getSpeedLimitR();
                }
                if (GtJoystick.getLaunchParams().isDebugPanelEnabled()) {
                    char direction;
                    if (steeringPercent < 0) {
                        direction = 'R';
                    } else {
                        direction = 'L';
                    }
                    debugTextView.setText("油门：" + throttlePercent +
                            "\n刹车：" + brakePercent +
                            "\n转向：" + steeringPercent + " (" + direction + ")" +
                            "\n档位：" + gearBox.getCurrentGear().name() + "" +
                            "\n限速：" + speedLimit + " km/h");
                }
                // Sends the percentages together with the gear name and speed limit worked out
                // above.
                joystickClient.control(throttlePercent, brakePercent, steeringPercent, gearBox.getCurrentGear().name(), speedLimit);
            }

            @Override
            public void onReleaseOperate() {
                // Releasing the stick clears the prompts and resets the countdown view so the next
                // hold starts from zero.
                statusErrorPromptView.stop();
                prepareToStartView.setVisibility(View.GONE);
                prepareToStartView.reset();
                isOnOperate = false;
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "release_operate", "释放控车");
            }

            @Override
            public void onStartOperate() {
                prepareToStartView.setVisibility(View.GONE);
                prepareToStartView.reset();
                operated = true;
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "start_operate", "开始控车");
            }

            @Override
            public void onPrepareProgress(int countdownSeconds) {
                prepareToStartView.countdown(countdownSeconds);
            }

            @Override
            public void onDisableGuardianTemporary() {
                dialogHelper.onDisableGuardianTemporary(GtJoystickActivity.this, new Action<Boolean>() {
                    @Override
                    public void onAction(Boolean essential) {
                        // The guardian is switched off only when the dialog calls back with true.
                        if (essential) {
                            joystickClient.disableGuardianTemporary();
                            JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "disable_guardian_temporary", "临时关闭防撞");
                        }
                    }
                });
            }

            @Override
            public void onBrakeGently(long timeout, Runnable onComplete) {
                joystickClient.brakeGently(timeout, onComplete);
            }
        });

        gearSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gear changes are refused while driving; otherwise the switch toggles between D1
                // and D2 using the content description that updateGearStatus keeps in step.
                if (isOnOperate) {
                    return;
                }
                CharSequence gear = gearSwitch.getContentDescription();
                if (GearEnum.D1.name().equals(gear)) {
                    updateGearStatus(GearEnum.D2);
                } else if (GearEnum.D2.name().equals(gear)) {
                    updateGearStatus(GearEnum.D1);
                }
            }
        });
        View buttonSettings = findViewById(R.id.button_settings);
        buttonSettings.setVisibility(JoystickSettings.isGuardianFeatureEnable() ? View.VISIBLE : View.GONE);
        buttonSettings.setOnClickListener(v -> SettingsDialog.newInstance().show(getSupportFragmentManager(), "settings_dialog"));
        // The gear switch is 168 dp wide when the settings button is shown beside it, and 208 dp
        // when that button is hidden.
        int width = JoystickSettings.isGuardianFeatureEnable() ? DensityUtils.dip2px(getApplicationContext(), 168) : DensityUtils.dip2px(getApplicationContext(), 208);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gearSwitch.getLayoutParams();
        layoutParams.width = width;
        gearSwitch.setLayoutParams(layoutParams);
        joystickClient = new JoystickClient(new JoystickClient.Callback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnected() {
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "socket_connected");
                // A successful connection clears the retry count, hides the overlay and drops the
                // pending reconnect together with any other posts waiting on the handler.
                retryCounter.set(0);
                hideErrorView();
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onWifiNetworkUnavailable() {
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "network_unavailable");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GtJoystickActivity.this, "WIFI网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onConnectionBroken(Exception e) {
                // The broken link is logged only while the activity is alive; onDisconnected
                // itself returns early once the activity is destroyed.
                if (!isDestroyed()) {
                    JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "connection_broken", e.toString());
                }
                onDisconnected(e.getMessage());
            }

            @Override
            public void onConnectFailed(Exception e) {
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "socket_connect_failed", e.toString());
            }

            @Override
            public void onData(Gt.ProxyMessage proxyMessage) {
                new StringBuilder().append("message from gt: ").append("\n").append(proxyMessage.toString());
                // Only CMD_DATA messages carry car status; all other commands are ignored here.
                if (proxyMessage.getCmd() == Gt.ProxyMessage.Command.CMD_DATA) {
                    onCarCommandData(proxyMessage);
                }
            }

            @Override
            public void onLatencyStat(long formerSend, long latestSend) {
                LatencyCalc.onLatency(formerSend, latestSend);
                mChannelSignalStateView.onLatencyStat(latestSend);
                long current = System.currentTimeMillis();
                // Example with a threshold of 300 ms: readings of 350 at 0 ms and 320 at 600 ms
                // are both logged, while 400 at 200 ms falls inside the 500 ms window and is
                // skipped.
                if (current - lastLatencyReportTime > 500 && latestSend >= GtJoystick.getLaunchParams().getLatencyAlarmThreshold()) {
                    lastLatencyReportTime = current;
                    JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "latency_alarm", "" + latestSend);
                }
            }

            @Override
            public void onWifiLost() {
                onVehicleWifiLost(" Wi-Fi LOST");
            }
        });
        Intent intent = getIntent();
        // Port 9500 is used when the Intent has no "port" extra.
        joystickClient.connect(intent.getStringExtra("uid"), intent.getStringExtra("host"), intent.getIntExtra("port", 9500));
        findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exiting is blocked while the stick is held; the confirm dialog gets the last
                // departure flag.
                if (isOnOperate) {
                    return;
                }
                dialogHelper.onExitConfirm(GtJoystickActivity.this, autoDrivingDepartureEnable);
            }
        });
        // Must run after joystickClient is created because updateGearStatus sends the gear to it;
        // D1 is the starting gear.
        updateGearStatus(GearEnum.D1);
        // The location check runs only when both fine and coarse location are granted; otherwise
        // the distance check is never sent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationHelper.requestAppLocation(getApplicationContext(), new LocationHelper.OnLocationCallBack() {
                @Override
                public void locationUpdated(Location location) {
                    checkLocation(location);
                }
            });
        }
    }


    /**
     * Updates the switch's label, image and gear box for D1 or D2, then sends the gear box's
     * current gear to the client; any other value only resends the current gear.
     */
    private void updateGearStatus(GearEnum gear) {
        if (gear == GearEnum.D1) {
            gearSwitch.setContentDescription(GearEnum.D1.name());
            // The image set depends on whether the guardian feature is on, matching the narrower
            // or wider switch set in init.
            gearSwitch.setBackgroundResource(JoystickSettings.isGuardianFeatureEnable() ? R.mipmap.img_gear_1 : R.mipmap.img_gear_one);
            gearBox.changeForwardGear(GearEnum.D1);
        } else if (gear == GearEnum.D2) {
            gearSwitch.setContentDescription(GearEnum.D2.name());
            gearSwitch.setBackgroundResource(JoystickSettings.isGuardianFeatureEnable() ? R.mipmap.img_gear_2 : R.mipmap.img_gear_two);
            gearBox.changeForwardGear(GearEnum.D2);
        }
        joystickClient.switchGear(gearBox.getCurrentGear().name());
    }

    private void hideSystemUi() {
        // On Android 11 (API 30) and later the bars are also hidden through
        // WindowInsetsController; the legacy flags below are applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(
                    WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before init() runs because init and its listeners use them.
        setContentView(R.layout.activity_gt_joystick);
        hideSystemUi();
        joystickView = findViewById(R.id.joystick_view);
        mChannelSignalStateView = findViewById(R.id.wifi_connection_state);
        prepareToStartView = (PrepareToStartView) findViewById(R.id.prepare_to_start_view);
        statusErrorPromptView = (StatusErrorPromptView) findViewById(R.id.status_error_prompt_view);
        gearSwitch = findViewById(R.id.button_gear_switch);
        debugTextView = findViewById(R.id.debug_control_status);

        // The debug panel is shown only when the launch params enable it, and the operate
        // callbacks write to it only in that case.
        boolean enableShow = GtJoystick.getLaunchParams().isDebugPanelEnabled();
        if (enableShow) {
            debugTextView.setText("debug");
            debugTextView.setVisibility(View.VISIBLE);
        } else {
            debugTextView.setVisibility(View.GONE);
        }
        statusTextView = findViewById(R.id.status_text);
        errorView = findViewById(R.id.network_error_view);
        errorTitle = findViewById(R.id.network_error_text);
        errorCauseCode = findViewById(R.id.network_error_cause);
        errorSubTitle = findViewById(R.id.network_error_text_tips);
        errorActionButton = findViewById(R.id.network_error_reconnect_button);
        // The overlay consumes taps so the joystick and buttons under it cannot be used while an
        // error is shown.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing, just consume event
            }
        });
        buttonSettingsSingle = findViewById(R.id.button_settings_single);
        buttonSettingsSingle.setOnClickListener(v -> SettingsDialog.newInstance().show(getSupportFragmentManager(), "settings_dialog"));
        topRightButtonGroup = findViewById(R.id.top_right_button_group);
        // Without gear settings the top-right group is hidden and a standalone settings button
        // takes its place, shown only when the guardian feature is on.
        if (!GtJoystick.gearSettingEnable()) {
            topRightButtonGroup.setVisibility(View.GONE);
            buttonSettingsSingle.setVisibility(JoystickSettings.isGuardianFeatureEnable() ? View.VISIBLE : View.GONE);
        } else {
            topRightButtonGroup.setVisibility(View.VISIBLE);
            buttonSettingsSingle.setVisibility(View.GONE);
        }
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_EXPOSURE, "enter_joystick");
        WVStandardEventCenter.postNotificationToJS("vehicle-control-start", JoystickChannelManager.getInstance().getVehicleId());
        // Latency stats are reset before connecting so the figures reported in onDestroy cover
        // only this session.
        LatencyCalc.reset();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location helper and client, drops pending posts and stops the timer, so no
        // reconnect or refresh runs after the screen is gone.
        mLocationHelper.release();
        joystickClient.release();
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("enter_time", enterTime);
        params.put("exit_time", GtJoystick.timestamp());
        params.put("stay_time", GtJoystick.timestamp() - enterTime);
        params.put("has_operate", operated);
        params.put("rtt_max", LatencyCalc.getMax());
        params.put("rtt_min", LatencyCalc.getMin());
        params.put("rtt_avg", LatencyCalc.getAvg());
        params.put("msg_cnt", LatencyCalc.getCount());
        // The departure flag is logged only for the auto-drive intent, the only case in which
        // consumeCommandData sets it.
        RemoteControlIntentEnum intent = GtJoystick.getLaunchParams().getIntent();
        if (intent == RemoteControlIntentEnum.TO_AUTO_DRIVE) {
            params.put("autoDrivingDepartureEnable", autoDrivingDepartureEnable);
        }
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "exit_joystick", params);
        WVStandardEventCenter.postNotificationToJS("vehicle-control-end", JoystickChannelManager.getInstance().getVehicleId());
    }


    /**
     * Builds the status line as channel type, "Y" or "N" for encryption, then the first latency
     * stat and half of the third, e.g. lat {40, x, 120} shows "TYPE_Y_40/60" with integer
     * division.
     */
    private void refreshStatus() {
        String channelType = joystickClient.getChannelType();
        String e2e = joystickClient.isEncryptionEnabled() ? "Y" : "N";
        long[] lat = LatencyCalc.getTimedStat();
        statusTextView.setText("" + channelType + "_" + e2e + "_" + lat[0] + "/" + lat[2] / 2);
    }

    private void onCrashWarning(Collection<CrashWarningEntity> warnings) {
        joystickView.showCrashWarning(warnings);
    }

    /**
     * Fills the one shared error overlay; each show() first clears the previous content, so any
     * field left unset appears empty instead of showing an older error.
     */
    private class ErrorViewBuilder {

        private String title = "";
        private String subTitle = "";
        private String causeCode = "";
        private boolean showActionButton = false;
        private String actionButtonText = "";
        private View.OnClickListener actionButtonListener;

        private void resetViewState() {
            errorTitle.setText("");
            errorSubTitle.setText("");
            errorCauseCode.setText("");
            // The button is made INVISIBLE rather than GONE, so it keeps its space in the layout
            // when hidden.
            errorActionButton.setVisibility(View.INVISIBLE);
            errorActionButton.setOnClickListener(null);
        }


        public ErrorViewBuilder setActionButtonListener(View.OnClickListener actionButtonListener) {
            this.actionButtonListener = actionButtonListener;
            return this;
        }

        public ErrorViewBuilder setActionButtonText(String actionButtonText) {
            this.actionButtonText = actionButtonText;
            return this;
        }


        public ErrorViewBuilder setCauseCode(String causeCode) {
            this.causeCode = causeCode;
            return this;
        }

        public ErrorViewBuilder setShowActionButton(boolean showActionButton) {
            this.showActionButton = showActionButton;
            return this;
        }

        public ErrorViewBuilder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public ErrorViewBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void show() {
            resetViewState();
            if (!TextUtils.isEmpty(title)) {
                errorTitle.setText(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                errorSubTitle.setText(subTitle);
            }
            if (!TextUtils.isEmpty(causeCode)) {
                // The cause is shown in upper case, e.g. " Wi-Fi LOST" becomes " WI-FI LOST"; an
                // empty cause leaves the field blank.
                errorCauseCode.setText((causeCode + "").toUpperCase());
            }
            errorActionButton.setVisibility(showActionButton ? View.VISIBLE : View.INVISIBLE);
            // resetViewState does not clear the button text, so an empty actionButtonText keeps
            // the text from the last overlay.
            if (!TextUtils.isEmpty(actionButtonText)) {
                errorActionButton.setText(actionButtonText);
            }
            // With no listener the button keeps the null listener set by resetViewState, so taps
            // on it do nothing.
            if (actionButtonListener != null) {
                errorActionButton.setOnClickListener(actionButtonListener);
            }
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
