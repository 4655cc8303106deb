/*
 * Keeps an in-memory registry of MQTT push observers keyed by action in a process-wide singleton.
 * addMqttObserver updates every entry with a matching action or appends a new one, and
 * removeMqttObserver drops the first match. getObserverList exposes the live list to callers.
 */
package com.milavan.cabinet.iot.push;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.storage.DataKeeper;
import com.milavan.cabinet.iot.common.utils.CommonUtils;
import com.milavan.cabinet.iot.push.entity.PushObserverModel;

import java.util.ArrayList;
import java.util.List;

public class MqttPersistentManager {

    private static final String TAG = "MqttPersistentManager";

    /**
     * Created eagerly at class load; the private constructor is what first allocates the static
     * list.
     */
    public static MqttPersistentManager instance = new MqttPersistentManager();
    private static final String KEY_SP_OBSERVER_LIST = "key_sp_observer_list";
    private static List<PushObserverModel> pushObserverModelList;

    private Context mContext;

    private DataKeeper dataKeeper;


    private MqttPersistentManager() {

        pushObserverModelList = new ArrayList<>();

    }

    public static MqttPersistentManager getInstance() {

        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * 添加监听
     *
     * @param observer
     */
    public void addMqttObserver(String action, MQTTPushObserver observer) {
        if (TextUtils.isEmpty(action) || observer == null) {
            IOTLogUtils.e(TAG, "action and observer can not be null");
            return;
        }

        // Recreates the list when CommonUtils.isEmpty reports it empty, so later code can assume a
        // non-null list.
        if (CommonUtils.isEmpty(pushObserverModelList)) {
            pushObserverModelList = new ArrayList<>();
        }

        boolean isExsit = false;
        int size = pushObserverModelList.size();
        // The loop does not stop at the first hit, so if duplicates exist, every entry for the
        // action gets the new observer.
        for (int i = 0; i < size; i++) {
            PushObserverModel oldModel = pushObserverModelList.get(i);
            if (action.equals(oldModel.getAction())) {
                oldModel.setObserver(observer);
                pushObserverModelList.set(i, oldModel);
                isExsit = true;
            }
        }
        // 如果列表不存在，则加入新增项
        if (!isExsit) {
            // Only reached when no entry matched, so adds through this method keep at most one
            // entry per action.
            PushObserverModel pushObserverModel =
                    new PushObserverModel(action, observer);
            pushObserverModelList.add(pushObserverModel);
        }

        IOTLogUtils.d(TAG, "size:" + pushObserverModelList.size());
    }

    public List<PushObserverModel> getObserverList() {
        // Returns the shared list itself, not a copy; changes made by callers affect the registry.
        return pushObserverModelList;
    }

    /**
     * 移除对应的监听
     *
     * @param action
     */
    public void removeMqttObserver(String action) {
        if (TextUtils.isEmpty(action)) {
            IOTLogUtils.e(TAG, "action can not be null");
            return;
        }
        // Returns right after removing the first matching entry, so the shifted indexes after the
        // removal are never visited.
        for (int i = 0; i < pushObserverModelList.size(); i++) {
            PushObserverModel oldModel = pushObserverModelList.get(i);
            // 移除第一个action一致的监听
            if (action.equals(oldModel.getAction())) {
                pushObserverModelList.remove(i);
                return;
            }
        }
    }

}
