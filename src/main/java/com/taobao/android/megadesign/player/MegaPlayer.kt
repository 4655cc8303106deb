/*
 * Hosts a TBPlayerInstance video inside a FrameLayout and drives it from MegaPlayerOptions. A
 * source setter or property update stores options and posts a prepare and start once the view is
 * fully on screen. prepare tears down any old instance, builds a TBPlayerInfo from options,
 * creates the instance and asks it to prepare to the first frame. The shared lifecycle listener
 * maps player events onto the public callbacks and swaps in the player view. needsAutoPrepare is
 * shared with the scroll listener so a scroll triggers an automatic prepare only once until a new
 * source or a detach re-arms it.
 */
package com.taobao.android.megadesign.player

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.taobao.adapter.FirstRenderAdapter
import com.taobao.avplayer.DWAspectRatio
import com.taobao.avplayer.TBPlayerInstance
import com.taobao.mediaplay.MediaPlayScreenType
import com.taobao.mediaplay.model.MediaLiveInfo
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener
import com.taobao.tao.log.TLog
import org.json.JSONObject
import tv.danmaku.ijk.media.player.IMediaPlayer

class MegaPlayer @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), IMegaPlayer {

    override var options: MegaPlayerOptions = MegaPlayerOptions()

    /**
     * Built by buildTbPlayerInfo and read by ensurePlayerInstance, so it must be set before an
     * instance is created; prepare keeps that order.
     */
    private var tbPlayerInfo: TBPlayerInstance.TBPlayerInfo? = null
    private var tbPlayerInstance: TBPlayerInstance? = null
    private var hasLoaded: Boolean = false
    private var startTimeMs: Long = 0
    /**
     * Cached positive duration from prepare or progress events, preferred by the duration getter
     * and cleared in resetVideoInstance.
     */
    private var lastKnownDurationMs: Long = 0
    private var needsAutoPrepare: Boolean = true

    private val lifecycleListener: IMediaPlayLifecycleListener =
        object : IMediaPlayLifecycleListener {
            override fun onMediaPrepared(iMediaPlayer: IMediaPlayer) {
                // Only a positive duration replaces the cache, so a player that reports 0 here
                // keeps any earlier value.
                safeGetDurationFromPlayer(iMediaPlayer).let { d ->
                    if (d > 0) lastKnownDurationMs = d
                }
                // Posted so the view swap runs on the UI thread; the player's view is added at
                // index 0 with -1 (match parent) for both sizes, replacing every child.
                post {
                    val pv = tbPlayerInstance?.playerView
                    if (pv != null) {
                        removeAllViews()
                        addView(pv, 0, LayoutParams(-1, -1))
                    }
                }
            }

            override fun onMediaPlay() {
                onStarted?.invoke()
            }

            // Both play and start events map to onStarted.
            override fun onMediaStart() {
                onStarted?.invoke()
            }

            override fun onMediaPause(fromUser: Boolean) {
                onPaused?.invoke()
            }

            override fun onMediaComplete() {
                onCompleted?.invoke()
            }

            override fun onMediaSeekTo(position: Int) {
            }

            override fun onMediaClose() {
            }

            override fun onMediaProgressChanged(currentPosition: Int, bufferPosition: Int, totalDuration: Int) {
                if (totalDuration > 0) lastKnownDurationMs = totalDuration.toLong()
                // Without a known length there is no progress ratio, so nothing is reported; for
                // example 3000 of 12000 gives progress 0.25.
                if (totalDuration == 0) return
                onTimeUpdated?.invoke(currentPosition, currentPosition.toFloat() / totalDuration)
            }

            override fun onMediaInfo(
                player: IMediaPlayer?, what: Long, extra: Long, value: Long, param: Any?
            ) {
                // Either of these two info codes is treated as the first rendered frame.
                if (what == 12101L || what == 12100L) {
                    onFirstFrame?.invoke();
                }
            }

            override fun onMediaError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int) {
                onError?.invoke(what, "TBPlayer error: $what, extra: $extra")
                TLog.loge("MegaVideo", "TBPlayer error: $what, extra: $extra")
            }

            override fun onMediaScreenChanged(mediaPlayScreenType: MediaPlayScreenType) {
            }
        }
    private var isAttached: Boolean = false

    override var onCompleted: (() -> Unit)? = null

    override var onError: ((code: Int, msg: String) -> Unit)? = null

    override var onFirstFrame: (() -> Unit)? = null

    override var onLayoutRequest: (() -> Unit)? = null

    override var onLoad: (() -> Unit)? = null

    override var onPaused: (() -> Unit)? = null

    override var onPrepared: (() -> Unit)? = null

    override var onStarted: (() -> Unit)? = null

    override var onTimeUpdated: ((time: Int, progress: Float) -> Unit)? = null

    /**
     * Chooses one source by priority: mediaInfo first, then mediaId (source type 1), then mediaUrl
     * (source type 2). If mediaInfo fails to parse, the error is logged and no source type is set.
     * Width and height are taken from the current measurement, so they are 0 if the view has not
     * been measured yet.
     */
    private fun buildTbPlayerInfo() {
        val info = TBPlayerInstance.TBPlayerInfo()
        info.mScenarioType = options.scenarioType
        if (options.mediaInfo.isNotEmpty()) {
            try {
                // Scenario 0 reads liveUrlList from the JSON into a MediaLiveInfo; any other
                // scenario passes the whole string as an org.json object.
                if (options.scenarioType == 0) {
                    val liveInfo = MediaLiveInfo()
                    val obj = JSON.parseObject(options.mediaInfo)
                    liveInfo.updateLiveUrlList(obj.getJSONArray("liveUrlList"))
                    info.mLivePlayControlInfo = liveInfo
                } else {
                    info.mMediaPlayControlInfo = JSONObject(options.mediaInfo)
                }
                info.mPlaySourceType = 0
            } catch (t: Exception) {
                TLog.loge(
                    "MegaPlayer",
                    "buildTbPlayerInfo",
                    "Failed to parse mediaInfo: " + options.mediaInfo,
                    t
                )
            }
        } else if (options.mediaId.isNotEmpty()) {
            info.mVideoId = options.mediaId
            info.mPlaySourceType = 1
        } else {
            info.mVideoUrl = options.mediaUrl
            info.mPlaySourceType = 2
        }
        info.mLocalVideo = false
        info.mWidth = measuredWidth
        info.mHeight = measuredHeight
        info.mVideoAspectRatio = toDWAspect(options.aspectRatio)

        info.mMute = options.mute
        info.mLoop = options.loop
        info.mVolume = options.volume
        info.mPlayRate = options.playRate

        info.mPlayScenes = options.businessId
        info.mSubBusinessType = options.subBusinessId
        info.mBusinessType = options.businessId

        // A context that is not an Activity yields null in either field.
        if (options.scenarioType == 0) {
            info.mContext =
                context as? Activity?
        } else {
            info.mActivity =
                context as? Activity?
        }

        info.mFirstRenderAdapter = object : FirstRenderAdapter() {
            // Reports the time stamped by the latest prepare or start call.
            override fun getStartTime(): Long = startTimeMs

        }

        info.mVideoLifeCycleListener = lifecycleListener

        tbPlayerInfo = info
    }

    private fun ensurePlayerInstance() {
        // An existing instance with a view is reused; after destroy the field is null, so a new
        // one is created.
        if (tbPlayerInstance?.playerView != null) {
            return;
        }
        tbPlayerInstance = TBPlayerInstance.TBPlayerCreator.create("", tbPlayerInfo)
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        map["width"] = measuredWidth
        map["height"] = measuredHeight
        tbPlayerInstance?.callWithMethodName("setFrame", map)
    }

    private val onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
                if (isActuallyVisibleOnScreen(this@MegaPlayer)) {
                    // Runs on every scroll; needsAutoPrepare allows one prepare per source or
                    // attach, so a preparing, paused or finished video is not prepared again.
                    if (needsAutoPrepare && !isPlaying && options.autoPlay) {
                        // Cleared before posting so further scroll callbacks that arrive before
                        // the post runs cannot queue a second prepare.
                        needsAutoPrepare = false
                        post {
                            prepare()
                            start()
                        }
                    }
                }
            }

    private fun rebuildVideo() {
        // Re-armed so a later scroll can prepare the new source if the view is not fully visible
        // right now.
        needsAutoPrepare = true
        post {
            if (isActuallyVisibleOnScreen(this) && options.autoPlay) {
                prepare()
                start()
            }
        }
    }

    private fun resetVideoInstance() {
        // Destroying first means each prepare starts from a fresh instance built from the current
        // options.
        destroy()
        lastKnownDurationMs = 0
        buildTbPlayerInfo()
    }

    private fun safeGetDurationFromPlayer(player: IMediaPlayer?): Long {
        return player?.getDuration() ?: 0L
    }

    private fun toDWAspect(aspectRatio: Int): DWAspectRatio {
        return when (aspectRatio) {
            1 -> DWAspectRatio.DW_CENTER_CROP
            2 -> DWAspectRatio.DW_FIT_X_Y
            0 -> DWAspectRatio.DW_FIT_CENTER
            else -> DWAspectRatio.DW_FIT_X_Y
        }
    }

    /**
     * Throwables from removing or destroying the view are swallowed, and the field is still nulled
     * in every case.
     */
    fun destroy() {
        try {
            tbPlayerInstance?.playerView?.let { removeView(it) }

            tbPlayerInstance?.destroy()
        } catch (_: Throwable) {
        }
        tbPlayerInstance = null
    }

    val currentPosition: Int
        get() {
            // The raw value is clamped into Int range; negative or zero gives 0.
            val value = tbPlayerInstance?.getLongProperty(1502) ?: 0L
            if (value <= 0) return 0
            return if (value > Int.MAX_VALUE) Int.MAX_VALUE else value.toInt()
        }

    val duration: Int
        get() {
            // Falls back to property 1501 only when no positive duration has been cached.
            var value =
                lastKnownDurationMs.takeIf { it > 0 } ?: (tbPlayerInstance?.getLongProperty(1501) ?: 0L)
            if (value <= 0) return 0
            return if (value > Int.MAX_VALUE) Int.MAX_VALUE else value.toInt()
        }

    var mute: Boolean
        get() {
            // With no instance the default is 1, so mute reads true.
            val property: Long = tbPlayerInstance?.getLongProperty(1007) ?: 1
            return property == 1L
        }
        set(value) {
            options.mute = value
            tbPlayerInstance?.mute(value)
        }

    var volume: Double
        get() = options.volume.toDouble()
        set(value) {
            // Out-of-range input is clamped, for example 1.5 becomes 1.0 and -0.2 becomes 0.0; the
            // value is stored in options so the next build keeps it.
            val volume = value.coerceIn(0.0, 1.0).toFloat()
            options.volume = volume
            tbPlayerInstance?.setPlayerProperty(2001, volume)
        }

    fun handleAllPropertiesUpdated() {
        // hasLoaded is never reset here, so onLoad fires at most once per view.
        if (!hasLoaded) {
            hasLoaded = true
            onLoad?.invoke()
        }

        post {
            if (isActuallyVisibleOnScreen(this)) {
                if (options.autoPlay) {
                    prepare()
                    start()
                }
            }
        }
    }

    /**
     * Integer percentage of the view's area that is visible in its global rect. For a 200x100 view
     * with a 200x50 visible rect, 10000*100/20000 = 50, which fails the default 100. Truncation
     * means a 199x100 visible rect also fails (99). A view with zero width or height never counts
     * as visible.
     */
    fun isActuallyVisibleOnScreen(view: View, minPercent: Int = 100): Boolean {
        if (!view.isShown) return false

        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false

        val visibleArea = rect.width() * rect.height()
        val totalArea = view.width * view.height
        if (totalArea <= 0) return false

        val percent = (visibleArea * 100) / totalArea
        return percent >= minPercent
    }

    val isPlaying: Boolean
        get() {
            return tbPlayerInstance?.getLongProperty(1500) == 1L
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    /**
     * Pausing and re-arming needsAutoPrepare lets the scroll listener prepare again after the view
     * is attached once more.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        pause()
        needsAutoPrepare = true
        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
    }

    fun pause() {
        tbPlayerInstance?.pause()
    }

    /**
     * onPrepared is invoked right after the prepare request is issued, not when the player reports
     * it is ready. startTimeMs is stamped before the instance is created so the first-render
     * adapter sees it.
     */
    fun prepare() {

        resetVideoInstance()
        needsAutoPrepare = false
        startTimeMs = System.currentTimeMillis()
        ensurePlayerInstance()
        tbPlayerInstance?.prepareToFirstFrame()
        this.onPrepared?.invoke()

    }

    /**
     * Every layout request is also forwarded to onLayoutRequest.
     */
    override fun requestLayout() {
        super.requestLayout()
        onLayoutRequest?.invoke()
    }

    fun seekTo(position: Int) = tbPlayerInstance?.seekTo(position, false)

    /**
     * Stored in options for the next build and applied live through property 4018 when an instance
     * exists.
     */
    fun setAspectRatio(aspectRatio: Int) {
        options.aspectRatio = aspectRatio
        tbPlayerInstance?.setPlayerProperty(
            4018,
            toDWAspect(aspectRatio)
        )
    }

    fun setAutoPlay(autoPlay: Boolean) {
        options.autoPlay = autoPlay;
    }

    /**
     * Stored in options and sent live as 1 or 0 through property 1011.
     */
    fun setLoop(loop: Boolean) {
        options.loop = loop
        tbPlayerInstance?.setPlayerProperty(1011, if (loop) 1L else 0L);
    }

    /**
     * Clearing the other two sources makes buildTbPlayerInfo's priority pick only this one.
     */
    fun setMediaId(mediaId: String) {
        options.mediaUrl = ""
        options.mediaId = mediaId
        options.mediaInfo = ""
        rebuildVideo()
    }

    fun setMediaInfo(mediaInfo: String) {
        options.mediaUrl = ""
        options.mediaId = ""
        options.mediaInfo = mediaInfo
        rebuildVideo()
    }

    fun setMediaUrl(mediaUrl: String) {
        options.mediaUrl = mediaUrl
        options.mediaId = ""
        options.mediaInfo = ""
        rebuildVideo()
    }

    /**
     * Stored in options for the next build and applied live through property 2000.
     */
    fun setPlayRate(playRate: Float) {
        options.playRate = playRate;
        tbPlayerInstance?.setPlayerProperty(2000, playRate);
    }

    fun start() {
        // Restamped so the first-render adapter measures from this start call.
        startTimeMs = System.currentTimeMillis()
        tbPlayerInstance?.start()
    }
}
