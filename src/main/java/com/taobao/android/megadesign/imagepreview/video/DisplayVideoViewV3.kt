/*
 * Hosts a TBPlayerInstance video inside a FrameLayout and lays a controls layer over it: play
 * icon, mute button, seek bar, time label and gradients. The setters only store configuration.
 * onAttachedToWindow then calls setUpVideo, which builds a TBPlayerInfo from those fields, creates
 * and starts the player, and calls initVideoView to inflate the overlay and wire touch, gesture
 * and volume listeners. The player reports back through the IMediaPlayLifecycleListener callbacks,
 * which move the seek bar, toggle the play icon and loading view, and broadcast errors. The
 * companion reference tracks the last started player so that a newly attached view can pause it,
 * and detaching pauses, destroys and unregisters everything.
 */
package com.taobao.android.megadesign.imagepreview.video

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import anet.channel.status.NetworkStatusHelper

import com.alibaba.fastjson.JSONObject
import com.taobao.android.megadesign.R
import com.taobao.android.megadesign.dx.view.SettingUtils
import com.taobao.android.megadesign.imagepreview.utils.DarkPageSingleton
import com.taobao.android.megadesign.imagepreview.utils.UTBizUtil
import com.taobao.android.megadesign.view.LoadingView
import com.taobao.android.megautils.ScreenUtil
import com.taobao.avplayer.DWAspectRatio
import com.taobao.avplayer.TBPlayerInstance
import com.taobao.avplayer.common.IDWRootViewClickListener
import com.taobao.mediaplay.MediaPlayScreenType
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener
import com.taobao.tao.util.SystemUtils
import com.taobao.uikit.extend.feature.view.TIconFontTextView

import java.lang.ref.WeakReference

import tv.danmaku.ijk.media.player.IMediaPlayer

open class DisplayVideoViewV3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    IMediaPlayLifecycleListener {
    /**
     * Shared by all instances of this view, so only one player is remembered at a time.
     */
    companion object {
        /**
         * Set in onMediaStart and cleared in onDetachedFromWindow; onAttachedToWindow pauses it
         * when it is a different player. Being weak, this static field does not by itself keep a
         * player reachable.
         */
        var currentVideoInstance: WeakReference<TBPlayerInstance>? = null
    }

    /**
     * Scale-type codes that setUpVideo compares with mScaleType to pick a DWAspectRatio; any other
     * value leaves the aspect ratio unset on the player info.
     */
    var DXTSVIDEOVIEW_SCALETYPE_FITCENTER = 0
        private set
    val DXTSVIDEOVIEW_SCALETYPE_FITXY = 1
    val DXTSVIDEOVIEW_SCALETYPE_CENTERCROP = 2

    private var mVideoUrl: String? = null
    private var mCoverUrl: String? = null
    /**
     * Passed to TBPlayerInfo in setUpVideo, where zero or negative sizes are sent as 0.
     */
    private var mWidth = 0
    private var mHeight = 0
    private var videoId: String? = null
    /**
     * -1 matches none of the scale-type codes until setScaleType is called.
     */
    private var mScaleType = -1
    var currentIndex = 0

    private var mAudioManager: AudioManager? = null
    private var mVolumeReceiver: BroadcastReceiver? = null
    private var videoViewExtend: View? = null
    /**
     * Range 0..max; player progress and drag gestures are both mapped into this range
     * proportionally to the video duration.
     */
    internal var mSeekBar: SeekBar? = null
    private var mPlayTextView: TextView? = null
    private var mPlayButton: ImageView? = null
    private var mSeekBarAnimator: ValueAnimator? = null
    private var mMuted = false
    private var isLoop = false
    private var autoPlay: Boolean = true
    private var mUtParams: Map<String, Any>? = null
    private var utParams: JSONObject? = null
    private var bizCode: String? = null
    private var mVoiceBtn: TIconFontTextView? = null
    private var mVolumeChangeListener: IVolumeChangeListener? = null
    private var mUpperExtensionChangeListener: IExtensionChangeListener? = null
    /**
     * Created eagerly, shown over the player view in initVideoView and hidden on play, start or
     * error.
     */
    private var mLoadingView: LoadingView? = LoadingView(context)
    private var mDarkPageSeekBarLayout: RelativeLayout? = null
    /**
     * Finger X and seek-bar progress captured at ACTION_DOWN; each ACTION_MOVE is measured
     * relative to these, not to the previous move.
     */
    private var mInitialSeekBarX = 0f
    private var mCurrentSeekBarProgress = 0
    /**
     * True only between ACTION_DOWN and ACTION_UP/CANCEL on the progress layout, so the time label
     * changes only for finger drags and not for progress set by the animator.
     */
    private var mFromUser = false
    private var videoSource: String? = null

    /**
     * Both flags make onMediaProgressChanged return early while a drag is in progress, so player
     * updates do not fight the finger.
     */
    private var isDragging = false
    private var mCanAnimate = true
    /**
     * Last player progress seen, treated as milliseconds; the gap to the next report becomes the
     * animation duration.
     */
    private var mLastPosition = 0
    private var mGestureDetector: GestureDetector? = null
    /**
     * Set when a long press lands in an outer quarter; onInterceptTouchEvent clears it on
     * ACTION_UP and restores normal speed.
     */
    private var mIsLongPress = false
    private var mTopGradient: View? = null
    private var mBottomGradient: View? = null

    private var videoRootView: FrameLayout? = null

    private var tbPlayerInstance: TBPlayerInstance? = null

    /**
     * One params object is reused for both children added in initVideoView, so each fills the
     * whole view.
     */
    private val layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
    )

    /**
     * Integer division drops the millisecond remainder and minutes are not wrapped into hours:
     * 125000 ms gives "02:05", and 3725000 ms gives "62:05".
     */
    private fun formatTime(ms: Long): String {
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    private fun initSeekBar() {
        // mutate gives this SeekBar its own thumb drawable, so the alpha changes here and in the
        // tracking methods do not affect other views sharing it.
        val thumb = mSeekBar?.thumb?.mutate()
        thumb?.setAlpha(0)
        mSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (mFromUser) {
                    // Maps bar progress back to a time: progress 500 of max 1000 on a 60000 ms
                    // video gives 30000, shown as "00:30 / 01:00". With no player the duration is
                    // 0, so the label reads "00:00 / 00:00".
                    val progressDuration = videoDuration ?: 0L
                    val newTime =
                        (progress.toFloat() / seekBar.max * progressDuration).toInt()
                    val totalTime = formatTime(progressDuration)
                    val currentTime = formatTime(newTime.toLong())
                    updatePlayTextView(currentTime, totalTime)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Touches on the whole progress layout drive the bar, so the thin bar itself does not need
        // to be hit. Disallowing parent interception keeps a scrolling parent from taking the
        // drag.
        mDarkPageSeekBarLayout?.setOnTouchListener { v, event ->
            parent.requestDisallowInterceptTouchEvent(true)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mInitialSeekBarX = event.x
                    mCurrentSeekBarProgress = mSeekBar?.progress ?: 0
                    mFromUser = true
                    mSeekBar?.let { onStartTrackingTouch(it) }
                    return@setOnTouchListener true
                }

                // Progress changes in proportion to the finger's travel across the bar width. On a
                // 1000 px bar with max 1000, starting at 300 and moving 200 px gives scale 0.2,
                // +200, progress 500. The result is clamped to 0..max.
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.x - mInitialSeekBarX
                    val scale = deltaX / (mSeekBar?.width ?: 0)
                    val progressChange = scale * (mSeekBar?.max ?: 1000)
                    val newProgress = mCurrentSeekBarProgress + progressChange.toInt()
                    mSeekBar?.let { it.progress = newProgress.coerceIn(0, it.max) }
                    return@setOnTouchListener true
                }

                // mFromUser is cleared first; onStopTrackingTouch then seeks to the final
                // progress.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mFromUser = false
                    mSeekBar?.let { onStopTrackingTouch(it) }
                    return@setOnTouchListener true
                }
            }
            // Other actions are not consumed.
            false
        }
    }

    /**
     * Needs videoRootView set by setUpVideo first. The player view goes at index 0 and the overlay
     * at index 1, so the controls draw on top. removeAllViews drops the children from any earlier
     * attach.
     */
    private fun initVideoView() {
        videoViewExtend = LayoutInflater.from(context)
            .inflate(R.layout.rocket_mega_video_root_extend_layout, this, false)
        mPlayButton = videoViewExtend?.findViewById<ImageView>(R.id.dark_page_play_img)
        mVoiceBtn = videoViewExtend?.findViewById<TIconFontTextView>(R.id.dark_page_video_voice)
        mSeekBar = videoViewExtend?.findViewById<SeekBar>(R.id.dark_page_seek_bar)
        mDarkPageSeekBarLayout =
            videoViewExtend?.findViewById<RelativeLayout>(R.id.dark_page_progress_layout)
        mPlayTextView = videoViewExtend?.findViewById<TextView>(R.id.dark_page_play_rate_textView)
        mTopGradient = videoViewExtend?.findViewById<View>(R.id.dark_page_top_gradient)
        mBottomGradient = videoViewExtend?.findViewById<View>(R.id.dark_page_bottom_gradient)
        if (DarkPageSingleton.hideVideoGradient) {
            mTopGradient?.setVisibility(GONE)
            mBottomGradient?.setVisibility(GONE)
        }
        // The progress row sits flush at the bottom on a black background when an extension is
        // present that does not extend to the bottom. Otherwise it is raised 68 dp.
        val progressLayoutParams =
            mDarkPageSeekBarLayout?.getLayoutParams() as? MarginLayoutParams
        if (progressLayoutParams != null) {
            if (DarkPageSingleton.hasExtension() && !DarkPageSingleton.extendsToBottom) {
                progressLayoutParams.bottomMargin = 0
            } else {
                progressLayoutParams.bottomMargin = ScreenUtil.dip2px(context, 68f)
            }
        }
        mDarkPageSeekBarLayout?.setLayoutParams(progressLayoutParams)
        if (DarkPageSingleton.hasExtension() && !DarkPageSingleton.extendsToBottom) {
            mDarkPageSeekBarLayout?.setBackgroundColor(Color.BLACK)
        }

        // The voice button and the top gradient are offset by the status-bar height so they clear
        // it: the button by status bar + 50 dp, the gradient height by status bar + 46 dp.
        val voiceLayoutParams = mVoiceBtn?.getLayoutParams() as? MarginLayoutParams
        if (voiceLayoutParams != null) {
            val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
            voiceLayoutParams.topMargin = statusBarHeight + ScreenUtil.dip2px(context, 50f)
        }
        mVoiceBtn?.setLayoutParams(voiceLayoutParams)

        val topGradientLayoutParams =
            mTopGradient?.getLayoutParams() as? MarginLayoutParams
        if (topGradientLayoutParams != null) {
            val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
            topGradientLayoutParams.height = statusBarHeight + ScreenUtil.dip2px(context, 46f)
        }
        mTopGradient?.setLayoutParams(topGradientLayoutParams)

        // The icon glyph reflects the mute state at inflation time; setVideoMute keeps it in sync
        // afterwards.
        mVoiceBtn?.text = if (mMuted) context.getString(R.string.uik_icon_voice_stroke_close)
        else context.getString(R.string.uik_icon_voice_stroke_open)
        mVoiceBtn?.setOnClickListener(OnClickListener { v: View? -> setVideoMute(!mMuted) })

        removeAllViews()
        addView(this.videoRootView, 0, layoutParams)
        addView(this.videoViewExtend, 1, layoutParams)
        videoRootView?.let { mLoadingView?.show(it) }

        // These run after the views are looked up, because initSeekBar uses mSeekBar and
        // mDarkPageSeekBarLayout.
        initVolumeListener()
        initSeekBar()
        // Fed every intercepted touch from onInterceptTouchEvent, so gestures are seen even when
        // children consume the events.
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (videoRootView == null) {
                    return false
                }
                val pivotX = e.x
                val pivotY = e.y
                // Double tap toggles the player view between 1x and 2x around the tap point, given
                // as a fraction of its size. A tap at (270, 480) on a 1080x1920 view pivots at
                // (0.25, 0.25). fillAfter keeps the scale once the animation ends.
                targetScale = if (currentScale == 1.0f) 2.0f else 1.0f
                val scaleAnimation = ScaleAnimation(
                    currentScale,
                    targetScale,
                    currentScale,
                    targetScale,
                    Animation.RELATIVE_TO_SELF,
                    pivotX / (videoRootView?.width ?: 1),
                    Animation.RELATIVE_TO_SELF,
                    pivotY / (videoRootView?.height ?: 1)
                )
                scaleAnimation.setDuration(200)
                scaleAnimation.setFillAfter(true)
                videoRootView?.startAnimation(scaleAnimation)
                // Updated when the animation starts, not when it ends, so a second double tap
                // during the 200 ms animation starts from the target value.
                currentScale = targetScale
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                // 两侧区域长按倍速播放，中间区域长按弹出操作菜单
                if (e.x < this@DisplayVideoViewV3.width / 4 || e.x > this@DisplayVideoViewV3.width * 3 / 4) {
                    handleLongPress()
                    mIsLongPress = true
                } else {
                    // The callback reports the save event and shows a toast through the adapter
                    // call.
                    DarkPageSingleton.buildActionSheet(
                        context, {
                            UTBizUtil.sendBizCustomUt(
                                "MegaImagePreview_Event_SaveVideo", 2101, mUtParams
                            )
                            DarkPageSingleton.adapterSyncCall(
                                context,
                                "toast",
                                "show",
                                JSONObject(
                                    mutableMapOf("content" to context.getString(R.string.taobao_app_1012_1_37059))
                                )
                            ) { }
                        }, currentIndex
                    )
                }
            }

            // Compares raw screen coordinates with the voice button's on-screen bounds. Taps on
            // the button return false so its own click handler mutes, and taps elsewhere toggle
            // play and pause.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val location = IntArray(2)
                mVoiceBtn?.getLocationOnScreen(location)
                val rect = Rect(
                    location[0],
                    location[1],
                    location[0] + (mVoiceBtn?.width ?: 0),
                    location[1] + (mVoiceBtn?.height ?: 0)
                )
                if (rect.contains(e.rawX.toInt(), e.rawY.toInt())){
                    return false
                }
                if (isPlaying()) {
                    pauseVideo()
                } else {
                    playVideo()
                }
                return true
            }
        })
    }

    /**
     * Each system volume change re-derives the mute state: muted exactly when the music stream
     * volume is 0. The receiver is unregistered in onDetachedFromWindow.
     */
    private fun initVolumeListener() {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        this.mVolumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                    mMuted = mAudioManager != null && mAudioManager?.getStreamVolume(
                        AudioManager.STREAM_MUSIC
                    ) == 0
                    setVideoMute(mMuted)
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        context.registerReceiver(mVolumeReceiver, filter)
    }

    /**
     * Cancels the progress animation and blocks new ones, shows the thumb and time label, grows
     * the bar to 8 dp and tells the listener to hide the upper extension.
     */
    private fun onStartTrackingTouch(seekBar: SeekBar) {
        isDragging = true
        mCanAnimate = false
        mSeekBarAnimator?.cancel()
        mSeekBarAnimator = null
        val thumb = mSeekBar?.thumb?.mutate()
        thumb?.setAlpha(255)
        mPlayTextView?.visibility = View.VISIBLE
        setSeekBarHeight(8, seekBar)
        if (mUpperExtensionChangeListener != null) {
            mUpperExtensionChangeListener?.onHideUpperExtensionStart()
        }
    }

    /**
     * Converts the final progress to a time and seeks there. mLastPosition is set to that time so
     * the next progress report measures elapsed time from the seek target. The bar then shrinks
     * back to 1 dp and animation resumes.
     */
    private fun onStopTrackingTouch(seekBar: SeekBar) {
        isDragging = false
        val thumb = mSeekBar?.thumb?.mutate()
        thumb?.setAlpha(0)
        mPlayTextView?.visibility = View.GONE
        val progressDuration = videoDuration ?: 0L
        val newTime = (seekBar.progress.toFloat() / seekBar.max * progressDuration).toInt()
        seekTo(newTime)
        mLastPosition = newTime
        setSeekBarHeight(1, seekBar)
        mCanAnimate = true
        if (mUpperExtensionChangeListener != null) {
            mUpperExtensionChangeListener?.onHideUpperExtensionEnd()
        }
    }

    /**
     * Called on completion so the next play starts from an empty bar and a zero position.
     */
    private fun resetSeekBar() {
        mSeekBarAnimator?.cancel()
        mSeekBarAnimator = null
        mLastPosition = 0
        mSeekBar?.progress = 0
    }

    /**
     * Converts dp to px with the display density: 8 dp at density 3 gives 24 px. It then animates
     * the bar's layout height from its current value over 250 ms.
     */
    private fun setSeekBarHeight(height: Int, seekBar: SeekBar) {
        val newHeight = (height * resources.displayMetrics.density).toInt()
        val animator = ValueAnimator.ofInt(seekBar.layoutParams.height, newHeight)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val animatedValue = valueAnimator.getAnimatedValue() as Int
            val params = seekBar.getLayoutParams()
            params.height = animatedValue
            seekBar.setLayoutParams(params)
        }
        animator.setDuration(250)
        animator.start()
    }

    /**
     * Defaults to a listener returning true. setUpVideo hands it to the player, so
     * hookRootViewClickListener only takes effect if it is called before the view is attached.
     */
    private var hookClickListener: IDWRootViewClickListener? = IDWRootViewClickListener { true }
    /**
     * Current and target zoom of the player view used by the double-tap animation; both stay
     * either 1.0 or 2.0.
     */
    private var currentScale: kotlin.Float = 1.0f
    private var targetScale: kotlin.Float = 1.0f

    open fun hookRootViewClickListener(listener: IDWRootViewClickListener?) {
        hookClickListener = listener
    }

    /**
     * Creates a new player from the configured fields on every attach. The view's context must be
     * an Activity, because the cast below throws otherwise.
     */
    private fun setUpVideo() {

        var playerInfo = TBPlayerInstance.TBPlayerInfo().apply {
            mWidth = if (this@DisplayVideoViewV3.mWidth <= 0) 0 else this@DisplayVideoViewV3.mWidth
            mHeight = if (this@DisplayVideoViewV3.mHeight <= 0) 0 else this@DisplayVideoViewV3.mHeight
            mActivity = context as Activity
            mVideoUrl = this@DisplayVideoViewV3.mVideoUrl
            mVideoId = this@DisplayVideoViewV3.videoId
            mVideoSource = this@DisplayVideoViewV3.videoSource
            mPlayScenes = DarkPageSingleton.playScene
            mSubBusinessType = DarkPageSingleton.subBusinessType
            // The JSON UT params are flattened to strings through getUTParams before they reach
            // the player.
            mUtParams = this@DisplayVideoViewV3.utParams?.let { getUTParams(it) }
            mMute = mMuted
            mLoop = isLoop
            mLocalVideo = true
            mVideoLifeCycleListener = this@DisplayVideoViewV3
            if (this@DisplayVideoViewV3.mScaleType == DXTSVIDEOVIEW_SCALETYPE_FITCENTER) {
                mVideoAspectRatio = DWAspectRatio.DW_FIT_CENTER
            } else if (this@DisplayVideoViewV3.mScaleType == DXTSVIDEOVIEW_SCALETYPE_CENTERCROP) {
                mVideoAspectRatio = DWAspectRatio.DW_CENTER_CROP
            } else if (this@DisplayVideoViewV3.mScaleType == DXTSVIDEOVIEW_SCALETYPE_FITXY) {
                mVideoAspectRatio = DWAspectRatio.DW_FIT_X_Y
            }
            mCoverUrl = this@DisplayVideoViewV3.mCoverUrl
        }

        tbPlayerInstance = TBPlayerInstance.TBPlayerCreator.create(
            "", playerInfo
        )

        // 4015: 播放器根视图点击监听
        tbPlayerInstance?.setPlayerProperty(4015, hookClickListener)
        // The background color is 0 (fully transparent) until onMediaStart switches it to black,
        // so nothing opaque covers the area before the first frame.
        tbPlayerInstance?.callWithMethodName("setVideoBackgroundColor", mapOf("color" to 0))
        tbPlayerInstance?.start()

        // Assigned before initVideoView, which adds this view and shows the loading view over it.
        videoRootView = tbPlayerInstance?.getPlayerView() as FrameLayout
        initVideoView()
    }

    /**
     * 重新构造 UT 参数
     */
    open fun getUTParams(utParams: JSONObject): HashMap<String, String?>? {
        // Copies every key with its value as a string, keeping null values as null entries:
        // {"a":1,"b":null} gives {"a":"1","b":null}.
        val result: HashMap<String, String?> = HashMap()
        for (key in utParams.keys) {
            val name = key.toString()
            // Non-null values of any type are converted to their string form.
            result[name] = utParams[name]?.toString()
        }
        return result
    }

    /**
     * Single point that keeps the icon, the listener, the shared DarkPageSingleton flag and the
     * player in step. Both the voice button and the volume receiver call it.
     */
    private fun setVideoMute(mute: Boolean) {
        mMuted = mute
        mVoiceBtn?.text =
            if ((mMuted)) context.getString(R.string.uik_icon_voice_stroke_close) else context.getString(
                R.string.uik_icon_voice_stroke_open
            )
        if (mVolumeChangeListener != null) {
            mVolumeChangeListener?.onVolumeChange(mMuted)
        }
        DarkPageSingleton.mute = (mMuted)
        if (tbPlayerInstance != null) {
            tbPlayerInstance?.mute(mMuted)
        }
    }


    /**
     * fullText is always current + " / " + total, so totalTimeStart is 0. For "00:30 / 01:00" the
     * current time (0..5) is white and "/ " (6..8) and the total (8..13) are 50% white. The space
     * at index 5 has no span.
     */
    private fun updatePlayTextView(currentTime: String, totalTime: String) {
        val fullText = "$currentTime / $totalTime"
        val spannableString = SpannableString(fullText)
        val totalTimeStart =
            fullText.length - (totalTime.length + 3 + currentTime.length)
        val totalTimeEnd = fullText.length

        spannableString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            totalTimeStart, totalTimeStart + currentTime.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#80FFFFFF")),
            totalTimeStart + currentTime.length + 1,
            totalTimeStart + currentTime.length + 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#80FFFFFF")),
            totalTimeStart + currentTime.length + 3,
            totalTimeEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        mPlayTextView?.setText(spannableString)
        mPlayTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
    }

    /**
     * Nulls the player after destroying it, so later calls through the null-safe accessors do
     * nothing. isPlaying and isPaused then return false and videoDuration returns null.
     */
    open fun destroyVideo() {
        if (tbPlayerInstance != null) {
            tbPlayerInstance?.destroy()
            tbPlayerInstance = null
        }
        if (videoViewExtend != null) {
            videoViewExtend?.visibility = View.GONE
        }
    }

    // 1501: 视频时长
    open val videoDuration: Long?
        get() =
            tbPlayerInstance?.getLongProperty(1501)

    open fun getVideoId(): String? {
        return videoId
    }

    open fun getVideoUrl(): String? {
        return mVideoUrl
    }

    open fun setVideoUrl(videoUrl: String?) {
        mVideoUrl = videoUrl
    }

    /**
     * Only acts while playing: it sets 2x speed, shows the fast-play label at 13 dp and hides the
     * upper extension. handleLongPressRelease undoes this.
     */
    fun handleLongPress() {
        if (isPlaying()) {
            UTBizUtil.sendBizCustomUt(
                "MegaImagePreview_Event_LongPressFastPlay", 2101, mUtParams
            )
            setPlayRate(2f) // Fast forward at 2x
            mPlayTextView?.visibility = View.VISIBLE
            mPlayTextView?.text = context.getString(R.string.taobao_app_1012_1_37058)
            mPlayTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            if (mUpperExtensionChangeListener != null) {
                mUpperExtensionChangeListener?.onHideUpperExtensionStart()
            }
        }
    }

    /**
     * Runs regardless of whether fast play was actually started, resetting the rate to 1x.
     */
    fun handleLongPressRelease() {
        setPlayRate(1f) // Reset to normal rate
        mPlayTextView?.visibility = View.GONE
        if (mUpperExtensionChangeListener != null) {
            mUpperExtensionChangeListener?.onHideUpperExtensionEnd()
        }
    }

    // 1500: 播放状态，1 播放中，2 暂停
    open fun isPaused(): Boolean {
        // Both state checks are false when no player exists, because null never equals a Long.
        return tbPlayerInstance?.getLongProperty(1500) == 2L
    }

    open fun isPlaying(): Boolean {
        return tbPlayerInstance?.getLongProperty(1500) == 1L
    }

    /**
     * Unlike setVideoMute, this changes only the flag and the player; the icon, listener and
     * shared mute flag are left as they were.
     */
    open fun muteVideo(status: Boolean) {
        setMuted(status)
        tbPlayerInstance?.mute(mMuted)
    }

    /**
     * Skips setup if its player is already playing, and otherwise pauses any other player started
     * earlier. Autoplay needs the view's top edge to be above the screen height: a top at y = 2500
     * on a 2340 px screen does not play.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isPlaying()) {
            return
        }
        if ((currentVideoInstance?.get() != null) && (tbPlayerInstance !== currentVideoInstance?.get())) {
            currentVideoInstance?.get()?.pause()
        }
        setUpVideo()
        if (autoPlay) {
            val location = IntArray(2)
            this.getLocationInWindow(location)
            if (location[1] < SystemUtils.getScreenHeight(
                    context
                )
            ) {
                playVideo()
            }
        }
    }

    /**
     * Pauses and destroys the player, unregisters the volume receiver and clears the shared player
     * reference.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseVideo()
        destroyVideo()
        context.unregisterReceiver(mVolumeReceiver)
        currentVideoInstance = null
    }

    /**
     * Lets the gesture detector see every touch. During a long press it stops the parent
     * intercepting, and the matching ACTION_UP ends fast play and is consumed here.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        mGestureDetector?.onTouchEvent(event)
        if (mIsLongPress) {
            this.parent.requestDisallowInterceptTouchEvent(true)
        }

        if (event.action == MotionEvent.ACTION_UP && mIsLongPress) {
            mIsLongPress = false
            handleLongPressRelease()
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onMediaClose() {
    }

    /**
     * Resets the bar and position so a replay starts from zero.
     */
    override fun onMediaComplete() {
        resetSeekBar()
    }

    /**
     * Hides the loading view and broadcasts the error locally. The extra is true when the device
     * is on neither a mobile nor a Wi-Fi network. The player is then destroyed.
     */
    override fun onMediaError(p0: IMediaPlayer?, p1: Int, p2: Int) {
        mLoadingView?.hide()
        val isIsMobile = NetworkStatusHelper.getStatus().isMobile()
        val isWifi = NetworkStatusHelper.getStatus().isWifi()

        val networkAvailable = isIsMobile || isWifi
        LocalBroadcastManager.getInstance(
            context
        ).sendBroadcast(
            Intent("mega_dark_page_error")
                .apply {
                    putExtra("mega_dark_page_error_is_network", !networkAvailable)
                }
        )
        destroyVideo()
    }

    override fun onMediaInfo(p0: IMediaPlayer?, p1: Long, p2: Long, p3: Long, p4: Any?) {
    }

    /**
     * The play icon is shown while paused and hidden by onMediaPlay and onMediaStart.
     */
    override fun onMediaPause(p0: Boolean) {
        mPlayButton?.visibility = View.VISIBLE
    }

    override fun onMediaPlay() {
        mPlayButton?.visibility = View.GONE
        mLoadingView?.hide()
    }

    override fun onMediaPrepared(p0: IMediaPlayer?) {
    }

    /**
     * Ignored during drags or when progress has not moved. The target is progress/duration scaled
     * to max: 15000 of 60000 with max 1000 gives 250. The bar animates linearly over the ms
     * elapsed since the last report (14000 to 15000 gives 1000 ms), so it moves smoothly until the
     * next callback.
     */
    override fun onMediaProgressChanged(
        progress: Int,
        bufferProgress: Int,
        duration: Int
    ) {
        if (isDragging || !mCanAnimate || progress == mLastPosition) {
            return
        }
        if (mSeekBarAnimator != null && mSeekBarAnimator?.isRunning==true) {
            mSeekBarAnimator?.cancel()
        }
        val targetProgress = ((progress.toFloat() / duration * (mSeekBar?.max ?: 0)).toInt())
        val animator = ValueAnimator.ofInt(mSeekBar?.progress ?: 0, targetProgress)

        animator?.addUpdateListener { animator ->
            mSeekBar?.progress = ((animator as ValueAnimator).animatedValue as Int)
        }

        val elapsedTime = (progress - mLastPosition).toLong()
        // A backward or zero step is not animated, but mLastPosition still updates to the new
        // progress.
        if (elapsedTime > 0) {
            animator?.duration = elapsedTime
            animator?.interpolator = LinearInterpolator()
            animator?.start()
            animator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Once the animation reaches max the bar snaps back to empty. The listener is
                // added after start but still receives the end event.
                override fun onAnimationEnd(animation: Animator) {
                    if (mSeekBar != null && targetProgress == mSeekBar?.max) {
                        mSeekBar?.progress = 0
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        mSeekBarAnimator = animator
        mLastPosition = progress
    }

    override fun onMediaScreenChanged(type: MediaPlayScreenType?) {
    }



    override fun onMediaSeekTo(i: Int) {
    }

    /**
     * Resets progress, hides the play icon and loading view, records this player as the shared
     * current instance and makes the background black.
     */
    override fun onMediaStart() {
        mSeekBar?.setProgress(0)
        mLastPosition = 0
        mPlayButton?.visibility = View.GONE
        mLoadingView?.hide()

        currentVideoInstance = WeakReference(tbPlayerInstance)
        tbPlayerInstance?.callWithMethodName("setVideoBackgroundColor", mapOf("color" to Color.BLACK))
    }

    open fun pauseVideo() {
        tbPlayerInstance?.pause()
    }

    open fun playVideo() {
        tbPlayerInstance?.start()
    }

    fun seekTo(position: Int) {
        tbPlayerInstance?.seekTo(position, false)
    }

    /**
     * Autoplay stays off unless both the caller and the app's video autoplay setting allow it; the
     * value is read in onAttachedToWindow.
     */
    open fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay && SettingUtils.isVideoAutoPlay(
            context
        )
    }

    open fun setBizCode(bizCode: String?) {
        this.bizCode = bizCode
    }

    open fun setCoverImage(coverUrl: String?) {
        mCoverUrl = coverUrl
    }

    /**
     * Only read in setUpVideo, so it must be set before the view is attached.
     */
    open fun setLayoutMeasure(w: Int, h: Int) {
        mWidth = w
        mHeight = h
    }

    open fun setLooping(looping: Boolean) {
        isLoop = looping
    }

    open fun setMuted(muted: Boolean) {
        mMuted = muted
    }

    fun setOnVoiceChangeListener(listener: IVolumeChangeListener) {
        mVolumeChangeListener = listener
    }

    // 2000: 播放倍速
    fun setPlayRate(rate: Float) {
        tbPlayerInstance?.setPlayerProperty(
            2000,
            rate
        )
    }

    open fun setScaleType(scaleType: Int) {
        mScaleType = scaleType
    }

    /**
     * The same object is stored twice: mUtParams is sent with UT events as-is, and utParams is
     * converted by getUTParams in setUpVideo.
     */
    open fun setUtParams(utParams: JSONObject?) {
        this.utParams = utParams
        this.mUtParams = utParams
    }

    open fun setVideoID(videoId: String?) {
        this.videoId = videoId
    }

    fun setVideoProgressListener(listener: IExtensionChangeListener?) {
        mUpperExtensionChangeListener = listener
    }

    open fun setVideoSource(videoSource: String?) {
        this.videoSource = videoSource
    }

    /**
     * Hides the voice button and seek bar while sliding; slideRestore shows them again.
     */
    fun slideBegin() {
        mVoiceBtn?.visibility = GONE
        mSeekBar?.visibility = GONE
    }

    fun slideRestore() {
        mVoiceBtn?.visibility = VISIBLE
        mSeekBar?.visibility = VISIBLE
    }
}
