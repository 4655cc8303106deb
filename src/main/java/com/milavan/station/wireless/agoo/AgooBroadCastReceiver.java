/*
 * Receives a broadcast whose content extra holds a JSON push payload, reads its integer type and
 * passes type-2 payloads to the shared AgooStationHandler singleton for dispatch by subType. Any
 * exception from parsing or handling is caught and printed, so a malformed payload is dropped
 * instead of escaping onReceive.
 */
package com.milavan.station.wireless.agoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.wireless.agoo.handler.AgooStationHandler;

public class AgooBroadCastReceiver extends BroadcastReceiver {

    private static final int AGOO_TYPE_STATION = 2;
    private static final int AGOO_TYPE_AUTHOR_PICK = 14;
    private static final int AGOO_TYPE_CROWD_SOURCE = 7;// 众包

    @Override
    public void onReceive(Context context, @NonNull Intent intent) {
        String string = intent.getStringExtra("content");
        try {
            JSONObject jsonObject = JSON.parseObject(string);
            Integer type = jsonObject.getInteger("type");

            if (AGOO_TYPE_STATION == type) {
                // getInstance is given the receiver's context, so the singleton is created here if
                // nothing else built it first.
                AgooStationHandler.getInstance(context).handle(jsonObject);
            } else if (AGOO_TYPE_AUTHOR_PICK == type) {
            } else if (AGOO_TYPE_CROWD_SOURCE == type) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
