/*
 * Receives ACCS callbacks for the SDK's service id and ignores callbacks for any other id.
 * Incoming data is decoded as UTF-8 and handed to SyncFacade. Send and response results are passed
 * to DoradoExecutorService, where the dataId is split into topics and a request id, and the
 * listener registered for each topic is called. Listeners are called only for send results. Failed
 * sends also record an alarm track whose type depends on the request id.
 */
package com.milavan.wireless.cdss.service;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class AccsCDSSService extends TaoBaseService {
    
    /**
     * Tags which callback produced a result; only EVENT_TYPE_onSendData leads to listener calls.
     */
    private static final int EVENT_TYPE_onSendData = 1;
    private static final int EVENT_TYPE_onResponse = 2;



    /**
     * 确保appContext优先应设置为业务方设置的appContext,否则使用ACCS接收数据时，将由ACCS设置appContext
     */
    private void ensureContext(){
        if (LOG.debugMode) {
            if (getApplication() != null) {
                Application application = getApplication();
                LOG.i("AccsCDSSService.ensureContext" + " application=" + application
                        + ", class=" + application.getClass().getName());
            }
        }
        // A context that is already set is kept; only a missing one is filled in from this
        // service's Application.
        if (CDSSContext.appContext == null) {
            CDSSContext.setAppContext(getApplication());
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId,
                       byte[] data, ExtraInfo info) {

        // Runs before any payload handling, so a context is in place by the time SyncFacade is
        // called.
        ensureContext();

        if(AccsChannel.getServiceId().equals(serviceId)) {
            LOG.i("AccsCDSSService.onData" + " dataId=" + dataId
                    + ", userId=" + userId + ",ExtraInfo=" + info);
            // Null or empty payloads are dropped without notifying SyncFacade.
            if (data != null) {
                String dataStr = new String(data, Charset.forName("UTF-8"));
                if( !TextUtils.isEmpty(dataStr) ){
                    SyncFacade.notifyUpdate(dataStr,"AccsCDSSService.onData");
                }
            }

        }
    }
    
    @Override
    public void onBind(String userId, int errorCode, ExtraInfo info) {
    }
    
    @Override
    public void onUnbind(String userId, int errorCode, ExtraInfo info) {
    }
    
    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        // Send callbacks have no body; the empty array makes listeners receive an empty response
        // string.
        resultForSend(serviceId, dataId, errorCode, new byte[0], info, "onSendData",EVENT_TYPE_onSendData);
    }
    
    /**
     * Only errorCode 200 counts as success. The listener call is handed to DoradoExecutorService
     * rather than run inline in the ACCS callback, and the Runnable captures dataId, response,
     * errorCode, from and eventType.
     */
    private void resultForSend(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info, String from,int eventType) {
        if(AccsChannel.getServiceId().equals(serviceId)){
            CDSSLogger.d("AccsCDSSService","request accs result ." + from + " dataId=" + dataId + ", errorCode=" + errorCode + ",ExtraInfo=" + info);
            boolean isSuccess = false;
            if (errorCode == 200) {// success
                isSuccess = true;
            }
            if (!isSuccess && ACCSManager.isChannelError(getApplicationContext(), errorCode)) {// channel error
                //handle channel exception
            }
            // Copied to a final local because the anonymous Runnable can capture only effectively
            // final variables, and isSuccess is reassigned above.
            final boolean success = isSuccess;
            DoradoExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (LOG.debugMode) {
                        LOG.d("AccsCDSSService." + from + " callListener ," + " now in thread:" + Thread.currentThread().getName());
                    }

                    callListener(dataId, response, success, errorCode,eventType);
                }
            }) ;
        }

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo info) {
        resultForSend(serviceId, dataId, errorCode, data, info, "onResponse",EVENT_TYPE_onResponse);
    }

    /**
     * Dispatches the ACCS result to the listener of every topic in the dataId.
     */
    private void callListener(String dataId, byte[] response, boolean success, int errorCode,int eventType) {
        // getRequestInfo never returns null, so a dataId that cannot be parsed yields null topics
        // and nothing is dispatched.
        RequestInfo requestInfo = getRequestInfo(dataId);
        if (requestInfo != null) {
            String[] topics = requestInfo.topics;
            // Example: for a dataId made of topics t1 and t2 joined by SEP1, then SEP2, then data,
            // the listeners of t1 and t2 are each called with request id data.
            if (topics != null && topics.length >= 1) {
                for (String topic : topics) {
                    handerTopicResponseListener(topic, eventType, requestInfo, success, response, errorCode);
                }
            }
        }
    }

    /**
     * For each topic, the listener registered in ChannelContainer is looked up. A topic without a
     * listener is skipped entirely, including the failure track.
     */
    private void handerTopicResponseListener(String topic, int eventType, RequestInfo requestInfo, boolean success, byte[] response, int errorCode) {
        if (EVENT_TYPE_onSendData == eventType) {
            ChannelResponseListener channelResponseListener = ChannelContainer.getChannelResponseListener(topic);
            if (channelResponseListener != null) {
                String requestId = requestInfo.requestId;
                if (success) {
                    if ("init".equals(requestId)) {
                        CDSSLogger.d("INIT", " <4>  init request accs response success topic {} ", topic);
                    }
                    if ("data".equals(requestId)) {
                        CDSSLogger.d("DATA", "<2> pull data request success topic: {}", topic);
                    }
                    // On success, the listener gets the decoded response body. The init and data
                    // lines above are only debug traces.
                    channelResponseListener.onSuccess(topic, requestId, buildResponseJson(response));
                } else {
                    // onFail is called first, then a failure track is logged. Its alarm type
                    // depends on the request id, and unknown ids fall back to UPLOAD_ERROR.
                    channelResponseListener.onFail(topic, String.valueOf(errorCode), requestId, buildResponseJson(response));
                    if ("init".equals(requestId)) {
                        AlarmMonitor.addFailTrack(AlarmType.INIT_ACCS_ERROR, topic, "topic {} code {}", topic, errorCode);
                    } else if ("sequence".equals(requestId)) {
                        AlarmMonitor.addFailTrack(AlarmType.SEQUENCE_ACCS_ERROR, topic, "topic {} code {}", topic, errorCode);
                    } else if ("data".equals(requestId)) {
                        AlarmMonitor.addFailTrack(AlarmType.DATA_SYNC_ACCS, topic, "topic {} code {}", topic, errorCode);
                    } else if ("upward".equals(requestId)) {
                        AlarmMonitor.addFailTrack(AlarmType.UPWARD_ACCS, topic, "topic {} code {}", topic, errorCode);
                    } else if ("uninit".equals(requestId)) {
                        AlarmMonitor.addFailTrack(AlarmType.CLOSE_SYNC_DATA_ERROR, topic, "topic {} code {}", topic, errorCode);
                    } else {
                        AlarmMonitor.addFailTrack(AlarmType.UPLOAD_ERROR, topic, "topic {} code {}", topic, errorCode);
                    }
                }
            }

        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch leaves the result empty
     * only if decoding were somehow unsupported.
     */
    private String buildResponseJson(byte[] response) {
        String responseMsg = "";
        try {
            responseMsg = new String(response, "utf-8");
        } catch (UnsupportedEncodingException e1) {
        }
        return responseMsg;

    }

    // dataId has the form "topics SEP2 requestId", topics joined by SEP1
    private RequestInfo getRequestInfo(String dataId) {
        RequestInfo requestInfo = new RequestInfo();
        try {
            // Splitting must give exactly two parts; otherwise topics and requestId both stay
            // null. A null dataId throws inside the try and is logged, which also leaves both
            // fields null.
            if (dataId.contains(Channel.SEP2)) {
                String[] arr = dataId.split(Channel.SEP2);
                if (arr.length == 2) {
                    if (arr[0].contains(Channel.SEP1)) {
                        requestInfo.topics = arr[0].split(Channel.SEP1);
                    } else {
                        requestInfo.topics = new String[]{arr[0]};
                    }
                    requestInfo.requestId = arr[1];
                }
            }
        } catch (Exception e) {
            LOG.e("AccsCDSSService.getRequestInfo fail ", e);
        }

        return requestInfo;

    }

    /**
     * Parsed form of a dataId. Both fields stay null when the dataId does not have the topics,
     * SEP2, requestId shape.
     */
    static class RequestInfo {
        String[] topics;
        String requestId;
    }

    public AccsCDSSService() {
    }

}
