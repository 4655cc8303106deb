/*
 * Tracks acks for each synced protocol update and uploads them on the "_dorado_sdk_ack" channel.
 * createTopicDataAct builds one entry per topic-plus-sequence key, with every row marked
 * successful. The two setters then mark all rows, or matching rows, with a result and code.
 * commitAct sends the entry, drops it on success, and saves its JSON through MonitorDataManager on
 * failure. reUploadFailAct later resends saved payloads and removes each one whose retry succeeds.
 * Calls for one update must go create, set, then commit, because the later steps look up the entry
 * by key.
 */
package com.milavan.wireless.cdss.monitor.sync;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.monitor.sync.domain.TopicDataAck;
import com.milavan.wireless.cdss.monitor.sync.domain.UUIDDataAck;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncMonitor {

    private static volatile SyncMonitor instance;

    /**
     * Pending acks keyed by generateKey. It is a concurrent map so that response callbacks can
     * remove entries while others are added.
     */
    private Map<String, TopicDataAck> dataActMap;

    private String currentUserId;

    private MonitorDataManager monitorDataManager;

    /**
     * Storage keys sent for retry. Retry responses are matched against this list by request id.
     */
    private List<String> retryUploadFailKeys;

    private SyncMonitor() {
        dataActMap = new ConcurrentHashMap<>();
        retryUploadFailKeys = new ArrayList<>();
        // The user id is captured at construction and refreshed for each new ack, and null becomes "".
        currentUserId = CDSSContext.userId == null ? "" : CDSSContext.userId;
        monitorDataManager = MonitorDataManager.getInstance();
    }

    public static SyncMonitor getInstance() {
        if (instance == null) {
            synchronized (SyncMonitor.class) {
                if (instance == null) {
                    instance = new SyncMonitor();
                }
            }
        }
        return instance;
    }

    public void reUploadFailAct() {
        //重传所有上传未返回的bizAct
        Map<String, String> allFailAck = monitorDataManager.getAllFailAck();
        if (allFailAck != null && allFailAck.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = allFailAck.entrySet();
            // Each saved payload is resent with its storage key as the request id, so a success
            // response can delete exactly that entry.
            for (Map.Entry<String, String> entry : entrySet) {
                final String k = entry.getKey();
                retryUploadFailKeys.add(k);
                // A listener is registered per entry, and each one checks the whole shared key
                // list rather than only its own key.
                CDSS.addChannelResponseListener("_dorado_sdk_ack", new ChannelResponseListener() {
                    @Override
                    public void onSuccess(String channel, String request_id, String response) {
                        if (retryUploadFailKeys.contains(request_id)) {
                            monitorDataManager.moveFailAct(request_id);
                        }
                    }

                    @Override
                    public void onFail(String channel, String topic, String request_id, String message) {
                        if (retryUploadFailKeys.contains(request_id)) {
                            if (CDSS.getMonitorListener() != null) {
                                CDSS.getMonitorListener().onFailed("dorado_error", topic, "Retry commitAct Fail" + topic);
                            }
                            CDSSLogger.i("ACK", "Retry commitAct Fail" + topic);
                        }
                    }
                });
                CDSS.request("_dorado_sdk_ack", entry.getValue(), k);
            }
        }
    }

    //每条协议对应一个TopicDataAct
    public void createTopicDataAct(UpdateInfoDO uido) {
        if (uido != null) {
            String key = generateKey(uido);
            TopicDataAck topicDataAct = dataActMap.get(key);
            // An existing entry for the same key is left untouched, so a repeated update with the
            // same topic and sequence keeps earlier results.
            if (topicDataAct == null) {
                topicDataAct = new TopicDataAck();
                topicDataAct.t = uido.topic;
                currentUserId = CDSSContext.userId == null ? "" : CDSSContext.userId;
                topicDataAct.u = currentUserId;
                topicDataAct.r = buildUUidActs(uido.childList);
                dataActMap.put(key, topicDataAct);
            }
        }
    }

    /**
     * Every row starts with s set to true, so rows never passed to a setter are reported as
     * successful. A null or empty list gives an immutable empty list.
     */
    private List<UUIDDataAck> buildUUidActs(List<DataRowDO> dataRowDOS) {
        List<UUIDDataAck> uuidDataActs = new ArrayList<>();
        if (dataRowDOS != null && !dataRowDOS.isEmpty()) {
            for (DataRowDO dataRowDO : dataRowDOS) {
                UUIDDataAck uuidDataAct = new UUIDDataAck();
                uuidDataAct.sn = dataRowDO.syncId;
                uuidDataAct.id = dataRowDO.uuid;
                uuidDataAct.m = dataRowDO.method;
                uuidDataAct.s = true;
                uuidDataActs.add(uuidDataAct);
            }
        } else {
            uuidDataActs = Collections.emptyList();
        }
        return uuidDataActs;
    }

    /**
     * Applies one result and code to every row of the entry. It does nothing if createTopicDataAct
     * has not run for this key.
     */
    public void setTopicDataActResult(UpdateInfoDO uido, boolean result, MSGCODE msgcode) {
        if (uido != null) {
            String key = generateKey(uido);
            TopicDataAck topicDataAct = dataActMap.get(key);
            if (topicDataAct != null) {
                for (UUIDDataAck dataAct : topicDataAct.r) {
                    dataAct.s = result;
                    dataAct.msg = msgcode.msg.toString();
                }
            }
        }
    }

    /**
     * Updates only rows whose id equals the given row's uuid. For example, if two rows share that
     * uuid, both are changed.
     */
    public void setUUidDataActResult(UpdateInfoDO uido, DataRowDO dataRowDO, boolean result, MSGCODE msg) {
        if (uido != null) {
            String key = generateKey(uido);
            TopicDataAck topicDataAct = dataActMap.get(key);
            if (topicDataAct != null) {
                for (UUIDDataAck dataAck : topicDataAct.r) {
                    if (dataAck.id.equals(dataRowDO.uuid)) {
                        dataAck.s = result;
                        dataAck.msg = msg.msg.toString();
                    }
                }
            }
        }
    }

    //提交
    public void commitAct(UpdateInfoDO uido) {
        final String key = generateKey(uido);
        final TopicDataAck topicDataAct = dataActMap.get(key);
        // The current millisecond time is the request id; the listener below reacts only to a
        // response carrying it.
        final String rId = String.valueOf(System.currentTimeMillis());
        CDSS.addChannelResponseListener("_dorado_sdk_ack", new ChannelResponseListener() {
            @Override
            public void onSuccess(String channel, String request_id, String response) {
                if (rId.equals(request_id)) {
                    //找到act，并且remove
                    dataActMap.remove(key);
                }
            }

            @Override
            public void onFail(String channel, String topic, String request_id, String message) {
                // On failure the entry's JSON is saved for reUploadFailAct, but the entry also
                // stays in dataActMap.
                if (rId.equals(request_id)) {
                    String act = JSON.toJSONString(topicDataAct);
                    if (CDSS.getMonitorListener() != null) {
                        CDSS.getMonitorListener().onFailed("dorado_error", topic, act);
                    }
                    monitorDataManager.saveFailAct(act);
                }
            }
        });
        // The listener was registered before this request, so its response cannot be missed.
        CDSS.request("_dorado_sdk_ack", JSON.toJSONString(topicDataAct), rId);
    }

    //给后台的code
    public enum MSGCODE {
        DBERROR("dberror"), //保存到数据库出错
        SQLERROR("sqlerror"),
        ;

        private MSGCODE(String msg) {
            this.msg = msg;
        }

        private String msg;
    }

    /**
     * Joins topic and sequence with no separator. For example, topic "a" with sequence 12 gives
     * "a12". A null update gives "".
     */
    public String generateKey(UpdateInfoDO uido) {
        if (uido == null) {
            return "";
        }
        return uido.topic + uido.sequence;
    }

}
