/*
 * Lazily builds one process-wide Aliyun SLS LogProducerClient from an SlsInfo and queues text logs
 * on it, showing a toast for each send attempt and each delivery result. sendLog creates the
 * client on first use. Later calls to initNewLogLogProducerClient only swap in a new security
 * token when it differs. Both public methods synchronize on the singleton, so the null check of
 * the client field and its creation cannot interleave between threads. The client and its config
 * are kept for the life of the process.
 */
package com.milavan.station.ads.engine.log;

import android.text.TextUtils;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.milavan.station.ads.data.monitor.SimpleUT;
import com.milavan.station.ads.engine.Globals;
import com.milavan.station.ads.engine.Utils;
import com.milavan.station.ads.engine.response.model.adx.SlsInfo;

import java.io.File;
import java.util.Map;

public class NewSlsManager {
    private static final String TAG = "NewSlsManager";
    private static NewSlsManager sInstance;

    private LogProducerClient mLogProducerClient;

    private LogProducerConfig config;
    /**
     * Token last applied to config. It is compared with TextUtils.equals, so two nulls count as
     * unchanged and no reset happens.
     */
    private String lastToken;

    private NewSlsManager() {

    }

    public static NewSlsManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (NewSlsManager.class) {
            if (sInstance == null) {
                sInstance = new NewSlsManager();
            }
        }
        return sInstance;
    }

    /**
     * Requires a non-empty host and project, otherwise it returns without touching state.
     * Logstore, access id and key are passed through unchecked.
     */
    public synchronized void initNewLogLogProducerClient(SlsInfo slsInfo){
        if (slsInfo == null || TextUtils.isEmpty(slsInfo.getHost()) || TextUtils.isEmpty(slsInfo.getProject())) {
            return;
        }
        // Once a client exists, the rest of the SlsInfo is ignored and only the token can change,
        // through resetSecurityToken on the existing config.
        if (mLogProducerClient != null) {
            if (!TextUtils.equals(lastToken, slsInfo.getSecurityToken())) {
                lastToken = slsInfo.getSecurityToken();
                config.resetSecurityToken(slsInfo.getAccessId(), slsInfo.getAccessKey(), slsInfo.getSecurityToken());
                AdsLog.i(TAG, "更新新sls token");
            }
            return;
        }
        // Recorded before the try, so a failed build still leaves lastToken set while
        // mLogProducerClient stays null.
        lastToken = slsInfo.getSecurityToken();
        try {
            String endpoint = slsInfo.getHost();
            String project = slsInfo.getProject();
            String logstore = slsInfo.getLogstore();
            AdsLog.i(TAG, "initNewProducer endpoint="+endpoint + " project="+project+ " logstore="+logstore);


            config = new LogProducerConfig(Globals.getApplication(), endpoint, project, logstore, slsInfo.getAccessId(), slsInfo.getAccessKey(), slsInfo.getSecurityToken());
            config.setTopic("monitor");
            config.addTag("monitor", "monitor"); // 增加元数据
            config.addTag("source", "AndroidSDKV2"); // 增加元数据
            // Packet limits are 1024*1024 bytes (1 MiB) and 1024 logs, and the buffer is capped at
            // 64*1024*1024 bytes (64 MiB).
            config.setPacketLogBytes(1024 * 1024);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000);
            config.setMaxBufferLimit(64*1024*1024);
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            config.setMaxLogDelayTime(604800);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);
            config.setCallbackFromSenderThread(false);

            //啟用持久化
            config.setPersistent(1);
            // Persisted logs go under the app cache directory, e.g.
            // <cacheDir>/log_md_data_adsEngine.dat, with String.format inserting the platform
            // separator.
            config.setPersistentFilePath(Globals.getApplication().getCacheDir() + String.format("%slog_md_data_adsEngine.dat", File.separator));
            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1024 * 1024);
            config.setPersistentMaxLogCount(65536);


            LogProducerCallback callback = new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    // Only result code 0 counts as success. The code and request id are logged
                    // either way.
                    boolean success = (resultCode == 0);
                    AdsLog.i(TAG, (success ? "newLogSuccess" : "newLogFailed") + ":reqId=" + reqId + " code="+resultCode);
                    if (!success) {
                        Utils.showToast("sls发送失败，code="+resultCode);
                    } else {
                        Utils.showToast("sls发送成功");
                    }
                }
            };
            mLogProducerClient = new LogProducerClient(config, callback);
        } catch (Throwable e) {
            Utils.showToast("sls初始化失败，e="+e.getMessage());
            AdsLog.e(TAG, "initNewProducer failed e=" + e.getMessage());
            SimpleUT.doMonitor("NewSlsManager_initProducer", e.getMessage());
        }
    }


    /**
     * slsInfo is consulted only while no client exists. When creation fails, the log is dropped
     * after an error line and nothing is queued for retry.
     */
    public synchronized void sendLog(String content, SlsInfo slsInfo, Map<String, String> logParams) {
        if (mLogProducerClient == null) {
            initNewLogLogProducerClient(slsInfo);
        }
        if (mLogProducerClient == null) {
            AdsLog.e(TAG, "newLogFaild  null" );
            return;
        }
        try {
            com.aliyun.sls.android.producer.Log log=new com.aliyun.sls.android.producer.Log();
            // The whole message travels under the single content key "feedbackInfo".
            log.putContent("feedbackInfo", content);
            // The returned LogProducerResult reflects only the enqueue step. The delivery outcome
            // arrives later in the callback set at construction.
            LogProducerResult logResult = mLogProducerClient.addLog(log);
            AdsLog.i(TAG, "sendNewLog " + (logResult != null ? logResult.name() : "logResult is null") + " content= "+content);
            Utils.showToast("开始发送SLS，内容为：" + content);
        }catch (Throwable e){
            AdsLog.e(TAG, "newLogFaild  e1=" + e.getMessage() + " content=" + content);
            SimpleUT.doMonitor("NewSlsManager_sendLog", e.getMessage());
            Utils.showToast("发送SLS失败，e：" + e.getMessage());
        }

    }

}
