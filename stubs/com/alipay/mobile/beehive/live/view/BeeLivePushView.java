// Stand-in for the Beehive live-push view (not served by any registry). There is no push engine
// in this build: the view is a plain frame, and starting or resuming a push reports an error to
// its listener; the other controls change nothing.
package com.alipay.mobile.beehive.live.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;

public class BeeLivePushView extends FrameLayout {
    public static final int ERROR_NO_ENGINE = -1;

    private String key;
    private ILiveListener liveListener;
    private boolean rRtcMode;
    private String appId;
    private String appVersion;
    private LivePushConfig liveConfig;

    public BeeLivePushView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setLiveListener(ILiveListener liveListener) {
        this.liveListener = liveListener;
    }

    public void setIsRRtcMode(boolean rRtcMode) {
        this.rRtcMode = rRtcMode;
    }

    public void setAppInfo(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    public void setLiveConfig(LivePushConfig liveConfig) {
        this.liveConfig = liveConfig;
    }

    public void start() {
        reportNoEngine();
    }

    public void resume() {
        reportNoEngine();
    }

    public void stop() {
    }

    public void pause() {
    }

    public void switchCamera() {
    }

    public void snapShot() {
    }

    public void toggleTorch() {
    }

    public boolean isPushing() {
        return false;
    }

    private void reportNoEngine() {
        if (liveListener != null) {
            liveListener.onError(ERROR_NO_ENGINE, "no live push engine");
        }
    }
}
