/*
 * Routes ACCS messages to service classes by data id through a static table, filled once at class
 * load and shared by every instance. The table maps each channel or data id string to the fully
 * qualified name of its handling service. getService and getAllServices answer the ACCS client's
 * lookups from that table. The bind and unbind callbacks only write error-level log lines, and the
 * two data callbacks do nothing.
 */
package com.milavan.station.wireless.accs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.IAppReceiver;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.StationConstants;

public class MyAppReceiver implements IAppReceiver {
    /**
     * Keys are data ids or channel names; if any two StationConstants fields hold the same string,
     * the later put replaces the earlier mapping.
     */
    @NonNull
    private static final Map<String, String> serviceMap = new HashMap<>();

    static {
        serviceMap.put("agooSend", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooAck", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooTokenReport", "org.android.agoo.accs.AgooService");

        serviceMap.put("grab2post", "android.taobao.windvane.extra.jsbridge.WVACCSService");
        serviceMap.put("accs", "android.taobao.windvane.extra.jsbridge.WVACCSService");

        // Every app channel here goes to PickUpService except mtlChannel, which goes to
        // AccsService.
        serviceMap.put(StationConstants.pickupChannel, "com.milavan.station.wireless.service.PickUpService");
        serviceMap.put(StationConstants.mtlChannel, "com.milavan.station.wireless.service.AccsService");
        serviceMap.put(StationConstants.communicateChannel, "com.milavan.station.wireless.service.PickUpService");
        serviceMap.put(StationConstants.stationCommonAccsKey, "com.milavan.station.wireless.service.PickUpService");

        serviceMap.put(StationConstants.logoutAction, "com.milavan.station.wireless.service.PickUpService");
        serviceMap.put(StationConstants.operateInstructionServiceName, "com.milavan.station.wireless.service.PickUpService");
        serviceMap.put(StationConstants.dingtalkUnreadKey, "com.milavan.station.wireless.service.PickUpService");
        serviceMap.put(StationConstants.schoolWaimaiLocationService, "com.milavan.station.wireless.service.PickUpService");
        serviceMap.put(StationConstants.tpsPromotionLeaderAccsKey, "com.milavan.station.wireless.service.PickUpService");

        serviceMap.put(StationConstants.cabinetChannel, "com.milavan.station.wireless.service.PickUpService");
    }

    public MyAppReceiver() {
    }

    /**
     * For the client the home screen binds; routing is the same for every client.
     */
    public MyAppReceiver(ACCSClient client) {
        // The client argument is ignored, so this builds the same receiver as the no-argument
        // constructor.
        this();
    }

    @NonNull
    @Override
    public Map<String, String> getAllServices() {
        // Returns the shared static map itself, so a change made through it alters routing for
        // every instance.
        return serviceMap;
    }

    @Override
    public String getService(String dataId) {
        String serviceName = serviceMap.get(dataId);
        // An unknown id yields null from the map, which becomes an empty string here, so callers
        // never receive null.
        if (!TextUtils.isEmpty(serviceName)) {
            return serviceName;
        }
        return "";
    }

    @Override
    public void onData(String dataId, String source, byte[] data) {

    }

    @Override
    public void onSendData(String s, int i) {

    }

    @Override
    public void onBindApp(int errorCode) {
        // Only onBindApp adds the current user id from AccountManager to its log line.
        TLogWrapper.loge("ACCSClient", "MyAppReceiver", "onBindApp : errorCode : " + errorCode + " ,userId : " + AccountManager.getUserId());
    }

    @Override
    public void onUnbindApp(int errorCode) {
        TLogWrapper.loge("ACCSClient", "MyAppReceiver", "onUnbindApp : errorCode : " + errorCode);
    }

    @Override
    public void onBindUser(String s, int i) {
        TLogWrapper.loge("ACCSClient", "MyAppReceiver", "onBindUser : userId : " + s + " ,errorCode : " + i);
    }

    @Override
    public void onUnbindUser(int i) {
        TLogWrapper.loge("ACCSClient", "MyAppReceiver", "onUnbindUser : errorCode : " + i);
    }
}
