/*
 * Stand-in for the ACCS push channel SDK: base of the app's per-service data handlers, declared
 * as Android services.
 */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class TaoBaseService extends Service {

    public static class ExtraInfo {
        public Map<String, String> extHeader = new HashMap<>();
        public String fromHost;
        public String fromPackage;
        public int connType;

        @Override
        public String toString() {
            return "ExtraInfo{extHeader=" + extHeader + ", fromHost=" + fromHost + ", fromPackage=" + fromPackage + "}";
        }
    }

    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public int errorCode;
        public String errordetail;

        @Override
        public String toString() {
            return "ConnectInfo{host=" + host + ", errorCode=" + errorCode + ", errordetail=" + errordetail + "}";
        }
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
