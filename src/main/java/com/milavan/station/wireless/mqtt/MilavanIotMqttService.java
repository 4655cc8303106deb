/*
 * Relays one push channel to an app-wide broadcast. When the service is created it registers a
 * receiver for the MQTT push action, and each such broadcast calls listenerMqttMessageForServer.
 * That method adds an observer on the push manager for the certify callback channel. The observer
 * copies the event and task code of a received message into a new info object, serializes it to
 * JSON with fastjson and broadcasts it under the face recognition action. Bound clients reach the
 * running service instance through MqttBinder.
 */
package com.milavan.station.wireless.mqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.cabinet.iot.mqtt.MqttHelper;
import com.milavan.cabinet.push.PushActionObserver;
import com.milavan.cabinet.push.PushActionRequest;
import com.milavan.cabinet.push.PushActionResponse;
import com.milavan.cabinet.push.PushManager;
import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.data.mqtt.StationSendCertifyInfo;

import app.util.StationConstants;

public class MilavanIotMqttService extends Service {
    /**
     * Key passed to PushManager.addObserver; messages on this key are decoded as
     * StationSendCertifyInfo.
     */
    private static final String STATION_SEND_CERTIFY_CALLBACK = "STATION_SEND_CERTIFY_CALLBACK";

    private MqttPushActionReceiver mqttPushActionReceiver = null;
    private IntentFilter intentFilter = null;

    /**
     * Reads the connection state from the shared MqttHelper, so it needs no service instance.
     */
    public static boolean isConnectMqtt() {
        return MqttHelper.getInstance().isConnected();
    }

    public static void listenerMqttMessageForServer(){
        // Each call registers a new anonymous observer with the push manager.
        PushManager.getInstance().addObserver(STATION_SEND_CERTIFY_CALLBACK, StationSendCertifyInfo.class, new PushActionObserver<StationSendCertifyInfo>() {
            @Override
            public PushActionRequest onReceiveMessage(PushActionResponse<StationSendCertifyInfo> data) {
                try {
                    if(data!=null) {
                        if (data.getData() != null) {
                            String eventCode = data.getData().getEventCode();
                            String taskCode = data.getData().getTaskCode();
                            // Messages without an event code are dropped without a broadcast,
                            // while a null task code is still forwarded.
                            if (!TextUtils.isEmpty(eventCode)) {
                                // Only the event and task code are copied into a fresh object
                                // before serialization.
                                StationSendCertifyInfo certifyInfo = new StationSendCertifyInfo();
                                certifyInfo.setEventCode(eventCode);
                                certifyInfo.setTaskCode(taskCode);

                                TLogWrapper.loge("MilavanIotMqttService", " onReceiveMessage ", "eventCode: "+eventCode);

                                Intent intent = new Intent();
                                intent.setAction(StationConstants.faceRecognitionPushAction);
                                intent.putExtra(StationConstants.faceRecognitionBroadcastKey, JSON.toJSONString(certifyInfo));
                                MilavanApplication.getInstance().getApplicationContext().sendBroadcast(intent);

                            }

                        }
                    }
                }catch (Exception ex){

                    // Any exception is logged with its message and swallowed, so failures never
                    // reach the push manager.
                    TLogWrapper.loge("MilavanIotMqttService", " exception ", ex.getMessage());

                }
                // Success is reported on every path, including dropped messages and caught
                // exceptions.
                return PushActionRequest.successInstance();
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver registered here is unregistered in onDestroy, and the two calls must stay
        // paired across the service lifecycle.
        mqttPushActionReceiver = new MqttPushActionReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(StationConstants.mqttPushAction);
        registerReceiver(mqttPushActionReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mqttPushActionReceiver);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * One binder per service instance, which onBind hands to every client.
     */
    private final IBinder mBinder = new MqttBinder();

    public class MqttBinder extends Binder {
        public MilavanIotMqttService getService() {
            return MilavanIotMqttService.this;
        }
    }

    private static class MqttPushActionReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the receiver to this action, so the check repeats it
            // before registering the observer.
            if(intent.getAction().equals(StationConstants.mqttPushAction)){
                MilavanIotMqttService.listenerMqttMessageForServer();
            }
        }
    }


}
