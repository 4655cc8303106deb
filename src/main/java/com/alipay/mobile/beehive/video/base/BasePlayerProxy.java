/*
 * Abstract base for video player back ends: it holds the configuration, listeners, mute flag and
 * app credentials, and runs a small integer state machine through a PlayerStateUtils instance.
 * Subclasses call init and the notify methods, which go through updateState; a state listener
 * callback fires only when the state actually changes, and that callback is posted to the main
 * thread. The state is -1 when idle, 1 after init, 2 while playing, 3 when paused and 4 when
 * stopped, and isPlaying, isPaused and isIdle read it back. Most setters and getters here are
 * no-op or placeholder defaults for subclasses to override.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.utils.PlayerStateUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * 视频播放代理类，定义了播放器内核的通用接口。
 * 同时抽象了状态机的切换和播放状态的管理。
 */
public abstract class BasePlayerProxy {

	/**
	 * Receives the new and previous state codes, always on the main thread.
	 */
	public interface IStateChangedListener {
		void onStateChanged(int newState, int prevState);
	}

	protected VideoConfig videoConfig;
	protected MultimediaVideoService videoService;

    protected IStateChangedListener stateChangedListener;
    protected IStateInfoListener stateInfoListener;
    protected BeeEventBus eventBus;

    protected VideoReportEvent reportEvent;

    /**
     * Only read here through isMute(); subclasses are expected to keep it in step with setMute.
     */
    protected boolean isMute = false;
	/**
	 * Bound to the main looper, so callbacks posted through it run on the UI thread whatever
	 * thread changed the state.
	 */
	protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected String appId = "";
    protected String appKey = "";
    protected PlayerStateUtils stateUtils;

    public BasePlayerProxy() {
        stateUtils = new PlayerStateUtils();
    }

    public void setReportEvent(VideoReportEvent reportEvent) {
        this.reportEvent = reportEvent;
    }

    /**
	 * 初始化，切换到初始化状态并通知监听器
	 * @param videoConfig 视频配置
	 */
	public void init(VideoConfig videoConfig) {
        // The config is stored before the state change, so isCurrentVideoValid already sees it
        // when onInited runs.
        this.videoConfig = videoConfig;
        // Moves to state 1; onInited fires only if setState reports a change, so a repeated init
        // does not notify twice.
        if (updateState(1)){
            if (stateInfoListener != null) {
                stateInfoListener.onInited();
            }
        }
	}

    public void notifyPlaying() {
        if (updateState(2)) {
            if (stateInfoListener != null) {
                stateInfoListener.onPlaying();
            }
        }
    }

    /**
     * The position argument is not read; this overload makes the same transition to state 2 as
     * notifyPlaying().
     */
    public void notifyPlaying(int positionMsec) {
        if (updateState(2)) {
            if (stateInfoListener != null) {
                stateInfoListener.onPlaying();
            }
        }
    }

    public void notifyPaused() {
        if (updateState(3)) {
            if (stateInfoListener != null) {
                stateInfoListener.onPaused();
            }
        }
    }

    /**
     * Seeking does not change the state, so the listener is called directly, with no change check.
     */
    public void notifySeekStart(long positionMsec) {
        if (stateInfoListener != null) {
            stateInfoListener.onSeekStart();
        }
    }

    public void notifyStopped(boolean releaseSurface) {
        // The state moves to 4 even when releaseSurface is false; only the onStopped callback is
        // skipped in that case.
        if (updateState(4)) {
            if (releaseSurface && stateInfoListener != null) {
                stateInfoListener.onStopped();
            }
        }
    }

    /**
     * Release does not touch the state machine, so onReleased fires on every call.
     */
    public void notifyReleased() {
        if (stateInfoListener != null) {
            stateInfoListener.onReleased();
        }
    }

    /**
     * 设置视频源
     * @param url 视频地址
     */
    public void setSource(String url) {}

    /**
     * 设置当前用于显示的渲染对象。
     * @param surface 渲染对象
     */
    public void setSurface(Surface surface) {}

    public void setTouchListener(View.OnTouchListener listener) {

    }

    /**
     * 设置播放速度。
     * @param speed 相对于常规播放速度
     */
    public void setSpeed(float speed) {}

    /**
     * 设置播放位置，单位为毫秒。
     * @param msec 播放位置，单位毫秒
     */
    public void setPosition(int msec) {}

    /**
     * 设置清晰度
	 * @param definitionName 清晰度名称
     */
    public void setDefinitionName(String definitionName) {}

    /**
     * 设置是否静音
     * @param mute 是否静音
     */
    public void setMute(boolean mute) {}


    /** ----------------------------------------- getter ------------------------------------------*/

    public Bitmap getCurrentFrame(){
        return null;
    }

	/**
	 * 获取当前播放的位置，单位为毫秒
	 * @return 当前播放位置，单位为毫秒
	 */
	public abstract long getCurrentPosition();

	/**
	 * 视频的总时长，单位为毫秒
	 * @return 视频的总时长，单位为毫秒
	 */
	public double getDuration() {
		// A -1 default tells callers that the duration is not known; subclasses override it with a
		// real value.
		return -1;
	}

	/**
	 * 获取视频缓存位置，单位为毫秒
	 * @return 已经缓冲的视频位置，单位为毫秒
	 */
	public double getBufferedPosition() {
		return -1;
	}


    /**
     * 获取当前播放的清晰度信息
     * @return DefinitionInfo
     */
    public DefinitionInfo getDefinition() {
        return null;
    }

    public Point getDefaultSize(int trackType, int trackIndex) {
		// Returns a zero size rather than null, so callers can read x and y without a null check.
		return new Point(0,0);
	}

    /**
     * 获取当前的视频宽高
     */
    public abstract Point getVideoSize();

    /**
     * 是否静音
     * @return 是否静音
     */
    public final boolean isMute() {
        return isMute;
    }

    /**
     * 当前是否是播放状态
     * @return 是否是播放状态
     */
	public final boolean isPlaying() {
        // Reads the shared state code, so it reflects the last successful updateState rather than
        // asking the engine.
        return getState() == 2;
	}

    /**
     * 当前是否是暂停状态
     * @return 是否是暂停状态
     */
    public final boolean isPaused() {
        return getState() == 3;
    }

	public boolean isLive() {
		return false;
	}

    public boolean isIdle() {
        return getState() == -1;
    }

    /**
     * 判断videoId是否合法
     * @param videoId 视频ID
     * @return 是否合法
     */
    public boolean checkVideoId(String videoId) {
        return false;
    }

    public final void setAppId(String appId, String appKey) {
		LogUtils.debug("BasePlayerProxy", "setAppId, appId=" + appId);
        this.appId = appId;
        this.appKey = appKey;
    }

	public final String getAppId() {
		return appId;
	}

    public final String getAppKey() {
        return appKey;
    }

	/**
	 * 当前的视频是否合法
	 * @return 是否合法
	 */
	public boolean isCurrentVideoValid() {
		// With no config set yet, the video counts as invalid before checkVideoId is ever
		// consulted.
		if (videoConfig == null) {
			return false;
		}
		return checkVideoId(videoConfig.videoId);
	}

    public final void setStateChangedListener(IStateChangedListener stateChangedListener ) {
        this.stateChangedListener = stateChangedListener;
    }

    public void setEventBus(BeeEventBus eventBus) {
        this.eventBus = eventBus;
    }

    public final void setStateInfoListener(IStateInfoListener listener) {
        stateInfoListener = listener;
    }


    //./////////////////////////////////////////////////protect function////////////////////////////////////////

    protected final MultimediaVideoService getVideoService() {
        // Looked up once through the launcher's service registry and cached in the field for later
        // calls.
        if (videoService == null) {
            videoService = (MultimediaVideoService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(
                            MultimediaVideoService.class.getName());
        }

        return videoService;
    }

    protected final boolean updateState(int newState) {
        return dispatchState(newState);
    }

    // 切换状态，状态改变时在主线程通知监听器
    private boolean dispatchState(final int newState) {
        // The previous state is captured before setState overwrites it, so the listener gets both
        // the old and the new value.
        final int originState = stateUtils.getState();
        boolean change = stateUtils.setState(newState);
        // No runnable is posted if the state did not change or no listener is set at the time of
        // the call.
        if (change  && stateChangedListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable, because the listener may be set to null
                    // between posting and running.
                    if (stateChangedListener != null) {
                        stateChangedListener.onStateChanged(newState, originState);
                    }
                }
            });
        }

        // The change flag lets callers skip their own callbacks when the state did not actually
        // change.
        return change;
    }

    protected final int getState(){
        return stateUtils.getState();
    }

	protected static void runOnIoThread(Runnable runnable) {
		// The scheduler service is looked up on every call, and the runnable then goes to its IO
		// executor.
		TaskScheduleService auto = (TaskScheduleService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		auto.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(runnable);
	}
}
