package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.broadcast.CNLoginAction;

/**
 * Registers a screen's receiver for the employee login SDK's local broadcasts (every
 * CNLoginAction).
 */
public class ReceiverRegistrar {

    public static void register(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (CNLoginAction action : CNLoginAction.values()) {
            filter.addAction(action.name());
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
    }
}
