/*
 * Handles the half-duplex request channel. Sending only logs. A response or failure is reported to
 * any monitor listener, passed to the BaseProcessor listener on DoradoExecutorService, and
 * forwarded to SyncFacade under the request id looked up from the data id.
 */
package com.milavan.wireless.cdss.core.channel.rpc;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.BaseProcessor;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.utils.CDSSLogger;

public class RpcChannelProcessorImpl extends BaseProcessor implements RpcChannelProcessor {

    @Override
    public void sendRequest(String data) {
        // The payload itself is logged only in debug mode.
        if (CDSSContext.sIsDebugMode) {
            CDSSLogger.i("MTOP", "sendData: {}", data);
        } else {
            CDSSLogger.i("MTOP", "sendData");
        }
    }

    @Override
    public void onResponse(final String data, final String dataId) {
        CDSSLogger.i("MTOP", "onResponse. dataId:{}, data: {}", dataId, data);
        if (CDSS.getMonitorListener() != null) {
            CDSS.getMonitorListener().onSuccess("dorado_sc_send");
        }
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                callListener(dataId, true, "200");
            }
        });
        // An empty response body still counts as a success for the monitor and the listener, but
        // it produces no SyncFacade update.
        if (!TextUtils.isEmpty(data)) {
            SyncFacade.notifyUpdate(data, getRequestInfo(dataId).requestId);
        }
    }

    @Override
    public void onFailed(final String dataId, final String errorCode, String errorMessage) {
        CDSSLogger.i("MTOP", "onFailed. dataId: {}, errorCode: {}, errorMessage: {}", dataId, errorCode, errorMessage);
        if (CDSS.getMonitorListener() != null) {
            // The failure detail is the user id and the error message joined by a pipe.
            CDSS.getMonitorListener().onFailed("dorado_sc_send", errorCode, CDSSContext.userId + "|" + errorMessage);
        }

        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                callListener(dataId, false, errorCode);
            }
        });
        // Unlike onResponse, every failure reaches SyncFacade, carrying no data and the error
        // code.
        SyncFacade.notifyUpdate(false, null, getRequestInfo(dataId).requestId, errorCode);
    }

    @Override
    protected void alarm(String bizId, String errorCode, String type) {
        //暂无需告警的处理
    }
}
