/*
 * Sends each order's tracking hit at most once per key per day. register reads the date last
 * stored for a key and creates an empty set only when that date is not today. upload sends a
 * custom hit for an order not yet in the key's set and stores today's date under the key. Today is
 * fixed as yyyyMMdd when the singleton is created.
 */
package com.milavan.sdk.util;

import android.text.TextUtils;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OrderTagManager {

    private static OrderTagManager instance;
    public static final String TAG = "OrderTagManager";
    private HashMap<String,HashSet<DeliveryOrder>> maps;
    private HashMap<String,String> prefMaps;

    private String nowTime ;

    private OrderTagManager(){
        // Captured once, so nowTime does not advance while this instance lives.
        nowTime = DateTimeUtil.getNowString("yyyyMMdd");
        maps = new HashMap<String, HashSet<DeliveryOrder>>();
        prefMaps = new HashMap<String, String>();
    }

    public static OrderTagManager getInstance(){
        if(instance == null){
            instance = new OrderTagManager();
        }
        return instance;
    }

    public void register(String key){

        String time = PreferencesUtils.getString(key,"");
        prefMaps.put(key,time);
        // If the stored date equals nowTime, no set is created, and upload for that key does
        // nothing for the rest of the day.
        if(TextUtils.isEmpty(time) || !time.equals(nowTime)){
            HashSet<DeliveryOrder> tagList = new HashSet<>();
            maps.put(key,tagList);
        }
    }

    public void upload(DeliveryOrder order,String key,String pageName,String argsKey){

        // With no earlier register for this key, or with tracking already done today, the set is
        // null and nothing is logged or stored.
        HashSet<DeliveryOrder> set = maps.get(key);
        if(set != null){
            PreferencesUtils.putString(key,nowTime);
            setTagTrack(set,order,pageName,argsKey);
        }
    }

    private void setTagTrack(Set<DeliveryOrder> set, DeliveryOrder order, String pageName,String argsKey) {
        // Membership uses DeliveryOrder's equals and hashCode, so repeated hits for the same order
        // within one set are suppressed by that definition.
        if(!set.contains(order)){
            CNStatisticHelper.customHit(pageName,argsKey);
            set.add(order);
        }
    }
}
