/*
 * Bridges ACCS push events into the PushChannel interface. The constructor subscribes the instance
 * to the default EventBus, attach stores the listener and reports status 1 to it, and onEvent then
 * forwards posted events to that listener. isActive asks the ACCS client directly instead of
 * keeping state here.
 */
package app.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;

import de.greenrobot.event.EventBus;

public class AccsPushChannel implements PushChannel {

    public static final String ID = "Station_ACCS";

    private Listener listener;

    public AccsPushChannel() {
        EventBus.getDefault().register(this);
    }

    @Override
    public String id() {
        return ID;
    }

    @Override
    public void attach(Listener listener) {
        this.listener = listener;
        listener.onStatusChanged(this, 1);
    }

    @Override
    public boolean isActive() {
        try {
            return ACCSClient.getAccsClient().isAccsConnected();
        } catch (AccsException e) {
            new StringBuilder().append("isActive: ").append(e.getMessage());
            // Any AccsException while reaching the client counts as inactive and is not
            // propagated.
            return false;
        }
    }

    @Override
    public void disconnect() {

    }

    /**
     * Type 1 passes the data to onMessage and type 2 reports a disconnect through onError; other
     * types are ignored. An event arriving before attach finds a null listener, and the
     * NullPointerException is caught below and only logged.
     */
    public void onEvent (@NonNull AccsPushMsgEvent accsPushMsgEvent) {
        try {
            final int eventId = accsPushMsgEvent.eventType;
            if (1 == eventId) { // push消息
                listener.onMessage(this, accsPushMsgEvent.data);
            } else if (2 == eventId) { // Accs断开连接
                Exception error = new Exception("Accs断开连接");
                listener.onError(this, error);
                TLogWrapper.loge("AccsPushChannel", "-onEvent-", "Accs断开连接");
            }
        } catch (Throwable throwable) {
            TLogWrapper.loge("PushManager", "-onEvent-", "Accs云端消息处理异常：" + Log.getStackTraceString(throwable));
        }
    }
}
