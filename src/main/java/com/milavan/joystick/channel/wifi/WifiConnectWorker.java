/*
 * Drives one Wi-Fi join for a vehicle: startConnect arms a 30-second timeout, scans, and polls
 * until the given SSID is visible. It then asks the shared WifiConnector to join, and if
 * JoystickChannelManager has a host it pings that host to confirm the link. Failures feed bounded
 * retries, first of the ping and then of the whole join, before the task is reported as failed.
 * Outcomes end in onTaskOver, which logs the result, cancels the timeout and ping, tells observers
 * and commits the WifiStat record.
 */
package com.milavan.joystick.channel.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.joystick.channel.Action;
import com.milavan.joystick.channel.JoystickChannelManager;
import com.milavan.joystick.channel.observer.NObservable;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.rx.RetryWithDelay;
import com.milavan.joystick.utils.ping.Ping;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class WifiConnectWorker {
    private static final String TAG = "WifiConnectManager";
    /**
     * What value of the only message mHandler acts on; startConnect sends it delayed, and
     * onTaskOver and release remove it.
     */
    private static final int MSG_TIMEOUT = 2001;
    private Context mContext;
    private String vehicleId;
    private String ssid;
    private String password;
    /**
     * Observers get both the detect result and the final connect result; registerObserver also
     * adds each one to WifiConnector, so the two lists are kept in step.
     */
    private final NObservable<WifiConnectObserver> mObservers = new NObservable<>();
    private Disposable checkWifiDisposable;
    private Disposable scanWifiDisposable;
    private Disposable pingHostDisposable;
    /**
     * Remaining whole-join retries; notifyWifiCheckResult resets it to 3, so a task makes at most
     * 4 connectWifi calls, the first plus 3 from retryConnect.
     */
    private int connectRetryCount = 3;
    /**
     * Remaining ping retries for the current join; startConnectTask resets it to 2, giving up to 3
     * pings per join before retryConnect.
     */
    private int pingRetryCount = 0;
    /**
     * Bound to the main looper, so the timeout's onTaskOver(false) runs on the same thread as the
     * Rx result callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                onTaskOver(false);
            }
        }
    };

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * mContext should be set through setContext first, as the scan is given it. Calling this again
     * restarts the 30-second window, because the old timeout is removed before a new one is
     * queued.
     */
    public void startConnect(String vehicleId, String ssid, String password) {
        //记录日志
        JoystickLogger.setVehicleId(vehicleId);
        WifiStat.startNewTask(ssid);
        //重置事件
        this.vehicleId = vehicleId;
        this.ssid = ssid;
        this.password = password;
        mHandler.removeMessages(MSG_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 30 * 1000);
        //检测wifi是否存在
        retryCheckWifiExist(new Action<Boolean>() {
            @Override
            public void onAction(Boolean result) {
                notifyWifiCheckResult(result);
            }
        });
    }

    /**
     * Observers learn the detect result first; the join only starts when the SSID was found and a
     * password is present. Otherwise nothing here ends the task, so it finishes through the
     * pending MSG_TIMEOUT, which reports failure after 30 seconds unless release removes it.
     */
    private void notifyWifiCheckResult(boolean result) {
        if (mObservers.hasObservers()) {
            for (WifiConnectObserver observer : mObservers.getObserverList()) {
                observer.onWifiDetectResult(result);
            }
        }
        if (result && !TextUtils.isEmpty(password)) {
            connectRetryCount = 3;
            startConnectTask();
        }
    }

    /**
     * Each attempt installs a fresh callback on the singleton connector; both callback branches
     * release the connector and clear the callback before moving on.
     */
    private void startConnectTask() {
        WifiConnector.getInstance().setWifiConnectCallback(new WifiConnector.WifiConnectCallback() {
            @Override
            public void onSuccess(String message) {
                WifiConnector.getInstance().release(mContext);
                WifiConnector.getInstance().setWifiConnectCallback(null);
                WifiStat.getCurrentInstance().setMsg(message);
                //ping
                String targetHost = JoystickChannelManager.getInstance().getHost();
                if (!TextUtils.isEmpty(targetHost)) {
                    pingTargetHost(targetHost);
                } else {
                    onTaskOver(true);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                WifiStat.getCurrentInstance().setMsg(errorMessage);
                WifiConnector.getInstance().release(mContext);
                WifiConnector.getInstance().setWifiConnectCallback(null);
                retryConnect();
            }
        });
        // Reset before connectWifi so each join attempt gets its own ping budget.
        pingRetryCount = 2;
        WifiConnector.getInstance().connectWifi(
                ssid, password
        );
    }

    /**
     * Any ping still running for the failed attempt is disposed first. Example: with
     * connectRetryCount at 1 it drops to 0 and joins once more; the next failure takes the else
     * branch, commits failure, ends the task and removes the saved network config.
     */
    private void retryConnect() {
        disposablePingHost();
        if (connectRetryCount > 0) {
            connectRetryCount--;
            startConnectTask();
        } else {
            WifiStat.getCurrentInstance().finishAndCommit(false);
            onTaskOver(false);
            //移除连接配置
            removeWifiConfig();
        }
    }

    /**
     * An empty ssid reports not connected without asking the connector.
     */
    private boolean isWifiConnected() {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        return WifiConnector.getInstance().isWifiConnected(ssid);
    }

    private void removeWifiConfig() {
        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password)) {
            WifiConnector.getInstance().removeWifiConfig(ssid, password);
        }
    }

    /**
     * Cancels any earlier check, starts a scan, then looks for ssid on an io thread; a missing
     * SSID becomes WifiNotExistError so RetryWithDelay(3, 1000) can resubscribe and check again.
     * The action runs on the main thread with true once the SSID is seen, or false when
     * WifiNotExistError ends the stream; other errors reach no action.
     */
    private void retryCheckWifiExist(final Action<Boolean> action) {
        if (checkWifiDisposable != null && !checkWifiDisposable.isDisposed()) {
            checkWifiDisposable.dispose();
            checkWifiDisposable = null;
        }
        WifiConnector.getInstance().scanWifi(mContext);
        checkWifiDisposable = Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (!WifiConnector.getInstance().checkWifiExist(ssid)) {
                            return Observable.error(new WifiNotExistError("wifi_not_exist"));
                        }
                        return Observable.just(true);
                    }
                })
                .retryWhen(new RetryWithDelay(3, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (action != null) {
                            action.onAction(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof WifiNotExistError) {
                            if (action != null) {
                                action.onAction(false);
                            }
                        }
                    }
                });
    }

    /**
     * Exit point for success, failure and timeout: it removes the timeout so that cannot deliver a
     * second result, stops any ping, then informs observers and commits the stat record.
     */
    private void onTaskOver(boolean result) {
        Map<String, Object> info = new HashMap<>();
        info.put("connected", result);
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "wifi_connect_result", info);
        //关闭超时
        mHandler.removeMessages(MSG_TIMEOUT);
        disposablePingHost();
        //callback
        if (mObservers.hasObservers()) {
            for (WifiConnectObserver observer : mObservers.getObserverList()) {
                observer.onWifiConnectResult(result, ssid);
            }
        }
        WifiStat.getCurrentInstance().finishAndCommit(result);
    }

    /**
     * Cancels the existence check, the scan and the ping, but leaves the timeout message and
     * observers in place; release clears those.
     */
    public void stopTask() {
        if (checkWifiDisposable != null && !checkWifiDisposable.isDisposed()) {
            checkWifiDisposable.dispose();
            checkWifiDisposable = null;
        }
        if (scanWifiDisposable != null && !scanWifiDisposable.isDisposed()) {
            scanWifiDisposable.dispose();
            scanWifiDisposable = null;
        }
        disposablePingHost();
    }

    /**
     * After stopTask it removes observers from both lists and every pending handler message, so no
     * timeout result arrives later. When isConnected is true the connector is asked to disconnect
     * with a delay of 3000.
     */
    public void release(boolean isConnected) {
        stopTask();
        //清除回调
        unregisterAll();
        //清除消息
        mHandler.removeCallbacksAndMessages(null);
        //wifi释放
        WifiConnector.getInstance().release(mContext);
        WifiConnector.getInstance().setWifiConnectCallback(null);
        //是否连接Wi-Fi
        if (isConnected) {
            WifiConnector.getInstance().disconnectWifiDelayed(3000);
        }
    }

    private void onConnectAvailable() {
        onTaskOver(true);
    }

    /**
     * The observer is added to WifiConnector too, so it also receives whatever the connector
     * reports.
     */
    public void registerObserver(WifiConnectObserver observer) {
        mObservers.registerObserver(observer);
        WifiConnector.getInstance().registerObserver(observer);
    }

    public void unregisterObserver(WifiConnectObserver observer) {
        mObservers.unregisterObserver(observer);
        WifiConnector.getInstance().unregisterObserver(observer);
    }

    /**
     * Removes each local observer from WifiConnector before clearing the local list, mirroring
     * registerObserver.
     */
    private void unregisterAll() {
        if (mObservers.hasObservers()) {
            for (WifiConnectObserver observer : mObservers.getObserverList()) {
                WifiConnector.getInstance().unregisterObserver(observer);
            }
            mObservers.unregisterAll();
        }
    }

    private void disposablePingHost() {
        if (pingHostDisposable != null && !pingHostDisposable.isDisposed()) {
            pingHostDisposable.dispose();
            pingHostDisposable = null;
        }
    }

    /**
     * Each call replaces the previous ping subscription. The Ping runs on AsyncTask's pool and its
     * listener emits true only for a positive pingTime, and false for zero or negative times, ping
     * exceptions or an unresolvable host, then completes; the result is handled on the main
     * thread.
     */
    public void pingTargetHost(String host) {
        disposablePingHost();
        pingHostDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        Ping ping = null;
                        try {
                            // InetAddress.getByName may need a DNS lookup, one reason the
                            // subscription runs on Schedulers.io.
                            ping = new Ping(InetAddress.getByName(host), new Ping.PingListener() {
                                @Override
                                public void onPing(long pingTime, int index) {
                                    JoystickLogger.w("ping index: %d, time: %d", index, pingTime);
                                    if (pingTime > 0) {
                                        emitter.onNext(true);
                                    } else {
                                        emitter.onNext(false);
                                    }
                                    emitter.onComplete();

                                }

                                @Override
                                public void onPingException(Exception exception, int index) {
                                    JoystickLogger.w("ping index: %d, error: %s", index, exception.getMessage());
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            });
                        } catch (UnknownHostException e) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                        // ping stays null only when the host could not be resolved, and false has
                        // already been emitted.
                        if (ping != null) {
                            // One probe, 1000 ms delay, 2000 ms timeout per call; retries come
                            // from calling pingTargetHost again, not from the Ping count.
                            ping.setCount(1);
                            ping.setDelayMs(1000);
                            ping.setTimeoutMs(2000);
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(ping);
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // Success commits the stat as true before onConnectAvailable ends the task.
                    if (aBoolean) {
                        WifiStat.getCurrentInstance().pingEnd("ping_success");
                        WifiStat.getCurrentInstance().finishAndCommit(true);
                        onConnectAvailable();
                    } else {
                        // Example: pingRetryCount starts at 2, so two failed pings each trigger a
                        // re-ping and the third failure falls through to retryConnect for a new
                        // join.
                        if (pingRetryCount > 0) {
                            pingRetryCount--;
                            pingTargetHost(host);
                        } else {
                            WifiStat.getCurrentInstance().pingEnd("ping_error");
                            retryConnect();
                        }
                    }
                }, throwable -> {
                    // An error in the stream counts as a failed join and skips the remaining ping
                    // retries.
                    WifiStat.getCurrentInstance().pingEnd(throwable.toString());
                    retryConnect();
                });
    }
}
