/*
 * Receives callbacks from the ACCS channel and maps ACCS service ids to handler class names. A
 * bind result of 200 in onBindApp binds the "station" service and calls a.a with the
 * stage-dependent app key, the TTID and a BindAgooCallBack. Any other result unbinds the user and
 * the service and calls a.b with an UnbindAgooCallBack. A static id-to-class map is shared by
 * every instance and backs both getService and getAllServices; most other callbacks only log.
 */
package com.milavan.station.wireless.accs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.station.MilavanApplication;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.utils.AppUtils;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;

import java.util.HashMap;
import java.util.Map;

public class AccsAppReceiver implements IAppReceiver{

    /**
     * Filled once by the static block below. getAllServices hands out this same map, so any change
     * made through it also changes what getService returns.
     */
    private static Map<String, String> serviceMap = new HashMap<String, String>();

    public AccsAppReceiver(){

    }





    static {
        serviceMap.put("agooSend", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooAck", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooTokenReport", "org.android.agoo.accs.AgooService");
        serviceMap.put("grab2post", "android.taobao.windvane.extra.jsbridge.WVACCSService");
        serviceMap.put("accs", "android.taobao.windvane.extra.jsbridge.WVACCSService");
        serviceMap.put("station", "com.milavan.station.wireless.service.AccsService");
    }

    @Override
    public void onData(String s, String s1, byte[] bytes) {
        Log.e("station_accs","onData");
    }

    @Override
    public void onBindApp(int i) {
        Log.e("station_accs","onBindApp"+i);
        Context context = MilavanApplication.getInstance().getApplicationContext();
        // The app key depends on the initializer's current stage, so the same stage must be in
        // effect for the bind and the unbind calls.
        String appKey = AppUtils.getAppkey(MilavanInitializer.getInstance(MilavanApplication.getInstance()).getStage(), MilavanApplication.getInstance());
        // Only 200 takes the bind path; for example a code of 300 unbinds user and service
        // instead.
        if (200 == i) {
            ACCSManager.bindService(context, "station");
            com.taobao.agoo.a.a(context,appKey, AppUtils.getTTID(context),new BindAgooCallBack(this));
        } else {
            ACCSManager.unbindUser(context);
            ACCSManager.unbindService(context, "station");
            com.taobao.agoo.a.b(context,appKey,  AppUtils.getTTID(context),new UnbindAgooCallBack(this));
        }
    }

    @Override
    public void onUnbindApp(int i) {
        Log.d("station_accs","onUnbindApp"+i);
    }

    @Override
    public void onBindUser(String s, int i) {
        Log.d("station_accs","onBindUser userId:" + s + " errorCode" + i);
    }

    @Override
    public void onUnbindUser(int i) {

    }

    @Override
    public void onSendData(String s, int i) {
        Log.e("station_accs","onSendData");
    }

    @Override
    public String getService(String s) {
        String service = serviceMap.get(s);
        Log.e("station_accs","getService Id:"+s+"  service:"+service);
        // An unknown id (null from the map) or an empty mapped value both give "" rather than
        // null.
        if (TextUtils.isEmpty(service)) {
            return "";
        }
        return service;
    }

    @Override
    public Map<String, String> getAllServices() {

        return serviceMap;
    }
}
