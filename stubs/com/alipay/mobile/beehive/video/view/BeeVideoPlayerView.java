// Stand-in for Beehive's video player view (not served by any registry). It holds the player's
// event bus and screen state; there is no player engine in this build, so nothing plays, the video
// has no size and the position stays 0. Plugin toggles and watermark requests change nothing.
package com.alipay.mobile.beehive.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;

public class BeeVideoPlayerView extends FrameLayout {
    public boolean mIsFullScreen;

    private final BeeEventBus eventBus = new BeeEventBus();
    private DefinitionInfo definitionInfo;

    public BeeVideoPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public BeeEventBus getEventBus() {
        return eventBus;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void switchFullScreen(boolean fullScreen, boolean byUser) {
        mIsFullScreen = fullScreen;
        eventBus.postEvent("beebus://ui/screen_mode_changed");
    }

    /** 0: landscape, 1: portrait. */
    public int getScreenDirection() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public boolean isControlShowing(String controlName) {
        return false;
    }

    public void showOrHideAll(String reason, boolean show, boolean playing, boolean animate) {
    }

    public void showOrHideSwitchDefinitionPlugin() {
    }

    public void showOrHidePlaySpeedPlugin() {
    }

    public void onGetDefinitionInfoSuccess(DefinitionInfo info) {
        definitionInfo = info;
    }

    public void setWaterMarkInfo(int show, String path, int offsetX, int offsetY, float xRatio, float yRatio, float density) {
    }
}
