// Stand-in for the Beehive live-push listener (not served by any registry): state, error and
// network reports of a push view.
package com.alipay.mobile.beehive.live.listeners;

public interface ILiveListener {

    void onLiveStateChanged(int code);

    void onError(int code, String message);

    void onNetStatusChanged(int code);
}
