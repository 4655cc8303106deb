/*
 * Builds outbound protocol requests for topic init and uninit, sequence sync, data pulls and
 * upward data writes, then hands each one to a channel. Topic-based calls first ask
 * SequenceManager which topics need init or which sequences to send. They then drop topics already
 * marked in SyncController and mark the rest before sending. sendData is the shared exit point: in
 * the foreground it gets a channel from ChannelContainer, and in the background it sends nothing
 * and unmarks the topics. Most methods log exceptions instead of rethrowing them.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.request.BaseRequest;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardSync {

    /**
     * Every requested topic is saved first, and only the subset that getInitTopic returns is sent
     * an init request; the remaining topics get a sequence sync instead. For example,
     * init("a","b") where only "a" needs init sends init for a and a sequence sync for b.
     */
    public static void init(final String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            CDSSLogger.i("INIT", "<1> Start init topics {} ", CDSSLogger.asList(topics));
            // first 本地保存新增topic
            SequenceManager.saveAllTopics(topics);
            // 获取真正需要init的topic
            String[] initTopics = SequenceManager.getInitTopic(topics);
            CDSSLogger.i("INIT", "<2> After filter, get real need init topics {}", CDSSLogger.asList(initTopics));
            // 网络请求init
            doInit(initTopics);
            // 剩余的其他topics需要同步位点信息
            syncSequence(initTopics, topics);
        } catch (Exception e) {
            CDSSLogger.e("INIT", "First init failed", e);
        }
    }

    /**
     * Topics already marked are dropped, and the rest are marked before the request is built, so
     * an overlapping call filters them out. If every topic is already marked, nothing is sent.
     */
    private static void doInit(String... topics) {
        // filter
        String[] newTopics = SyncController.filterTopics(topics);
        if (newTopics == null || newTopics.length <= 0) {
            return;
        }
        SyncController.addTopics(newTopics);
        String realRequest = ProcotolBuilder.buildInitRequest(newTopics);
        CDSSLogger.i("INIT", "<3> Send request for init " + CDSSLogger.asList(topics));
        sendData(realRequest, "init", newTopics);
    }

    /**
     * Unlike init, this does no SyncController filtering. The uninit request is sent first, then
     * the topics are unmarked and their SequenceManager state and saved entries are cleared. If
     * sending throws, that local cleanup is skipped.
     */
    public static void uninit(final String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            String realRequest = ProcotolBuilder.buildUninitRequest(topics);
            sendData(realRequest, "uninit", topics);
            SyncController.removeTopics(topics);
            SequenceManager.clearTopics(topics);
            SequenceManager.removeFromAllTopics(topics);
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "UpwardSync.init fail", e);
        }
    }

    /**
     * Re-syncs sequences for every saved topic except those SequenceManager still reports as
     * needing init.
     */
    static void syncSequence() {
        // 1 全部需要同步位点
        String[] syncTopics = SequenceManager.getAllTopics().toArray(new String[0]);
        // 2 全部队列中是否有init未执行
        String[] initTopics = SequenceManager.getInitTopic(syncTopics);
        syncSequence(initTopics, syncTopics);
    }

    /**
     * 同步topics的位点信息
     * @param initTopics 待init的topics
     * @param syncTopics 待同步位点topics
     */
    private static void syncSequence(String[] initTopics, String[] syncTopics) {
        // Computes syncTopics minus initTopics, keeping syncTopics order. For example, init {a}
        // and sync {a,b,c} gives a sequence sync for {b,c}. An empty result makes the varargs
        // overload return early through checkParams.
        List<String> init = new ArrayList<>(CDSSLogger.asList(initTopics));
        List<String> syncList = new ArrayList<>();
        for (int i = 0; i < syncTopics.length; ++i) {
            if (!init.contains(syncTopics[i])) {
                syncList.add(syncTopics[i]);
            }
        }
        CDSSLogger.i("SYNC_SEQUENCE", "Fitler topic, sync sequence topics {}, need init topics {} ", syncList, init);
        syncSequence(syncList.toArray(new String[syncList.size()]));
    }

    /**
     * Uses SequenceManager's forced sync positions and builds with type 3, whereas sync uses the
     * regular positions and type 2.
     */
    public static void syncSequence(String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            List<SyncTopic> syncList = SequenceManager.getForceSyncTopicSequence(topics);
            // filter
            List<SyncTopic> newSyncList = SyncController.filterTopics(syncList);
            if (newSyncList == null || newSyncList.size() == 0) {
                return;
            }
            String[] newTopics = new String[syncList.size()];
            for (int i = 0; i < syncList.size(); i++) {
                String topic = syncList.get(i).topic;
                newTopics[i] = topic;
                SyncController.addTopics(topic);
            }
            String realRequest = ProcotolBuilder.buildSyncRequest(3, syncList);
            CDSSLogger.i("SYNC_SEQUENCE", "Send request for sync sequence " + CDSSLogger.asList(topics));
            sendData(realRequest, "sequence", newTopics);
        } catch (Exception e) {
            CDSSLogger.e("SYNC_SEQUENCE", "Sync sequence failed", e);
        }
    }

    /**
     * Follows the same filter, mark and send flow as syncSequence, but sends under the "data"
     * command.
     */
    static void sync(String... topics) {
        if (!checkParams(topics)) {
            return;
        }
        try {
            List<SyncTopic> list = SequenceManager.getSyncTopicSequence(topics);
            // filter
            List<SyncTopic> newList = SyncController.filterTopics(list);
            if (newList == null || newList.size() == 0) {
                return;
            }
            List<String> newTopics = new ArrayList<>();
            // list was filtered in place above, so only unmarked topics are collected and marked
            // here.
            for (int i = 0; i < list.size(); i++) {
                newTopics.add(list.get(i).topic);
            }
            SyncController.addTopics(newTopics.toArray(new String[0]));
            String realRequest = ProcotolBuilder.buildSyncRequest(2, list);
            CDSSLogger.i("DATA", "<1> Send request for sync data " + list);
            sendData(realRequest, "data", newTopics.toArray(new String[0]));
        } catch (Exception e) {
            CDSSLogger.e("DATA", "Sync data failed", e);
        }
    }
    /**
     * Persists the rows through UpwardRequestManager first, then builds the request from the
     * returned map of saved requests to ids, so the rows are stored before any send attempt.
     * Rejected input is only logged.
     */
    public static void request(String topic, List<DataRowDO> data, String scene) {
        if (!checkParams(topic, data)) {
            CDSSLogger.w("UpwardSync", "UpwardSync.request checkParams fail, topic=" + topic + ", data=" + data);
            return;
        }
        try {
            Map<UpwardRequestDO, String> upwardRequestSaveResult = UpwardRequestManager.getInstance().saveUpwardRequest(topic, data);
            String realRequest = ProcotolBuilder.buildRequest(topic, upwardRequestSaveResult);
            sendData(realRequest, scene, topic);
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "UpwardSync.request fail ", e);
        }
    }

    /**
     * Resends each stored waiting request, grouped by topic, under the "upward" command. A build
     * or send failure for one topic is logged and the loop moves on to the next topic.
     */
    public static void sendWaitUpwardRequestFromDB() {
        Map<String, List<UpwardRequestDO>> waitUpwardRequest = UpwardRequestManager.getInstance().getWaitUpwardRequest();
        for (Map.Entry<String, List<UpwardRequestDO>> entry : waitUpwardRequest.entrySet()) {
            String topic = entry.getKey();
            List<UpwardRequestDO> upwardRequests = entry.getValue();
            // Rebuilds the request-to-id map that buildRequest expects, taking each id from the
            // record's localId.
            Map<UpwardRequestDO, String> map = new HashMap<>();
            for(UpwardRequestDO urdo : upwardRequests) {
                map.put(urdo, urdo.localId);
            }
            try {
                String realRequest = ProcotolBuilder.buildRequest(topic, map);
                sendData(realRequest, "upward", topic);
            } catch (Exception e) {
                CDSSLogger.e("UpwardSync", "sendWaitUpwardRequestFromDB fail ", e);
            }
        }
    }

    /**
     * String-payload variant: nothing is persisted, and a blank topic or blank data returns
     * silently.
     */
    public static void request(String topic, String data, String scene) {
        if (!checkParams(topic, data)) {
            return;
        }
        try {
            String realRequest = ProcotolBuilder.buildRequest(topic, data);
            sendData(realRequest, scene, topic);
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "request fail ", e);
        }
    }

    /**
     * Serializes the request with fastjson and passes data as the command argument. There is no
     * parameter check here, and exceptions from serialization or sending reach the caller.
     */
    public static void request(BaseRequest request, String data, String... topic) {
        String json = JSON.toJSONString(request);
        sendData(json, data, topic);
    }

    /**
     * The second argument is forwarded as the channel's command, for example "init" or "data". In
     * the background the topics are unmarked, because they were marked before this call and would
     * otherwise be filtered out of later requests.
     */
    public static void sendData(String requestData, String topic, String... topics) {
        if (!CDSSContext.sAppOnForeground) {
            CDSSLogger.w("UPWARD", "Send data on background is not support");
            SyncController.removeTopics(topics);
        } else {
            ChannelContainer.getChannel(requestData).sendData(requestData, topic, topics);
        }
    }

    /**
     * Accepts the call only if the topic is non-empty, the list has at least one row, and every
     * row is non-null with non-null data and a method that DataSyncMethod.get recognises. A single
     * bad row rejects the whole batch.
     */
    private static boolean checkParams(String topic, List<DataRowDO> data) {
        if (topic == null || topic.length() == 0) {
            return false;
        }
        if (data == null || data.isEmpty()) {
            return false;
        }
        for (DataRowDO row : data) {
            if (row == null || row.data == null
                    || DataSyncMethod.get(row.method) == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkParams(String topic, String data) {
        if (topic == null || topic.length() == 0) {
            return false;
        }
        if (data == null || data.length() == 0) {
            return false;
        }
        return true;
    }

    private static boolean checkParams(String[] topics) {
        if (topics == null || topics.length == 0) {
            return false;
        }
        // Topic-array calls also require CDSSContext.group. Without it, init, uninit, sync and
        // syncSequence all return silently.
        if (TextUtils.isEmpty(CDSSContext.group)) {
            return false;
        }
        return true;
    }

    private UpwardSync() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
