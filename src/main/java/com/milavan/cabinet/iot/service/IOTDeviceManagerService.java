/*
 * Binds to a service in the server package, keeps the resulting IAppMonitorInterface proxy in
 * mHost, and forwards device registration, MQTT messages, connection listeners and push observers
 * to it. The bind runs on mSerialExecutor, and isBinding lets only one bind attempt run at a time.
 * A timer started with the bind treats a missing callback as a disconnection. Most remote calls
 * follow one pattern: while mHost is null the call reposts itself on mHandler after
 * mReconnectDelay, otherwise it is queued on mSerialExecutor and checks mHost again when it runs.
 * Added push observers are also stored in MqttPersistentManager so they can be registered again
 * after the server disconnects and reconnects.
 */
package com.milavan.cabinet.iot.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.milavan.android.cabinet.daemonlib.IAppMonitorInterface;
import com.milavan.android.cabinet.daemonlib.MQTTCallback;
import com.milavan.android.cabinet.daemonlib.MQTTConnectCallback;
import com.milavan.android.cabinet.daemonlib.MQTTConnectListener;
import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;
import com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver;
import com.milavan.cabinet.iot.ServiceRPCManager;
import com.milavan.cabinet.iot.common.ResponseUtils;
import com.milavan.cabinet.iot.common.handler.Run;
import com.milavan.cabinet.iot.common.handler.runable.Action;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.CommonUtils;
import com.milavan.cabinet.iot.push.MqttPersistentManager;
import com.milavan.cabinet.iot.push.entity.PushObserverModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备管理
 *
 */
public class IOTDeviceManagerService extends BaseService implements IDeviceManagerService {
    private static final String TAG = "IOTDeviceManagerService";

    /**
     * IOT主动注册代理服务
     */
    private volatile IAppMonitorInterface mHost;
    /**
     * Monitor held while onServiceConnected stores the new proxy in mHost.
     */
    private Object lock = new Object();

    /**
     * True from the moment bindHostService starts a bind until the service connects, disconnects
     * or the bind timer fires; a bindHostService call inside that window returns without binding.
     */
    private AtomicBoolean isBinding = new AtomicBoolean();
    // 是否重连了服务端
    private AtomicBoolean serverReconnected = new AtomicBoolean();

    /**
     * The package name picks both the target package and the component of the bind intent.
     */
    public IOTDeviceManagerService(String packageName) {
        this.serverPackageName = packageName;
    }

    /**
     * The context must be stored before bindHostService, because the queued bind task reads
     * mContext.
     */
    @Override
    public void bindService(Context context) {
        this.mContext = context;
        bindHostService();
    }

    /**
     * Goes through the same isBinding guard, so it does nothing while a bind is still pending.
     */
    @Override
    protected void attemptReconnect() {
        bindHostService();
    }

    /**
     * Returns the name of the third frame of the given trace, or an empty string when the trace is
     * null or has fewer than three frames (for example, a trace of length 2 gives "").
     */
    @Override
    protected String getMethodName(StackTraceElement[] stackTrace) {
        if (stackTrace != null && stackTrace.length >= 3) {
            return stackTrace[2].getMethodName();
        } else {
            return "";
        }
    }


    /**
     * Sets up the connection callbacks, queues the actual bind on the serial executor and starts
     * the bind timeout. Callbacks and timeout all clear isBinding, so a later call can bind again.
     */
    private void bindHostService() {
        IOTLogUtils.i(TAG, "start bindHostService");
        // compareAndSet lets exactly one concurrent caller proceed; every other caller returns at
        // once.
        if (!isBinding.compareAndSet(false, true)) {
            return;
        }
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                IOTLogUtils.i(TAG, "服务" + name.flattenToShortString() + "连接完成");
                // Stopping the timer here keeps the timeout from reporting a disconnection after a
                // successful connect.
                isBinding.set(false);
                stopBindServiceTimer();
                // The proxy is stored and handleConnection runs on the serial executor, so they
                // are ordered with RPC tasks already queued there.
                mSerialExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (lock) {
                                mHost = IAppMonitorInterface.Stub.asInterface(service);
                            }
                            IOTLogUtils.i(TAG, "获取服务 mHost==" + mHost);
                            // Runs after mHost is set, because the re-registration it may trigger
                            // calls addPushObserver, which needs a non-null host.
                            handleConnection("iotDeviceManager");
                        } catch (Exception e) {
                            e.printStackTrace();
                            IOTLogUtils.e(TAG, "主机服务初始化异常: e=" + e);
                            // Clearing mHost sends later callers down the delayed-retry path.
                            mHost = null;
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                IOTLogUtils.e(TAG, "服务" + name.flattenToShortString() + "连接断开");
                isBinding.set(false);
                // Marks the next successful handleConnection as a reconnect, which makes it
                // re-register persisted push observers.
                serverReconnected.set(true);
                stopBindServiceTimer();
                mSerialExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing mHost on the executor makes tasks queued after this point see
                        // null and reschedule themselves.
                        mHost = null;
                        handleDisconnection("iotDeviceManager");
                    }
                });

            }
        };
        mSerialExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                IOTLogUtils.d("packageName: " + serverPackageName);
                intent.setPackage(serverPackageName);
                // The component class is derived from the package, e.g. package "a.b" gives
                // "a.b.service.AppMonitorService".
                intent.setComponent(new ComponentName(serverPackageName, serverPackageName + ".service.AppMonitorService"));
                IOTDeviceManagerService.this.bindService(mContext, intent, serviceConnection);
                IOTLogUtils.i("开始绑定服务");
            }
        });
        // If neither connection callback arrives first, this timeout clears isBinding and reports
        // a disconnection, so the next bindHostService call can try again.
        startBindServiceTimer(new Runnable() {
            @Override
            public void run() {
                IOTLogUtils.e(TAG, "服务绑定超时 mHost==" + mHost);
                isBinding.set(false);
                mSerialExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        handleDisconnection("iotDeviceManager");
                    }
                });
            }
        });
    }

    private void detectRPCService() {

    }


    /**
     * compareAndSet consumes the flag, so persisted observers are re-registered once per
     * disconnect. The very first connection never has the flag set.
     */
    @Override
    protected void handleConnection(String from) {
        super.handleConnection(from);
        // 重连后，需要重新注册没法监听
        if (serverReconnected.compareAndSet(true, false)) {
            registerPersistentMqttObserver();
        }
    }


    /**
     * A null listener is logged and dropped. Otherwise the listener is wrapped in a binder stub by
     * wrapCallback before it is handed to the remote service.
     */
    @Override
    public void addMQTTConnectListener(final MQTTConnectListener listener) {
        if (listener == null) {
            IOTLogUtils.e(getMethodName(Thread.currentThread().getStackTrace()) + ", listener cannot be null");
            return;
        }
        // With no host yet, the whole call is reposted after mReconnectDelay and goes through this
        // same check again.
        if (mHost == null) {
            IOTLogUtils.e("远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addMQTTConnectListener(listener);
                }
            }, mReconnectDelay);
        } else {
            Runnable target = new Runnable() {
                @Override
                public void run() {
                    // The host may have been cleared between submit and run; calling the method
                    // again takes the delayed path.
                    if (mHost == null) {
                        addMQTTConnectListener(listener);
                        return;
                    }
                    try {
                        mHost.addMQTTConnectedListener(wrapCallback(listener));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        IOTLogUtils.e("远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ",e=" + e);
                    }
                }

            };
            mSerialExecutor.submit(target);
        }
    }

    /**
     * The arguments are captured as finals, so every retry resends exactly the same values.
     */
    @Override
    public void registerDeviceInfo(final String produceCode, final long thingId, final String mqttChannel,
                                   final List<AppServiceInfo> appServiceInfo) {
        if (mHost == null) {
            IOTLogUtils.e(TAG,
                    "远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    registerDeviceInfo(produceCode, thingId, mqttChannel, appServiceInfo);
                }
            }, mReconnectDelay);
        } else {
            Runnable target = new Runnable() {
                @Override
                public void run() {
                    if (mHost == null) {
                        registerDeviceInfo(produceCode, thingId, mqttChannel, appServiceInfo);
                        return;
                    }
                    try {
                        mHost.registerDeviceInfo(produceCode, thingId, mqttChannel, appServiceInfo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        IOTLogUtils.e(TAG, "远程服务调用异常: "
                                + getMethodName(Thread.currentThread().getStackTrace()) + ",e=" + e);
                    }
                }

            };
            mSerialExecutor.submit(target);
        }
    }

    /**
     * 查询当前的监测状态
     */
    @Override
    public void getMonitorApp(final ServiceRPCManager.Callback callback) {
        if (mHost == null) {
            IOTLogUtils.e(TAG,
                    "远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMonitorApp(callback);
                }
            }, mReconnectDelay);
        } else {
            // Starts as an empty list, so a RemoteException yields an empty list for the callback.
            List<AppServiceInfo> appServiceInfoList = new ArrayList<>();
            try {
                appServiceInfoList = mHost.getMonitorApp();
            } catch (RemoteException e) {
                IOTLogUtils.e(TAG,
                        "远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ",e=" + e);
                e.printStackTrace();
            }

            final List<AppServiceInfo> finalAppServiceInfoList = appServiceInfoList;
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    callback.onSuccess(finalAppServiceInfoList);
                }
            });
        }
    }

    /**
     * Returns false at once when there is no host, without retrying. Otherwise the query runs on
     * the serial executor and the result is read from the future by ResponseUtils.getResponseBy; a
     * RemoteException inside the task also yields false.
     */
    @Override
    public boolean isMQTTConnected() {
        if (mHost == null) {
            IOTLogUtils.e("远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            return false;
        } else {
            Callable callable = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        return mHost.isConnected();
                    } catch (RemoteException e) {
                        IOTLogUtils.e("远程服务调用异常: "
                                + getMethodName(Thread.currentThread().getStackTrace()) + ", e=" + e);
                    }
                    return false;
                }
            };
            Future future = mSerialExecutor.submit(callable);
            return ResponseUtils.getResponseBy(future, Boolean.class);
        }
    }

    /**
     * Same retry pattern as registerDeviceInfo; the message and callback are passed to the remote
     * service unchanged.
     */
    @Override
    public void sendMessage(final String message, final MQTTCallback callback) {
        if (mHost == null) {
            IOTLogUtils.e("远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMessage(message, callback);
                }
            }, mReconnectDelay);
        } else {
            Runnable target = new Runnable() {
                @Override
                public void run() {
                    if (mHost == null) {
                        sendMessage(message, callback);
                        return;
                    }
                    try {
                        mHost.sendMessage(message, callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        IOTLogUtils.e("远程服务调用异常: "
                                + getMethodName(Thread.currentThread().getStackTrace()) + ",e=" + e);
                    }
                }

            };
            mSerialExecutor.submit(target);
        }
    }

    /**
     * Registers the observer remotely and then records it in MqttPersistentManager, so it can be
     * registered again after a reconnect.
     */
    @Override
    public void addPushObserver(final String action, final MQTTPushObserver observer) {
        if (mHost == null) {
            IOTLogUtils.e("远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addPushObserver(action, observer);
                }
            }, mReconnectDelay);
        } else {
            Runnable target = new Runnable() {
                @Override
                public void run() {
                    // A local copy keeps the null check and the remote call on the same reference,
                    // even if mHost is cleared meanwhile.
                    IAppMonitorInterface host = mHost;
                    if (host == null) {
                        addPushObserver(action, observer);
                        return;
                    }
                    try {
                        host.addPushObserver(action, observer);
                        // Persisted only after the remote call succeeds; on RemoteException
                        // nothing is recorded.
                        MqttPersistentManager.getInstance().addMqttObserver(action, observer);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        IOTLogUtils.e("远程服务调用异常: "
                                + getMethodName(Thread.currentThread().getStackTrace()) + ",e=" + e);
                    }
                }

            };
            mSerialExecutor.submit(target);
        }
    }

    /**
     * Removes the observer remotely and then from the persisted list, so it is not re-registered
     * after a reconnect.
     */
    @Override
    public void removePushObserver(final String action) {
        Runnable target = new Runnable() {
            @Override
            public void run() {
                if (mHost == null) {
                    removePushObserver(action);
                    return;
                }
                try {
                    mHost.removePushObserver(action);
                    MqttPersistentManager.getInstance().removeMqttObserver(action);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    IOTLogUtils.e("远程服务调用异常: "
                            + getMethodName(Thread.currentThread().getStackTrace()) + ",e=" + e);
                }
            }
        };
        handlePRCMethod(target, new Runnable() {
            @Override
            public void run() {
                removePushObserver(action);
            }
        });
    }

    /**
     * Shared form of the retry pattern: posts resend after mReconnectDelay when there is no host,
     * otherwise queues target on the serial executor.
     */
    private void handlePRCMethod(Runnable target, Runnable resend) {
        if (mHost == null) {
            IOTLogUtils.e("远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            mHandler.postDelayed(resend, mReconnectDelay);
        } else {
            mSerialExecutor.submit(target);
        }
    }

    // 重新注册已持久化的推送监听
    private void registerPersistentMqttObserver() {
        List<PushObserverModel> observerList = MqttPersistentManager.getInstance().getObserverList();
        IOTLogUtils.i(TAG, "list size:" + observerList.size());
        if (CommonUtils.isEmpty(observerList)) {
            return;
        }
        // Each observer goes through addPushObserver, so each one is queued as its own executor
        // task behind the running handleConnection.
        for (PushObserverModel model : observerList) {
            addPushObserver(model.action, model.observer);
        }
    }

    private void retry(final Runnable target) {
        if (mHost == null) {
            IOTLogUtils.e("远程服务调用异常: " + getMethodName(Thread.currentThread().getStackTrace()) + ", host is null");
            mHandler.postDelayed(target, mReconnectDelay);
        }
    }

    /**
     * Adapts a local MQTTConnectListener to a binder stub the remote process can call;
     * onDisconnected is forwarded to the listener's onDisConnected.
     */
    private MQTTConnectCallback wrapCallback(final MQTTConnectListener listener) {
        return new MQTTConnectCallback.Stub() {
            @Override
            public void onConnected(String from) throws RemoteException {
                listener.onConnected(from);
            }

            @Override
            public void onDisconnected(String from) throws RemoteException {
                listener.onDisConnected(from);
            }
        };
    }
}
