/*
 * Hands each sync call to DoradoExecutorService, so every public method returns at once and the
 * work runs later. Topic setup first brings the stored app version up to date, which can clear
 * sequence data, and only then initializes UpwardSync. Requests go to UpwardSync. rpcRequest also
 * registers its listener in DownwardSync.sRpcListenerMap under the built request id. notifyUpdate
 * either passes downlink data to DownwardSync or reports a channel failure to the listener
 * registered under the key.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.RpcListener;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.ProcotolBuilder;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.compat.AppVersionManager;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.request.BaseRequest;
import com.milavan.wireless.cdss.data.request.RequestContent;

import java.util.ArrayList;
import java.util.List;

public class SyncFacade {

    public static void initTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // This runs before UpwardSync.init, so a version change clears stored data before
                // the topics are set up.
                AppVersionManager.initAppVersion();

                UpwardSync.init(topics);
            }
        });
    }

    public static void uninitTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.uninit(topics);
            }
        });
    }

    public static void syncTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.syncSequence(topics);
            }
        });
    }

    public static void request(final String topic, final List<DataRowDO> dataRowDOs, final String localId) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.request(topic, dataRowDOs, localId);
            }
        });
    }

    public static void request(final String topic, final DataRowDO dataRowDO, final String localId) {
        // The single row is wrapped in a list on the caller's thread before the task is queued,
        // and then it takes the same UpwardSync path as the list overload.
        final List<DataRowDO> dataRowDOs = new ArrayList<>();
        dataRowDOs.add(dataRowDO);
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.request(topic, dataRowDOs, localId);
            }
        });
    }

    public static void request(final String topic, final String content, final String localId) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.request(topic, content, localId);
            }
        });
    }

    public static void rpcRequest(final String topic, final String content, final RpcListener rpcListener) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                BaseRequest baseRequest = ProcotolBuilder.buildRpcRequest(topic, content);
                // The listener is stored before the request is sent, so it is already in the map
                // under request_id when a reply or a failure for that id arrives. A null listener
                // is skipped.
                if (rpcListener != null) {
                    DownwardSync.sRpcListenerMap.put(((RequestContent) baseRequest.content).request_id, rpcListener);
                }
                UpwardSync.request(baseRequest, ((RequestContent) baseRequest.content).request_id, topic);
            }
        });
    }

    public static void notifyUpdate(String content, String key) {
        // Shorthand for a successful channel result with code "200", which passes the content
        // straight to DownwardSync.update.
        notifyUpdate(true, content, key, "200");
    }

    public static void notifyUpdate(final boolean channelResultBoolean, final String data, final String requestKey, final String channelErrorCode) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (channelResultBoolean) {
                    DownwardSync.update(data, requestKey);
                } else {
                    // On a channel failure the data is not applied. The listener that rpcRequest
                    // registered under requestKey gets onFailed with the channel code, and nothing
                    // is called when the key is unknown.
                    RpcListener rpcListener = DownwardSync.sRpcListenerMap.get(requestKey);
                    if (null != rpcListener) {
                        rpcListener.onFailed(channelErrorCode, "Channel Error");
                    }
                }
            }
        });
    }
}
