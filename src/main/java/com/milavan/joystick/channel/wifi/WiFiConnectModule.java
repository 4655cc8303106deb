/*
 * Exposes Wi-Fi actions to web pages through the WindVane JS bridge; execute maps each action name
 * to a handler that parses JSON params and answers through the callback. A connect task runs
 * wifiConnectStart, then connectWifi, then wifiConnectEnd. Start opens a new WifiStat record and
 * resets the static flags. connectWifi joins the network through the WifiConnector singleton and,
 * when a host is given, pings it until it answers or the retries run out. End commits a failed
 * record unless success was already committed, and cancels any ping. The static flags are shared
 * by every plugin instance.
 */
package com.milavan.joystick.channel.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.utils.PermissionsUtil;
import com.milavan.joystick.utils.ping.Ping;
import com.milavan.joystick.widgets.PermissionDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiConnectModule extends WVApiPlugin {

    public static final String TAG = "WiFiConnectModule";

    /**
     * Reset to true by wifiConnectTaskStart and wifiConnectTaskEnd.
     */
    private static boolean shouldRequestPermission = true;

    /**
     * Returns true for the five handled action names and false otherwise, leaving other actions to
     * the bridge.
     */
    @Override
    protected boolean execute(String action, final String params, final WVCallBackContext callback) {
        if ("wifiConnectStart".equals(action)) {
            wifiConnectTaskStart(params, callback);
            return true;
        } else if ("wifiConnectEnd".equals(action)) {
            wifiConnectTaskEnd(params, callback);
            return true;
        } else if ("connectWifi".equals(action)) {
            boolean hasPermission = true;
            // Permissions are checked only on the first connectWifi of a task. Later calls in the
            // same task skip the check and connect directly, since the flag stays false until
            // start or end resets it.
            if (shouldRequestPermission) {
                shouldRequestPermission = false;
                hasPermission = checkPermissions();
            }
            if (hasPermission) {
                wifiConnect(params, callback);
            } else {
                // A missing permission is reported as an error after a 3 second delay on the main
                // thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (callback != null) {
                        callback.error("permission error");
                    }
                }, 3000, TimeUnit.MILLISECONDS);
            }
            return true;
        } else if ("disconnectWifi".equals(action)) {
            wifiDisconnect(params, callback);
            return true;
        } else if ("isWifiConnected".equals(action)) {
            isWifiConnected(params, callback);
            return true;
        }
        return false;
    }

    private static final String[] permissions = new String[]{
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Returns false when the context is not a FragmentActivity. A null or empty result from
     * hasPermissionForResult means everything is granted. Otherwise the dialog is shown and false
     * is returned at once; the user's choice in the dialog only shows a toast and does not change
     * this call's result.
     */
    private boolean checkPermissions() {
        FragmentActivity top = mContext instanceof FragmentActivity ? (FragmentActivity) mContext : null;
        if (top == null) {
            return false;
        }
        List<String> values = PermissionsUtil.hasPermissionForResult(top, permissions);
        boolean isAllGranted = values == null || values.isEmpty();
        if (!isAllGranted) {
            PermissionDialog dialog = new PermissionDialog(top);
            dialog.setContent("为了您正常使用驿网通-遥控器，请允许获取位置信息");
            FragmentActivity finalTopActivity = top;

            dialog.setOnClickListener(new PermissionDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(finalTopActivity, "您拒绝了驿网通-遥控器所必要的权限，遥控器相关功能将无法使用", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConfirm() {
                    PermissionsUtil.checkAppPermissions(finalTopActivity, permissions, false, new PermissionsUtil.OnPermissionGrantedListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            Toast.makeText(finalTopActivity, "已允许遥控器必要权限", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            Toast.makeText(finalTopActivity, "您拒绝了驿网通-遥控器所必要的权限，遥控器相关功能将无法使用", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            dialog.show();
        }

        return isAllGranted;
    }

    /**
     * Ping retries left; set to 5 when Wi-Fi connects, so a host gets at most six ping attempts.
     */
    private int pingRetryCount = 0;

    /**
     * Set once a task succeeds so that wifiConnectTaskEnd does not also commit it as failed.
     */
    private static boolean connectTaskSuccess = false;

    private Disposable pingHostDisposable;

    /**
     * Clears the field only when it disposes; a subscription that is already disposed stays
     * referenced.
     */
    private void disposablePingHost() {
        if (pingHostDisposable != null && !pingHostDisposable.isDisposed()) {
            pingHostDisposable.dispose();
            pingHostDisposable = null;
        }
    }

    /**
     * Answers {"connected": true|false} for the given ssid. On malformed params it only prints a
     * stack trace, and the callback is never called.
     */
    private void isWifiConnected(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String ssid = jsonObject.getString("ssid");
            if (TextUtils.isEmpty(ssid)) {
                if (callback != null) {
                    callback.error("ssid is empty");
                }
                return;
            }
            boolean connected = WifiConnector.getInstance().isWifiConnected(ssid);
            if (callback != null) {
                JSONObject res = new JSONObject();
                try {
                    res.put("connected", connected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.success(res.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the host, port, ssid and password keys; port is read only so that its absence fails
     * the parse. The callback registered here is one-shot: both outcomes release the connector and
     * clear the callback.
     */
    private void wifiConnect(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String host = jsonObject.getString("host");
            // required field; a missing one fails the parse
            jsonObject.getInt("port");
            String ssid = jsonObject.getString("ssid");
            String password = jsonObject.getString("password");
            if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
                if (callback != null) {
                    callback.error("ssid or password is empty");
                }
                return;
            }
            WifiConnector.getInstance().setWifiConnectCallback(new WifiConnector.WifiConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    WifiConnector.getInstance().release(mContext);
                    WifiConnector.getInstance().setWifiConnectCallback(null);
                    WifiStat.getCurrentInstance().setMsg(s);
                    // An empty host means there is nothing to ping, so the task counts as
                    // successful as soon as Wi-Fi joins.
                    if (TextUtils.isEmpty(host)) {
                        connectTaskSuccess = true;
                        WifiStat.getCurrentInstance().setMsg("success_with_nohost");
                        WifiStat.getCurrentInstance().finishAndCommit(true);
                        if (callback != null) {
                            callback.success();
                        }
                        return;
                    }

                    pingRetryCount = 5;
                    pingTargetHost(host, callback);
                }

                @Override
                public void onFailure(String s) {
                    WifiStat.getCurrentInstance().setMsg(s);
                    WifiConnector.getInstance().release(mContext);
                    WifiConnector.getInstance().setWifiConnectCallback(null);
                    if (callback != null) {
                        callback.error();
                    }
                }
            });
            // The result arrives later through the callback registered above.
            WifiConnector.getInstance().connectWifi(ssid, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束一次连接
     */
    private void wifiConnectTaskEnd(String params, WVCallBackContext mCallback) {
        // Skips the commit when success was already committed by the ping or no-host path.
        if (!connectTaskSuccess) {
            WifiStat.getCurrentInstance().finishAndCommit(false);
        }
        disposablePingHost();
        shouldRequestPermission = true;
        connectTaskSuccess = false;
        if (mCallback != null) {
            mCallback.success();
        }
    }

    /**
     * 开始一个新的连接
     */
    private void wifiConnectTaskStart(String params, WVCallBackContext mCallback) {
        // vehicleId and ssid are required; if either is missing the exception is printed and the
        // callback is not called, so the earlier state is kept.
        try {
            JSONObject object = new JSONObject(params);
            String vehicleId = object.getString("vehicleId");
            String ssid = object.getString("ssid");
            JoystickLogger.setVehicleId(vehicleId);
            WifiStat.startNewTask(ssid);
            shouldRequestPermission = true;
            connectTaskSuccess = false;
            if (mCallback != null) {
                mCallback.success();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The password key must be present, even though only ssid is checked for emptiness.
     */
    private void wifiDisconnect(String params, WVCallBackContext mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String ssid = jsonObject.getString("ssid");
            String password = jsonObject.getString("password");
            if (TextUtils.isEmpty(ssid)) {
                if (mCallback != null) {
                    mCallback.error("ssid is empty");
                }
                return;
            }
            WifiConnector.getInstance().removeWifiConfig(ssid, password);
            if (mCallback != null) {
                mCallback.success();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
    }


    /**
     * Pings once per call and retries by calling itself. Example: with pingRetryCount at 5, a host
     * that never answers is pinged six times, then ping_error is recorded and callback.error is
     * sent. Any previous ping subscription is disposed first, so only one is active.
     */
    public void pingTargetHost(String host, WVCallBackContext callback) {
        disposablePingHost();
        pingHostDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        Ping ping = null;
                        try {
                            // The listener emits one value and then completes; a positive
                            // round-trip time counts as reachable.
                            ping = new Ping(InetAddress.getByName(host), new Ping.PingListener() {
                                @Override
                                public void onPing(long time, int index) {
                                    JoystickLogger.w("ping index: %d, time: %d", index, time);
                                    if (time > 0) {
                                        emitter.onNext(true);
                                    } else {
                                        emitter.onNext(false);
                                    }

                                    emitter.onComplete();
                                }

                                @Override
                                public void onPingException(final Exception e, final int index) {
                                    JoystickLogger.w("ping index: %d, error: %s", index, e.getMessage());
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            });
                        } catch (UnknownHostException e) {
                            // A host name that cannot be resolved counts as one failed attempt and
                            // goes through the same retry path.
                            emitter.onNext(false);
                            emitter.onComplete();
                        }

                        if (ping != null) {
                            ping.setCount(1);
                            ping.setDelayMs(1000);
                            ping.setTimeoutMs(2000);

                            // The ping runs on the AsyncTask pool, so subscribe returns before the
                            // result arrives, and the emitter is completed from that pool thread.
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(ping);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (b) {
                        connectTaskSuccess = true;
                        WifiStat.getCurrentInstance().pingEnd("ping_success");
                        WifiStat.getCurrentInstance().finishAndCommit(true);
                        if (callback != null) {
                            callback.success();
                        }
                    } else {
                        if (pingRetryCount > 0) {
                            pingRetryCount--;
                            pingTargetHost(host, callback);
                        } else {
                            WifiStat.getCurrentInstance().pingEnd("ping_error");
                            if (callback != null) {
                                callback.error();
                            }
                        }
                    }
                }, e -> {
                    WifiStat.getCurrentInstance().pingEnd(e.toString());
                    if (callback != null) {
                        callback.error();
                    }
                });
    }

}
