/*
 * Receives frames pushed down from the server and applies them to local sync state. update asks
 * ProcotolParser for the frame type. Data frames whose protocol is "csp" go by response type to
 * the sequence, data, upward-result or RPC handler, and control frames go to an update or reinit
 * command. All state is static and shared: the business CallBack, the RPC listener map and the
 * upward callback handler. The sequence and data handlers store sequences through SequenceManager,
 * then release topics with SyncController.removeTopics and call UpwardSync.sync so further data is
 * pulled.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.RpcListener;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.core.facade.UpwardCallbackHandler;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.data.response.Command;
import com.milavan.wireless.cdss.data.response.DataResponse;
import com.milavan.wireless.cdss.data.response.ReinitCommand;
import com.milavan.wireless.cdss.data.response.Response;
import com.milavan.wireless.cdss.data.response.RpcEntity;
import com.milavan.wireless.cdss.data.response.RpcResponse;
import com.milavan.wireless.cdss.data.response.SequenceResponse;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.SchemaInitializer;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.TopicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sync Engine
 */
public class DownwardSync {

    /**
     * setUpwardCallback adds callbacks to this handler. Each parsed upward-request response is
     * passed to it before UpwardRequestManager records the request as successful.
     */
    private static UpwardCallbackHandler upwardCallbackHandler = new UpwardCallbackHandler();

    /**
     * Optional business-layer listener. While it is null, data-update, sync-finish and clear-data
     * notifications are skipped, but sequence and sync work still proceeds.
     */
    private static CallBack mCallBack;
    /**
     * Listeners are keyed by RPC id in a plain HashMap with no synchronization. In this class
     * handleRpcResponse only reads the map, so a listener stays registered after its reply is
     * delivered.
     */
    public static HashMap<String, RpcListener> sRpcListenerMap = new HashMap<String, RpcListener>();

    public static void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Used for pushes that carry no RPC id. An RPC reply arriving this way looks up the null key.
     */
    public static void update(String data) {
        DownwardSync.update(data, null);
    }

    /**
     * Null or empty data is ignored. A frame that parses to neither DATA_FRAME nor CONTROL_FRAME
     * falls through both branches and is ignored too.
     */
    public static void update(String data, String rpcId) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        FrameType frameType = ProcotolParser.parseFrameType(data);

        if (frameType == FrameType.DATA_FRAME) {
            processDataFrame(data, rpcId);

        } else if (frameType == FrameType.CONTROL_FRAME) {
            processControlFrame(data);
        }
    }

    private static void processDataFrame(String s, String rpcId) {

        // Only protocol, userId and responseType of this envelope are used here. Each handler
        // parses the raw string again into its own response type.
        final Response resp = Response.parse(s);

        if (resp == null || !"csp".equals(resp.protocol)) {
            return;
        }

        // A login response addressed to a user other than CDSSContext.userId is dropped before any
        // handler sees it.
        if (resp.isLoginResponse() && !resp.userId.equals(CDSSContext.userId)) {
            return;
        }

        // Response codes: 1 is a sequence push, 2 a data push, 3 the result of an upward request,
        // and 4 an RPC reply. Any other code is silently ignored.
        switch (resp.responseType) {
            case 1:
                handleSequenceUpdate(s);
                break;
            case 2:
                handleDataUpdate(s);
                break;
            case 3:
                handleUpwardRequestResonse(s);
                break;
            case 4:
                handleRpcResponse(s, rpcId);
                break;
            default:
                break;
        }
    }

    private static void handleRpcResponse(String s, String rpcId) {
        // If no listener is registered for rpcId, the frame is never parsed and the reply is
        // discarded.
        RpcListener rpcListener = sRpcListenerMap.get(rpcId);

        if (rpcListener != null) {

            RpcResponse rpcResponse = JSON.parseObject(s, RpcResponse.class);
            if (rpcResponse == null) {
                CDSSLogger.w("JSON_PARSE", "RpcResponse parse failed, data is: {}", s);
                return;
            }

            final RpcEntity rpcEntity = rpcResponse.content.response_content;

            // On success the data payload goes to onSuccess. Otherwise the error code and message
            // go to onFailed.
            if (rpcEntity.is_success) {
                rpcListener.onSuccess(rpcEntity.data);
            } else {
                rpcListener.onFailed(rpcEntity.error_code, rpcEntity.error_msg);
            }
        }
    }

    public static void setUpwardCallback(UpwardCallback upwardCallback) {
        if (null != upwardCallbackHandler) {
            upwardCallbackHandler.addUpwardCallback(upwardCallback);
        }
    }

    private static void handleUpwardRequestResonse(String frame) {
        final UpwardRequestResponse response = ProcotolParser.parseUpwardRequestResponse(frame);
        if (null != response) {
            if (null != upwardCallbackHandler) {
                // The upward callbacks run before the request manager marks the request
                // successful, so they see the response first.
                upwardCallbackHandler.handlerUpwardCallback(response);
            }
            UpwardRequestManager.getInstance().upwardRequestSuccess(response);
        }

    }

    /**
     * sequence更新
     */
    private static void handleSequenceUpdate(String s) {

        // A sequence push lists topics with their remote sequences. Topics carrying dbInfo need a
        // schema before their data can be synced.
        SequenceResponse resp = SequenceResponse.parse(s);

        if (null == resp) {
            return;
        }

        List<SyncTopic> remoteTopics = resp.data;

        CDSSLogger.i("INIT", "<5> handle sequence update push!");

        if (remoteTopics == null || remoteTopics.size() <= 0) {
            return;
        }

        // Both handlers receive the whole list and each filters on dbInfo, one keeping the empty
        // ones and the other the rest. So every topic is handled by exactly one of them. DB topics
        // are handed to the schema initializer first.
        handleDBTopic(remoteTopics);
        handleNoDBTopic(remoteTopics);
    }

    private static void handleNoDBTopic(List<SyncTopic> remoteTopics) {
        if (null == remoteTopics || remoteTopics.isEmpty()) {
            return;
        }

        String[] topics = new String[remoteTopics.size()];
        List<SyncTopic> remoteList = new ArrayList<SyncTopic>();
        for (int i = 0; i < remoteTopics.size(); i++) {
            if (TextUtils.isEmpty(remoteTopics.get(i).dbInfo)) {
                topics[i] = remoteTopics.get(i).topic;
                CDSSLogger.i("INIT", "<6> handle no db do nothing topic:{}, sequence:{}", topics[i], remoteTopics.get(i).sequence);
                remoteList.add(remoteTopics.get(i));
            }
        }
        // The remote sequences of the no-DB topics are saved before those topics are released and
        // synced again.
        SequenceManager.saveRemoteTopicSequence(remoteList);

        // sync remote cursor point
        SyncController.removeTopics(topics);
        UpwardSync.sync(topics);
    }

    private static void handleDBTopic(List<SyncTopic> remoteTopics) {

        if (null == remoteTopics || remoteTopics.isEmpty()) {
            return;
        }

        List<SyncTopic> dbList = new ArrayList<SyncTopic>();
        for (SyncTopic remote : remoteTopics) {
            if (!TextUtils.isEmpty(remote.dbInfo)) {
                CDSSLogger.i("INIT", "<6> handle db init schema event! topic: {}, sequence: {}", remote.topic, remote.sequence);
                dbList.add(remote);
            }
        }

        // Schema creation reports back through this callback. Success clears the topics' metadata,
        // saves their remote sequences and resumes syncing. Failure removes the topics from
        // SequenceManager entirely and stops syncing them.
        SchemaContext.getInstance().schemaInitializer.initSchemaDB(dbList, new SchemaInitializer.InitDBCallback() {
            @Override
            public void initSuccess(List<SyncTopic> remoteList) {
                if (null != remoteList && !remoteList.isEmpty()) {
                    String[] topics = new String[remoteList.size()];
                    for (int i = 0; i < remoteList.size(); i++) {
                        SyncTopic remote = remoteList.get(i);
                        topics[i] = remote.topic;
                        CDSSLogger.i("INIT", "<7> DB init success, topic is " + remote.topic);
                    }
                    SequenceManager.clearTopicsMetaData(topics);
                    SequenceManager.saveRemoteTopicSequence(remoteList);


                    // sync remote cursor point
                    SyncController.removeTopics(topics);
                    UpwardSync.sync(topics);
                }
            }

            @Override
            public void initFail(List<SyncTopic> remoteList) {
                if (null != remoteList && !remoteList.isEmpty()) {
                    String[] topics = new String[remoteList.size()];
                    for (int i = 0; i < remoteList.size(); i++) {
                        SyncTopic remote = remoteList.get(i);
                        topics[i] = remote.topic;
                        // Each failed topic raises alarm 3002 with the topic as its argument
                        // before its sequence data and topic entry are removed.
                        AlarmMonitor.addFailTrack("3002", remote.topic, "DB_CREATE_TABLE_ERROR: {}", new Object[]{remote.topic});
                        CDSSLogger.i("INIT", "<7> DB init fail, topic is " + remote.topic);
                    }
                    // Unlike the success path, no UpwardSync.sync follows, so failed topics are
                    // not pulled again from here.
                    SequenceManager.clearTopics(topics);
                    SequenceManager.removeFromAllTopics(topics);

                    // stop syncing the failed topics
                    SyncController.removeTopics(topics);
                }
            }
        });
    }

    /**
     * 数据更新
     */
    private static void handleDataUpdate(String s) {
        // Each entry is handled per topic. In DB store mode the data is written only when the
        // schema config allows sync, and the local sequence advances only after a successful
        // write. Other topics just advance their local sequence. The topics collected in
        // updateTopics are released and synced again at the end.
        DataResponse dataResp = DataResponse.parse(s);

        if (null == dataResp) {
            CDSSLogger.w("DATA", "Parse failed, DataResponse is null");
            return;
        }

        List<UpdateInfoDO> dataList = dataResp.data;

        if (null == dataList || dataList.size() <= 0) {
            CDSSLogger.w("DATA", "There is no data in DataResponse");
            return;
        }

        List<String> updateTopics = new ArrayList<String>();
        // len is read once, so the list size is taken at loop start.
        for (int i = 0, len = dataList.size(); i < len; i++) {

            final UpdateInfoDO infoDO = dataList.get(i);

            String topic = infoDO.topic;

            CDSSLogger.i("DATA", "<3> {} handle data update push!", topic);

            //Dorado托管模式
            if (TopicUtil.isDbStoreMode(topic)) {

                /**
                 * 进行DB Insert，DB Update，Delete
                 */
                SchemaConfigDO config = SchemaContext.getInstance().schemaConfigManager.findConfigByTopic(topic);
                // When the config does not allow sync, the entry is neither applied nor added to
                // updateTopics. Only a config whose init did not succeed leads to a reset of the
                // topic.
                if (config.isNeedSyncData()) {

                    // The topic is added before the DB write. So it is still released and
                    // re-synced when handleDataSync returns false and the local sequence stays
                    // unchanged.
                    updateTopics.add(topic);

                    if (SchemaContext.getInstance().dbSyncProcessor.handleDataSync(infoDO)) {
                        /**
                         * 更新本地的sequence
                         */
                        SyncTopic syncTopic = new SyncTopic();
                        syncTopic.topic = topic;
                        syncTopic.sequence = infoDO.sequence;
                        // This is reached only after handleDataSync succeeds, so a failed write
                        // leaves the stored local sequence as it was.
                        SequenceManager.saveLocalTopicSequence(syncTopic);
                        CDSSLogger.i("DATA", "<3> Topic {} DB operation success and save sequence {}", topic, infoDO.sequence);

                        //（如果此topic所有批次的数据包括离线和在线消息的同步，则回调）
                        if (SequenceManager.isDataSyncFinish(topic)) {
                            if (null != mCallBack) {
                                mCallBack.onDataSyncFinish(topic);
                            }
                            CDSS.onImmediatelyRefreshEvent(topic);
                        }
                    }
                } else {

                    // DB init failed: reset the topic and init it again
                    if (!config.isSuccess()) {

                        CDSSLogger.w("DB", "<3> Topic {} DB init failed and re-init", topic);
                        // The entry is reported as failed with DBERROR and is not applied.
                        SyncMonitor.getInstance().setTopicDataActResult(infoDO, false, SyncMonitor.MSGCODE.DBERROR);

                        //clear sequence and sync cursor
                        SequenceManager.clearTopics(config.getTopic());
                        SyncController.removeTopics(config.getTopic());

                        // Re-initialisation reuses the topic name and version stored in the schema
                        // config.
                        CDSS.initTopics(new Topic(config.getTopic(), config.getVersion()));

                    }
                }

            } else {

                /**
                 * 不需要做托管，只需要更新本地的sequence
                 */
                updateTopics.add(topic);
                // The local sequence is advanced at once, since nothing needs to be written for
                // this topic.
                SyncTopic syncTopic = new SyncTopic();
                syncTopic.topic = topic;
                syncTopic.sequence = infoDO.sequence;
                SequenceManager.saveLocalTopicSequence(syncTopic);
                CDSSLogger.i("DATA", "<3> Topic {} not store by Dorado, remote sequence is {}", topic, infoDO.sequence);

                //（如果此topic所有批次的数据包括离线和在线消息的同步，则回调）
                if (SequenceManager.isDataSyncFinish(topic)) {
                    if (null != mCallBack) {
                        mCallBack.onDataSyncFinish(topic);
                    }
                    CDSS.onImmediatelyRefreshEvent(topic);
                }
            }
        }
        /**
         * 外部回调有了结果的dataList
         */
        if (null != mCallBack) {
            // onDataUpdate receives the whole list, including entries that were skipped or whose
            // DB write failed.
            mCallBack.onDataUpdate(dataList);
        }
        /**
         * 这边是sync.这样可以继续往上去拉
         */
        SyncController.removeTopics(updateTopics.toArray(new String[0]));
        UpwardSync.sync(updateTopics.toArray(new String[0]));
    }

    /**
     * 控制帧处理,比如更新或是重新拉取全量
     */
    private static void processControlFrame(String s) {

        // Control frames carry commands rather than data. Only the "csp" protocol is accepted, as
        // for data frames.
        final Command command = ProcotolParser.parseCommand(s);

        if (command == null || !"csp".equals(command.protocol)) {
            return;
        }

        // Command 1 asks for a sequence sync and command 2 for topics to be reinitialised. Any
        // other type is logged and ignored.
        switch (command.commandType) {
            case 1:
                handleUpdateCommand(command);
                break;
            case 2:
                handleReinitCommand(s);
                break;
            default:
                CDSSLogger.w("DownwardSync", "DownwardSync.processControlFrame e, commandType cannot match, commandType=" + command.commandType);
                break;
        }
    }

    private static void handleUpdateCommand(Command command) {
        CDSSLogger.i("DB_SYNC_DATA", "Handle data update command");
        // Any update command results in a sequence sync through UpwardSync. No field of the
        // command is read.
        UpwardSync.syncSequence();
    }

    private static void handleReinitCommand(String s) {

        ReinitCommand reinitCommand = ProcotolParser.parseReinitCommand(s);

        if (null != reinitCommand) {

            List<String> toReinitTopics = reinitCommand.topics;

            // An empty topic list means every topic known to SequenceManager is reinitialised.
            if (toReinitTopics.isEmpty()) {
                toReinitTopics = SequenceManager.getAllTopics();
            }

            // The business side is asked to clear each topic's data before the local sequences are
            // cleared and UpwardSync.init runs for the same topics.
            if (mCallBack != null) {
                for (String topic : toReinitTopics) {
                    if (!mCallBack.onClearDataCommand(topic)) {
                        mCallBack.onClearDataCommand(topic);
                    }
                }
            }
            SequenceManager.clearTopics(toReinitTopics.toArray(new String[toReinitTopics.size()]));
            // Reinitialised topics go through UpwardSync.init, not sync, once their sequences have
            // been cleared.
            UpwardSync.init(toReinitTopics.toArray(new String[toReinitTopics.size()]));
        }
    }

    /**
     * Not instantiable, because every member is static.
     */
    private DownwardSync() {
    }

    /**
     * Its methods are called synchronously on the thread that called update.
     */
    public interface CallBack {
        /**
         * 数据更新处理完后回调
         */
        void onDataUpdate(List<UpdateInfoDO> dataList);

        /**
         * 通知业务方重新拉取全量
         */
        boolean onClearDataCommand(String topic);

        /**
         * 给业务方模块回调用，目的为了DB操作完成之后且所有离线批次数据处理完之后，回调给业务方模块
         */
        void onDataSyncFinish(String topic);
    }
}
