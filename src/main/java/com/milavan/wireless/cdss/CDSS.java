package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.data.UpdateInfoDO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the data sync service for the app's modules: follow topics, send data upward, and be
 * told of synced data (DataUpdateListener per topic), finished syncs and refreshes.
 */
public class CDSS {

    private static final Map<String, List<DataUpdateListener>> sDataUpdateListeners = new ConcurrentHashMap<>();
    private static final Map<String, List<DataUpdateRefreshListener>> sRefreshListeners = new ConcurrentHashMap<>();
    private static final Map<String, List<DataSyncFinishListener>> sFinishListeners = new ConcurrentHashMap<>();
    private static volatile MonitorListener sMonitorListener;

    static {
        DownwardSync.setCallBack(new DownwardSync.CallBack() {
            @Override
            public void onDataUpdate(List<UpdateInfoDO> dataList) {
                for (UpdateInfoDO update : dataList) {
                    for (DataUpdateListener listener : listeners(sDataUpdateListeners, update.topic)) {
                        listener.onUpdate(update.topic, update);
                    }
                }
            }

            @Override
            public boolean onClearDataCommand(String topic) {
                // the topic's data is fetched again through the init that follows
                return true;
            }

            @Override
            public void onDataSyncFinish(String topic) {
                for (DataSyncFinishListener listener : listeners(sFinishListeners, topic)) {
                    listener.onFinish(topic);
                }
            }
        });
    }

    private static <L> List<L> listeners(Map<String, List<L>> map, String topic) {
        List<L> list = topic == null ? null : map.get(topic);
        return list == null ? new CopyOnWriteArrayList<L>() : list;
    }

    private static synchronized <L> void add(Map<String, List<L>> map, String topic, L listener) {
        if (topic == null || listener == null) {
            return;
        }
        List<L> list = map.get(topic);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(topic, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Follows the topics, each at the version it names. */
    public static void initTopics(Topic... topics) {
        String[] names = new String[topics.length];
        for (int i = 0; i < topics.length; i++) {
            CDSSContext.setTopicInitReqParam(topics[i]);
            names[i] = topics[i] == null ? null : topics[i].name;
        }
        SyncFacade.initTopics(names);
    }

    /** Follows the topics at their registered (or default) version. */
    public static void initTopics(String... topics) {
        SyncFacade.initTopics(topics);
    }

    /** Sends data of a topic upward; scene names the request (e.g. a request id). */
    public static void request(String topic, String data, String scene) {
        SyncFacade.request(topic, data, scene);
    }

    /** Told of the channel's answer to each upward request of the topic. */
    public static void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        ChannelContainer.addChannelResponseListener(topic, listener);
    }

    public static void addDataUpdateListener(String topic, DataUpdateListener listener) {
        add(sDataUpdateListeners, topic, listener);
    }

    public static void addDataSyncFinishListener(String topic, DataSyncFinishListener listener) {
        add(sFinishListeners, topic, listener);
    }

    public static void addDataUpdateRefreshListener(String topic, DataUpdateRefreshListener listener) {
        add(sRefreshListeners, topic, listener);
    }

    /** Tells the topic's refresh listeners that all of its data is stored. */
    public static void onImmediatelyRefreshEvent(String topic) {
        for (DataUpdateRefreshListener listener : listeners(sRefreshListeners, topic)) {
            listener.onRefresh();
        }
    }

    public static void setMonitorListener(MonitorListener listener) {
        sMonitorListener = listener;
    }

    public static MonitorListener getMonitorListener() {
        return sMonitorListener;
    }
}
