/*
 * Receives callbacks from the ACCS push channel. Only onData acts: it passes each non-null
 * payload, with its user id, to PushDataHandler. The bind, unbind, send and response callbacks
 * only log their arguments.
 */
package com.milavan.one.common.accs;

import com.milavan.one.common.app.PushDataHandler;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.accs.base.TaoBaseService;

public class ACCSService extends TaoBaseService {

    @Override
    public void onData(String serviceId, String userId, String dataId,byte[] data,ExtraInfo info) {
        // Null payloads are dropped without logging, because data.length is read below.
        if (data != null) {
            Log.i("ACCSService", "ACCS -------> serviceId:" + serviceId
                    + " , userId:" + userId + " , dataId: " + dataId
                    + ", data len: " + data.length + " ,info: " + info);
            PushDataHandler.handle(data, userId);
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
        Log.i("ACCSService", "ACCS -------> serviceId: " + serviceId + " ,userId: " + errorCode +
                " ,errorCode: " + errorCode + " ,info: " + info);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
        Log.i("ACCSService", "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        Log.i("ACCSService", "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + info);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode,byte[] response, ExtraInfo info) {
        // The response bytes are decoded with the platform default charset, and a null response is
        // logged as "null".
        Log.i("ACCSService", "ACCS -------> serviceId: " + serviceId + " ,dataId: " + dataId + " ,errorCode: " + errorCode
                 + " ,response: " + (response == null ? null : new String(response)) + " ,info: " + info);
    }

}
