/*
 * Handles the persistent-connection side of syncing. Outgoing data is logged and registered with
 * KeepAliveChannelRequestManager. Incoming bytes are decoded and forwarded to SyncFacade unless
 * the manager filters them. Send and response results share monitor, which turns
 * StatusManager.useKeepAliveConnection off on failure and reports to any registered monitor
 * listener. Send results also go to the BaseProcessor listener on DoradoExecutorService, and
 * failed sends are reported to SyncFacade.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DoradoTestInfo;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.BaseProcessor;
import com.milavan.wireless.cdss.core.channel.StatusManager;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveChannelProcessorImpl extends BaseProcessor implements KeepAliveChannelProcessor {

    @Override
    public void sendData(String data, String[] topics, String requestKey) {
        CDSSLogger.i("REQUEST", "sendRequest: " + data);
        // Registering the request lets the manager match its reply later, or resend it through
        // UpwardSync if it times out.
        KeepAliveChannelRequestManager.getInstance().sendRequest(data, topics, requestKey);
    }

    @Override
    public void onData(String topic, String requestKey, byte[] data) {
        int source = 0;
        // When this test flag is set, incoming data is dropped before the connection is even
        // marked as in use.
        if (DoradoTestInfo.ignoreAccsOnData) {
            return;
        }

        // Any delivery, even a null, empty or unparsable one, shows that the persistent connection
        // works.
        StatusManager.useKeepAliveConnection = true;

        if (data == null) {
            return;
        }
        String dataStr = new String(data, Charset.forName("UTF-8"));
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        CDSSLogger.i("DATA", "onData " + dataStr);
        String requestId = null;
        // If parsing fails, requestId stays null and source stays 0, and the filter below still
        // decides using those defaults.
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            if (jsonObject.has("content")) {
                JSONObject contentJson = jsonObject.getJSONObject("content");
                requestId = contentJson.optString("requestId", null);
            }
            source = jsonObject.optInt("source", 0);
        } catch (JSONException e) {
            CDSSLogger.e("DATA", "onData json parse error", e);
        }

        // Only data the manager lets through reaches SyncFacade, such as the first reply to a
        // tracked request or a push with source 1.
        if (!KeepAliveChannelRequestManager.getInstance().filterData(requestId, source)) {
            SyncFacade.notifyUpdate(dataStr, requestId);
        }
    }

    @Override
    public void onSendData(final boolean success, final String dataId, final int errorCode, final String extraInfo) {
        monitor(success, dataId, errorCode, extraInfo);
        // The listener runs asynchronously, so the failure notification below may reach SyncFacade
        // before the listener does.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                callListener(dataId, success, String.valueOf(errorCode));
            }
        });
        if (!success) {
            SyncFacade.notifyUpdate(false, null, getRequestInfo(dataId).requestId, String.valueOf(errorCode));
        }
    }

    @Override
    public void onResponse(boolean success, String dataId, int errorCode, byte[] data, String extraInfo) {
        monitor(success, dataId, errorCode, extraInfo);
    }


    private void monitor(boolean success, String dataId, int errorCode, String extraInfo) {
        CDSSLogger.i("resultForSend", "request accs result. dataId=" + dataId + ", errorCode=" + errorCode + ",ExtraInfo=" + extraInfo);
        if (!success) {
            StatusManager.useKeepAliveConnection = false;
            if (CDSS.getMonitorListener() != null) {
                CDSS.getMonitorListener().onFailed("dorado_lc_send", String.valueOf(errorCode), CDSSContext.userId);
            }
        } else {
            if (CDSS.getMonitorListener() != null) {
                CDSS.getMonitorListener().onSuccess("dorado_lc_send");
            }
        }
    }

    @Override
    protected void alarm(String bizId, String errorCode, String type) {
        // Maps the failure type to a track code: "sequence" gives "1003", for example, and any
        // unknown or null type falls through to "1009".
        String code;
        if ("init".equals(type)) {
            code = "1001";
        } else if ("upward".equals(type)) {
            code = "1007";
        } else if ("sequence".equals(type)) {
            code = "1003";
        } else if ("data".equals(type)) {
            code = "1006";
        } else if ("uninit".equals(type)) {
            code = "1010";
        } else {
            code = "1009";
        }
        AlarmMonitor.addFailTrack(code, bizId, "Error code: {}", errorCode);
    }
}
