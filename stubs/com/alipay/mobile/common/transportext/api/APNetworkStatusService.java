// Stand-in for the mPaaS transport's network status service (not served by any registry), on
// Android's ConnectivityManager: the current link as an event (state 0 connected, -1 none).
// Listeners are kept; the transport that would report changes is not part of this build.
package com.alipay.mobile.common.transportext.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class APNetworkStatusService {
    private final List<APNetworkChangedListener> listeners = new CopyOnWriteArrayList<APNetworkChangedListener>();

    public void addNetworkChangedListener(APNetworkChangedListener listener) {
        listeners.add(listener);
    }

    public APNetworkChangedEvent getNetworkEvent() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return new APNetworkChangedEvent(0, info != null && info.isConnected() ? 0 : -1);
    }
}
