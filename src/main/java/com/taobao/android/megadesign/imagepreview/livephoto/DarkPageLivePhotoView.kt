/*
 * Shows one live photo (a cover image plus a video) in a dark preview page and wraps a
 * LivePhotoView with gestures, playback controls and analytics events. Attaching to a window
 * inflates the layout, configures the player from sourceModel and registers a volume receiver.
 * Detaching unregisters the receiver, stops the player and clears it, so the player calls in
 * start() and stop() do nothing afterwards. Every touch goes to one GestureDetector: a double tap
 * zooms, a long press opens an action sheet whose save path ends in handleResult, and a single tap
 * is hit-tested against the controls. Mute state is mirrored in DarkPageSingleton.mute, and the
 * autoplay preference is read from key-value storage each time it is needed.
 */
package com.taobao.android.megadesign.imagepreview.livephoto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.taobao.android.megadesign.R
import com.taobao.android.megadesign.imagepreview.model.PreviewSourceModel
import com.taobao.android.megadesign.imagepreview.utils.DarkPageSingleton
import com.taobao.android.megadesign.imagepreview.utils.UTBizUtil
import com.taobao.android.megadesign.imagepreview.view.IViewPagerGestureListener
import com.taobao.android.megadesign.popupwindow.MegaPopupWindow
import com.taobao.android.megautils.ScreenUtil
import com.taobao.avplayer.DWAspectRatio
import com.taobao.livephoto.DefaultLivePhotoListener
import com.taobao.livephoto.LivePhotoView
import com.taobao.tao.log.TLog
import com.taobao.uikit.extend.feature.view.TIconFontTextView
import java.util.concurrent.atomic.AtomicBoolean

class DarkPageLivePhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IViewPagerGestureListener {
    /**
     * Called only for single taps that land outside the voice button and the autoplay switch.
     */
    var mOnClickListener: View.OnClickListener? = null
    /**
     * Start times are set when loading or playback begins and are reset to 0 once the matching
     * analytics event has been sent.
     */
    private var imageLoadStartTime: Long = 0
    private var videoLoadStartTime: Long = 0
    private var liveRootView: View? = null

    private var livePhotoView: LivePhotoView? = null
    private var livePhotoSwitchIcon: TIconFontTextView? = null
    private var livePhotoSwitchArrow: TIconFontTextView? = null
    private var livePhotoSwitchText: TextView? = null
    private var livePhotoVoiceButton: TIconFontTextView? = null
    private var livePhotoSwitchLayout: LinearLayout? = null
    private var mGestureDetector: GestureDetector? = null
    /**
     * Starts from the shared mute flag, so a new page opens with the mute choice made on an
     * earlier page.
     */
    private var isMuted: Boolean = DarkPageSingleton.mute
    private var mAudioManager: AudioManager? = null
    /**
     * Set only by the replay popup item, so the next play success or error event can report
     * whether the play came from a tap. Both outcomes clear it.
     */
    private var isClickReplay: Boolean = false
    var currentIndex = 0
    private var mVolumeReceiver: BroadcastReceiver? = null
    /**
     * Guards the save flow: it is reset to false by save() and becomes true on the first valid
     * watermark file path, so only one success toast is shown per save.
     */
    private val successState = AtomicBoolean(false)
    var sourceModel: PreviewSourceModel? = null

    /**
     * currentScale is the zoom currently shown (1 or 2). targetScale is the end value of the
     * latest zoom animation.
     */
    private var currentScale = 1f
    private var targetScale = 1f

    /**
     * Turns player callbacks into analytics events. Each event merges its own fields into
     * sourceModel.utBizParams, or sends only those fields when there are no params.
     */
    private val livePhotoListener = object : DefaultLivePhotoListener() {
        override fun onCoverShowedFailed() {
            TLog.logi("RocketMegaDesign", "DarkPageLivePhotoView", "onCoverShowedFailed")
            UTBizUtil.sendBizCustomUt(
                "MegaImagePreview_Event_ShowLivePhotoImageLoad",
                2201,
                sourceModel?.utBizParams?.update(
                    "isAutoplay" to isAutoPlay().toString(),
                    "isSuccess" to "false",
                    "imageLoadTime" to 0.toString()
                ) ?: mapOf(
                    "isAutoplay" to isAutoPlay().toString(),
                    "isSuccess" to "false",
                    "imageLoadTime" to 0.toString()
                )
            )
            // Cleared so that a failed cover load is not later reported with a stale start time.
            imageLoadStartTime = 0
        }

        override fun onCoverShowedSuccess() {
            // Elapsed time since setUpView recorded imageLoadStartTime. For example, a start at
            // 1000 ms and success at 1350 ms reports "350".
            val t = System.currentTimeMillis() - imageLoadStartTime
            TLog.logi("RocketMegaDesign", "DarkPageLivePhotoView", "onCoverShowedSuccess$t")
            UTBizUtil.sendBizCustomUt(
                "MegaImagePreview_Even_ShowLivePhotoImageLoad",
                2201,
                sourceModel?.utBizParams?.update(
                    "isAutoplay" to isAutoPlay().toString(),
                    "isSuccess" to "true",
                    "imageLoadTime" to t.toString()
                ) ?: mapOf(
                    "isAutoplay" to isAutoPlay().toString(),
                    "isSuccess" to "true",
                    "imageLoadTime" to t.toString()
                )
            )
            imageLoadStartTime = 0
        }

        override fun onVideoError(p0: Any?, p1: Int, p2: Int) {
            TLog.logi("RocketMegaDesign", "DarkPageLivePhotoView", "onVideoError  p0:$p0,p1:$p1,p2:$p2")
            UTBizUtil.sendBizCustomUt(
                "MegaImagePreview_Event_ButtonLivePhotoPlay",
                2101,
                sourceModel?.utBizParams?.update(
                    "isClickReplay" to isClickReplay.toString(),
                    "isSuccess" to "false",
                    "videoPlayTime" to 0.toString()
                ) ?: mapOf(
                    "isClickReplay" to isClickReplay.toString(),
                    "isSuccess" to "false",
                    "videoPlayTime" to 0.toString()
                )
            )
            // The error toast appears only when the user asked for a replay. Failures during
            // autoplay are reported to analytics without a message.
            if (isClickReplay) {
                showToast(context.getString(R.string.taobao_app_1012_1_38419))
            }
            videoLoadStartTime = 0
            isClickReplay = false

        }

        override fun onVideoInfo(p0: Any?, what: Long, p2: Long, p3: Long, p4: Any?) {
            // Only info codes 12100 and 12101 count as a successful play start. They report the
            // time elapsed since the last videoLoadStartTime. Any other code is ignored.
            when (what.toInt()) {
                12100,
                12101 -> {
                    val time = System.currentTimeMillis() - videoLoadStartTime
                    TLog.logi("RocketMegaDesign", "DarkPageLivePhotoView", "onVideoInfo:$time")
                    UTBizUtil.sendBizCustomUt(
                        "MegaImagePreview_Event_ButtonLivePhotoPlay", 2101,
                        sourceModel?.utBizParams?.update(
                            "isClickReplay" to isClickReplay.toString(),
                            "isSuccess" to "true",
                            "videoPlayTime" to time.toString()
                        ) ?: mapOf(
                            "isClickReplay" to isClickReplay.toString(),
                            "isSuccess" to "true",
                            "videoPlayTime" to time.toString()
                        )
                    )
                    videoLoadStartTime = 0
                    isClickReplay = false
                }
            }
        }

        // A saved file path arrives here after save() and is passed to handleResult.
        override fun onWaterMaskFileSuccess(picPath: String?) {
            handleResult(picPath)
        }
    }

    /**
     * An empty or null path shows the failure toast only if no success was shown for this save. A
     * valid path shows the success toast only on the first false-to-true change. For example, two
     * valid paths in a row show one toast, and a failure after a success shows nothing.
     */
    private fun handleResult(picPath: String?) {
        if (picPath.isNullOrEmpty()) {
            if (!successState.get()) {
                showToast(context.getString(R.string.taobao_app_1012_1_38423))
            }
        } else {
            if (successState.compareAndSet(false, true)) {
                showToast(context.getString(R.string.taobao_app_1012_1_37063))
            }
        }
    }

    /**
     * Treats the view as muted exactly when the music stream volume is 0. Raising the volume
     * therefore unmutes the video, and lowering it to zero mutes it. The receiver is unregistered
     * in onDetachedFromWindow.
     */
    private fun initVolumeListener() {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE)
                as AudioManager
        mVolumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if ("android.media.VOLUME_CHANGED_ACTION" == intent?.action) {
                    isMuted = mAudioManager != null && mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
                    setVideoMute(isMuted)
                }
            }
        }
        context.registerReceiver(mVolumeReceiver, IntentFilter().apply {
            addAction("android.media.VOLUME_CHANGED_ACTION")
        })
    }

    /**
     * Reads the stored preference synchronously on every call. When nothing is stored (null),
     * autoplay counts as on. Only the exact string "true" counts as on otherwise, so a stored
     * "false" or any other value means off.
     */
    private fun isAutoPlay(): Boolean {
        val result = DarkPageSingleton.adapterSyncCall(
            context,
            "kvStorage",
            "getItem",
            JSONObject(mapOf("bizID" to "tbLivePhoto", "key" to "isAutoPlay")),
            {}
        ).a()?.get("result")
        return result == null || result == "true"
    }

    /**
     * Resets zoom to 1x. It returns early when the view is already at 1x. clearAnimation first
     * drops any transform held by a double-tap animation's fillAfter.
     */
    private fun restoreScale(animated: Boolean = false) {
        val view = liveRootView ?: return
        if (currentScale == 1.0f) {
            // no scale
            return
        }
        view.clearAnimation()
        if (animated) {
            // The animated reset scales from the view centre (pivots 0.5, 0.5) and holds the final
            // frame.
            val scaleAnimation = ScaleAnimation(
                currentScale,
                1f,
                currentScale,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration = 180L
                fillAfter = true
            }
            view.startAnimation(scaleAnimation)
        } else {
            // ScaleAnimation does not change scaleX or scaleY, so after clearAnimation these
            // assignments only make sure the properties are 1.
            view.scaleX = 1f
            view.scaleY = 1f
        }
        currentScale = 1f
        targetScale = 1f
    }

    /**
     * Writes the preference under the same bizID and key that isAutoPlay reads, with the value
     * stored as "true" or "false".
     */
    private fun setAutoPlay(isAutoPlay: Boolean) {
        DarkPageSingleton.adapterSyncCall(
            context,
            "kvStorage",
            "setItem",
            JSONObject(
                mapOf(
                    "bizID" to "tbLivePhoto",
                    "key" to "isAutoPlay",
                    "value" to isAutoPlay.toString()
                )
            ),
            {}
        )
    }

    private fun setUpGestureDetector() {
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                val view = liveRootView ?: return false
                val pivotX = e.x
                val pivotY = e.y
                // Toggles the zoom: 1x goes to 2x, and any other scale goes back to 1x.
                targetScale = if (currentScale == 1f) {
                    2.0f
                } else {
                    1.0f
                }
                // The pivot is the tap position as a fraction of the root view's size. For
                // example, a tap at x=270 on a view 1080 wide gives a pivot of 0.25, so zoom grows
                // from that point.
                val scaleAnimation = ScaleAnimation(
                    currentScale,
                    targetScale,
                    currentScale,
                    targetScale,
                    ScaleAnimation.RELATIVE_TO_SELF,
                    pivotX / (liveRootView?.width ?: 1),
                    ScaleAnimation.RELATIVE_TO_SELF,
                    pivotY / (liveRootView?.height ?: 1)
                ).apply {
                    duration = 200L
                    fillAfter = true
                }

                liveRootView?.startAnimation(scaleAnimation)
                // Stored straight away rather than when the animation ends, so a fast second
                // double tap starts from the new scale.
                currentScale = targetScale
                return true
            }

            // Opens the shared action sheet for this page index. Its save action calls save() on
            // this view.
            override fun onLongPress(e: MotionEvent) {
                DarkPageSingleton.buildActionSheet(
                    context,
                    save =  {
                        save()
                    },
                    currentIndex
                )
            }

            // Children never receive touches because dispatchTouchEvent consumes them, so taps on
            // the controls are found by comparing the raw screen coordinates with each control's
            // on-screen bounds.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val location = intArrayOf(0, 0)
                // If the button is null its rect has size zero, so no tap can match it.
                livePhotoVoiceButton?.getLocationOnScreen(location)
                val voiceButtonRect = Rect(
                    location[0],
                    location[1],
                    location[0] + (livePhotoVoiceButton?.width ?: 0),
                    location[1] + (livePhotoVoiceButton?.height ?: 0)
                )
                if (voiceButtonRect.contains(e.rawX.toInt(), e.rawY.toInt())) {
                    // Flips mute and returns without calling mOnClickListener.
                    setVideoMute(!isMuted)
                    return false
                }

                val switchLocation = intArrayOf(0, 0)
                livePhotoSwitchLayout?.getLocationOnScreen(switchLocation)
                val switchButtonRect = Rect(
                    switchLocation[0],
                    switchLocation[1],
                    switchLocation[0] + (livePhotoSwitchLayout?.width ?: 0),
                    switchLocation[1] + (livePhotoSwitchLayout?.height ?: 0)
                )
                if (switchButtonRect.contains(e.rawX.toInt(), e.rawY.toInt())) {
                    // The analytics event records the autoplay state before the user picks
                    // anything in the popup.
                    UTBizUtil.sendBizCustomUt(
                        "MegaImagePreview_Event_ShowLivePop", 2201,
                        sourceModel?.utBizParams?.update(
                            "isAutoplay" to isAutoPlay().toString()
                        ) ?: mapOf("isAutoplay" to isAutoPlay().toString())
                    )
                    // The arrow points up while the popup is open, and the dismiss listener turns
                    // it back down.
                    livePhotoSwitchArrow?.text = context.getString(R.string.uik_icon_tb_ArrowUp)
                    livePhotoSwitchLayout?.let {
                        MegaPopupWindow(context)
                            .addItem(context.getString(R.string.taobao_app_1012_1_38414), "tb_Repalce")
                            .apply {
                                // The second item's label depends on the current setting, so it
                                // offers either to turn autoplay off or to turn it on.
                                if (isAutoPlay()) {
                                    addItem(context.getString(R.string.taobao_app_1012_1_38415), "tb_Livephotodisable")
                                } else {
                                    addItem(context.getString(R.string.taobao_app_1012_1_38417), "tb_Livephoto")
                                }
                            }
                            .setOnItemClickListener(object : MegaPopupWindow.OnItemClickListener {
                                override fun onItemClick(position: Int) {
                                    // Position 0 replays the video and marks the next play result
                                    // as user-started. Position 1 toggles autoplay.
                                    when (position) {
                                        0 -> {
                                            videoLoadStartTime = System.currentTimeMillis()
                                            isClickReplay = true
                                            livePhotoView?.start()
                                            UTBizUtil.sendBizCustomUt(
                                                "MegaImagePreview_Event_ButtonLiveReplay",
                                                2101,
                                                sourceModel?.utBizParams?.update(
                                                    "isAutoplay" to isAutoPlay().toString()
                                                ) ?: mapOf("isAutoplay" to isAutoPlay().toString())
                                            )
                                        }

                                        1 -> {
                                            UTBizUtil.sendBizCustomUt(
                                                "MegaImagePreview_Event_ButtonLiveAutoPlay",
                                                2101,
                                                sourceModel?.utBizParams?.update(
                                                    "isAutoplay" to isAutoPlay().toString()
                                                ) ?: mapOf("isAutoplay" to isAutoPlay().toString()))
                                            // The preference is written first and then read back,
                                            // so the toast and the immediate start use the stored
                                            // value rather than a cached one.
                                            setAutoPlay(!isAutoPlay())
                                            if (isAutoPlay()) {
                                                showToast(context.getString(R.string.taobao_app_1012_1_38418))
                                                videoLoadStartTime = System.currentTimeMillis()
                                                livePhotoView?.start()
                                            } else {
                                                showToast(context.getString(R.string.taobao_app_1012_1_38416))
                                            }
                                        }
                                    }
                                    // Runs after either item to refresh the switch icon, label and
                                    // voice button visibility.
                                    setUpLivePhotoSwitch()
                                }
                            })
                            .setOnDismissListener {
                                livePhotoSwitchArrow?.text = context.getString(R.string.uik_icon_tb_ArrowDownFilled)
                            }
                            .show(it)
                    }
                    return false
                }
                mOnClickListener?.onClick(this@DarkPageLivePhotoView)
                return true
            }
        })
    }

    /**
     * The voice button is shown only while autoplay is on. The arrow is reset to point down each
     * time.
     */
    private fun setUpLivePhotoSwitch() {
        if (isAutoPlay()) {
            livePhotoSwitchIcon?.text = context.getString(R.string.uik_icon_tb_Livephoto)
            livePhotoSwitchText?.text = context.getString(R.string.taobao_app_1012_1_38424)
            livePhotoVoiceButton?.visibility = VISIBLE
        } else {
            livePhotoSwitchIcon?.text = context.getString(R.string.uik_icon_tb_Livephotodisable)
            livePhotoSwitchText?.text = context.getString(R.string.taobao_app_1012_1_38425)
            livePhotoVoiceButton?.visibility = GONE
        }
        livePhotoSwitchArrow?.text = context.getString(R.string.uik_icon_tb_ArrowDownFilled)
    }

    /**
     * Missing URLs become empty strings. prepare() runs last, after the listener and the options
     * are set. Any exception is logged so the rest of setUpView still runs.
     */
    private fun setUpLivePhotoView() {
        try {
            val obj = org.json.JSONObject()
            obj.put("photoUrl", sourceModel?.pictureURL ?: "")
            obj.put("videoUrl", sourceModel?.videoURL ?: "")
            livePhotoView?.apply {
                setLivePhotoInfo(obj)
                setBizCode(DarkPageSingleton.subBusinessType)
                setIsMute(isMuted)
                setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER)
                addListener(livePhotoListener)
                setNeedSaveToast(false)
                setNeedShotWhenFirstFrame(true)
                prepare()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TLog.loge("RocketMegaDesign", "DarkPageLivePhotoView", "setUpLivePhotoView error", e)
        }
    }

    /**
     * Shows the closed-voice icon when muted and the open-voice icon otherwise. The icon is not
     * changed anywhere else except setVideoMute.
     */
    private fun setUpLivePhotoVoiceButton() {
        livePhotoVoiceButton?.text = if (isMuted) {
            context.getString(R.string.uik_icon_voice_stroke_close)
        } else {
            context.getString(R.string.uik_icon_voice_stroke_open)
        }
    }

    /**
     * Runs on every attach. Both start times are taken here, so the reported load time includes
     * inflation and player setup.
     */
    private fun setUpView() {
        imageLoadStartTime = System.currentTimeMillis()
        videoLoadStartTime = System.currentTimeMillis()
        liveRootView = LayoutInflater.from(context).inflate(R.layout.dark_page_live_photo_layout, this, false)
        livePhotoSwitchIcon = liveRootView?.findViewById(R.id.dark_page_live_photo_switch)
        livePhotoSwitchArrow = liveRootView?.findViewById(R.id.dark_page_live_photo_switch_arrow)
        livePhotoSwitchText = liveRootView?.findViewById(R.id.dark_page_live_photo_switch_text)
        livePhotoVoiceButton = liveRootView?.findViewById(R.id.dark_page_live_photo_voice_button)
        livePhotoSwitchLayout = liveRootView?.findViewById(R.id.dark_page_live_photo_switch_layout)
        livePhotoView = liveRootView?.findViewById(R.id.dark_page_live_photo_view)
        // Both controls are placed 50dp below the status bar. The margin is changed only when the
        // layout params are margin params.
        livePhotoVoiceButton?.layoutParams =
            (livePhotoVoiceButton?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
                topMargin = statusBarHeight + ScreenUtil.dip2px(context, 50f)
            }
        livePhotoSwitchLayout?.layoutParams =
            (livePhotoSwitchLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
                topMargin = statusBarHeight + ScreenUtil.dip2px(context, 50f)
            }
        setUpLivePhotoView()
        setUpLivePhotoSwitch()
        setUpLivePhotoVoiceButton()
        initVolumeListener()
        // The root view is added after all child setup is done. The gesture detector is created
        // last, and until then touches are dropped because mGestureDetector is null.
        addView(liveRootView)
        setUpGestureDetector()
    }


    /**
     * The single place where mute changes. It updates the field, the icon, the shared flag that
     * later pages start from, and the player.
     */
    private fun setVideoMute(isMuted: Boolean) {
        this.isMuted = isMuted
        livePhotoVoiceButton?.text = if (this.isMuted) {
            context.getString(R.string.uik_icon_voice_stroke_close)
        } else {
            context.getString(R.string.uik_icon_voice_stroke_open)
        }
        DarkPageSingleton.mute = this.isMuted
        livePhotoView?.setIsMute(this.isMuted)
    }

    /**
     * Posts the toast call to the main looper, so it runs on the main thread whichever thread the
     * player callback came from.
     */
    private fun showToast(showMsg: String) {
        val looper = Looper.getMainLooper()
        val handler = Handler(looper)
        handler.post {
            DarkPageSingleton.adapterSyncCall(
                context,
                "toast",
                "show",
                JSONObject(mapOf("content" to showMsg)),
                {}
            )
        }
    }

    /**
     * Always returns true, so this view claims the whole touch stream and every gesture is decided
     * by the detector.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        mGestureDetector?.onTouchEvent(ev)
        return true
    }

    override fun slidClose() {
    }

    override fun slidDown(deltaX: Float, deltaY: Float) {
    }

    /**
     * Hides the overlay controls while the page is being dragged. slideRestore shows them again.
     */
    override fun slideBegin() {
        livePhotoVoiceButton?.visibility = GONE
        livePhotoSwitchLayout?.visibility = GONE
    }

    override fun slideRestore() {
        livePhotoVoiceButton?.visibility = VISIBLE
        livePhotoSwitchLayout?.visibility = VISIBLE
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setUpView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Undoes what setUpView did on attach. Clearing livePhotoView makes later player calls do
        // nothing until the next attach.
        mVolumeReceiver?.let { context.unregisterReceiver(it) }
        livePhotoView?.removeListener(livePhotoListener)
        livePhotoView?.stop()
        livePhotoView = null
        imageLoadStartTime = 0
        videoLoadStartTime = 0
    }

    /**
     * Resetting successState lets this save show its own success toast. The result comes back
     * asynchronously through onWaterMaskFileSuccess.
     */
    fun save() {
        successState.set(false)
        livePhotoView?.loadVideoAndImagePath()
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        livePhotoView?.saveToAlbum(colorDrawable, " ")
    }


    /**
     * Re-reads the shared mute flag, which may have been changed since this view was created, and
     * applies it before playing. Playback starts only when the stored autoplay preference is on.
     */
    fun start() {
        setUpLivePhotoSwitch()
        isMuted = DarkPageSingleton.mute
        setVideoMute(isMuted)
        if (isAutoPlay()) {
            videoLoadStartTime = System.currentTimeMillis()
            livePhotoView?.start()
        }
    }


    /**
     * Also puts any zoom back to 1x without animation.
     */
    fun stop() {
        livePhotoView?.stop()
        restoreScale(false)
    }

    /**
     * Returns a new map with the pairs applied in order. A null value removes its key, and a
     * non-null value adds or replaces it. For example, {"a":"1"}.update("a" to "2", "b" to null)
     * gives {"a":"2"}. The receiver map itself is not changed.
     */
    fun <K, V> Map<K, V>.update(vararg pairs: Pair<K, V?>): Map<K, V> {
        return this.toMutableMap().apply {
            for (pair in pairs) {
                val (key, value) = pair
                if (value == null) {
                    remove(key)
                } else {
                    put(key, value)
                }
            }
        }.toMap()
    }
}
