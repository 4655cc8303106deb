/*
 * Singleton front for an IOTDeviceManagerService bound to a fixed server package, through which
 * MQTT listeners, push observers, messages and device registration are forwarded. init stores the
 * context and binds the service only on its first call. When the connection drops, a task posted
 * on ScheduleManager's background thread kills the server package, so ScheduleManager.init must
 * already have run or that task is dropped. Every forwarding method reads mClientService, which is
 * only set once init has run, so init must come first.
 */
package com.milavan.cabinet.iot;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.android.cabinet.daemonlib.MQTTCallback;
import com.milavan.android.cabinet.daemonlib.MQTTConnectListener;
import com.milavan.android.cabinet.daemonlib.bean.AppServiceInfo;
import com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.AppUtils;
import com.milavan.cabinet.iot.service.IOTDeviceManagerService;
import com.milavan.cabinet.iot.service.ServerConnectionCallback;

import java.util.List;

public class ServiceRPCManager {
    private static final String TAG = "ServiceRPCManager";
    private boolean hasInited = false;
    private Context context;

    private static ServiceRPCManager INSTANCE = null;
    private IOTDeviceManagerService mClientService;
    private String serverPackageName;

    private ServiceRPCManager () {

    }

    private void bindService () {
            serverPackageName = "com.milavan.cabinetappmanager";

        mClientService = new IOTDeviceManagerService("com.milavan.cabinetappmanager");
        // With automatic reconnect on, the service may reconnect by itself after the kill below.
        mClientService.setAutomaticReconnect(true);
        mClientService.setCallbackOnUiThread(true);
        mClientService.setServerConnectionCallback(new ServerConnectionCallback() {
            @Override
            public void onServiceConnected(String packageName) {

            }

            @Override
            public void onServiceDisconnected(String packageName) {
                IOTLogUtils.e(TAG, "服务:" + packageName + "无法连接，iot基础服务将在2S后重启");
                ScheduleManager.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the context field when the task runs, so it uses whatever context
                        // the latest init stored.
                        AppUtils.killPackageName(context, serverPackageName);
                    }
                });
            }
        });

        if (!TextUtils.isEmpty(serverPackageName)) {
            mClientService.bindService(context);
        }
    }

    public static ServiceRPCManager getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new ServiceRPCManager();
        }
        return INSTANCE;
    }

    public void init(Context application) {
        // Assigned before the hasInited check, so later init calls still replace the context used
        // by the disconnect handler even though binding is skipped.
        this.context = application;
        if (hasInited) {
            return;
        }
        hasInited = true;
        bindService();
        startRPCDetection();
    }

    private void startRPCDetection () {
    }

    public void addMQTTConnectListener(MQTTConnectListener listener) {
        mClientService.addMQTTConnectListener(listener);
    }

    public void addPushObserver(String topic, MQTTPushObserver pushObserver) {
        mClientService.addPushObserver(topic, pushObserver);
    }

    /**
     * Results arrive through the Callback below, with a list of AppServiceInfo entries.
     */
    public void getMonitorApp(final Callback callback) {
       mClientService.getMonitorApp(callback);
    }

    public boolean isMQTTConnected() {
        return mClientService.isMQTTConnected();
    }

    public void registerDeviceInfo(final String deviceId, final long productNumberId, final String productBasicId, final List<AppServiceInfo> appServiceInfo) {
        mClientService.registerDeviceInfo(deviceId, productNumberId, productBasicId, appServiceInfo);
    }

    public void removePushObserver(String topic) {
        mClientService.removePushObserver(topic);
    }

    public void sendMessage(String content, MQTTCallback callback) {
        mClientService.sendMessage(content, callback);
    }

    public interface Callback {
        public void onSuccess(List<AppServiceInfo> servicePoint);
    }
}
