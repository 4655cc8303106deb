/*
 * Lazily created process-wide singleton implementing IAgooHandler that parses a raw push string
 * into JSON and hands it to the AgooStationHandler singleton. It obtains that singleton once in
 * its constructor, using the application instance as context. A null message is ignored, and parse
 * or handling failures are logged, not thrown.
 */
package com.milavan.station.wireless.agoo.handler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;

public class AgooHandler implements IAgooHandler {

    public static final String TAG = "Station.AgooHandler";
    private static final int AGOO_MSG_WEEX_H5 = 15;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AgooHandler mInstance = null;
    private AgooStationHandler mAgooStationHandler;

    private AgooHandler() {
        mAgooStationHandler = AgooStationHandler.getInstance(MilavanApplication.getInstance());
    }

    public static AgooHandler getInstance() {
        if (mInstance == null) {
            synchronized (AgooHandler.class) {
                if (mInstance == null) {
                    mInstance = new AgooHandler();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void handleMessage(Context context, @Nullable String msg) {
        if (msg == null)
            return;
        try {
            JSONObject jsonObject = JSONObject.parseObject(msg);
            mAgooStationHandler.handle(jsonObject);
        } catch (Exception e) {
            Log.e(TAG, "handleMessage failed", e);
        }

    }


}
