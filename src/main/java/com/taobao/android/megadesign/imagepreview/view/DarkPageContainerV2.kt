/*
 * Shows a full-screen dark preview of a list of PreviewSourceModel items in a ViewPager backed by
 * CommonPagerAdapterV2, with a DefaultMaskViewV2 overlay added once the opening animation
 * finishes. The caller supplies the list with setData and the thumbnail rectangle with
 * setAnimationConfig. On the first layout pass the current page's image zooms from that rectangle
 * to full size. Every close path (back key, page click, close button, slide down, hide broadcast,
 * deleting every item) ends in calculatFadeOutBounds, which shrinks mAnimationImageView back
 * toward the thumbnail and then broadcasts mega_dark_page_close. The page listener and the local
 * broadcast receiver share mCurrentIndex, currentPlayPosition and isManualScroll. mCurrentAnimator
 * holds the one running animation, and each new animation cancels it first.
 */
package com.taobao.android.megadesign.imagepreview.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONObject
import com.taobao.android.displaycutoutsupport.SupportDisplayCutout
import com.taobao.android.megadesign.R
import com.taobao.android.megadesign.imagepreview.DarkPageHelper
import com.taobao.android.megadesign.imagepreview.adapter.CommonPagerAdapterV2
import com.taobao.android.megadesign.imagepreview.model.PreviewSourceModel
import com.taobao.android.megadesign.imagepreview.utils.DarkPageSingleton
import com.taobao.android.megadesign.imagepreview.utils.OrangeUtil
import com.taobao.android.megadesign.imagepreview.utils.UTBizUtil
import com.taobao.android.megautils.KeyHooker
import com.taobao.android.megautils.ScreenUtil
import com.taobao.phenix.intf.Phenix
import com.taobao.phenix.intf.event.SuccPhenixEvent
import com.taobao.tao.util.SystemUtils

/**
 * Acts as both the mask callback and the pager gesture listener. Slide gestures are applied to the
 * background and the pager, then forwarded to the gesture listener taken from DarkPageHelper.
 */
class DarkPageContainerV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IMaskViewCallback, IViewPagerGestureListener {

    /**
     * Page whose view was last told it is selected; -1 until the first onPageSelected runs.
     */
    internal var currentPlayPosition = -1

    /**
     * False while the receiver moves the pager itself. A drag sets it back to true, so only a
     * user-driven selection marks the new page visible.
     */
    internal var isManualScroll = true

    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // True only while the pager sits on the last item and is dragged further (offset above
        // zero); read when the scroll starts settling.
        private var shouldScrollJump = false

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val scrollerListener = DarkPageHelper.getInstance().getScrollerListener()
            scrollerListener ?: return
            scrollerListener.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Example: with 5 items, position 4 and offset 0.3 give true; position 3 with any
            // offset gives false. A null list counts as size 0, so the last position is -1 and
            // this stays false.
            shouldScrollJump = position == (mDataList?.size ?: 0) - 1 && positionOffset > 0f
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isManualScroll = true
            }
            val scrollerListener = DarkPageHelper.getInstance().getScrollerListener()
            if (scrollerListener != null) {
                scrollerListener.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        // 尝试跳转行为后，退出预览页
                        if (shouldScrollJump && scrollerListener.onPageScrollJump() && mContext is Activity) {
                            (mContext as Activity).finish()
                            // The fade-out still runs after finish() and cancels whatever
                            // animation is in progress.
                            calculatFadeOutBounds("BACK")
                        }
                    }
                }
            }
        }

        override fun onPageSelected(position: Int) {
            val scrollerListener = DarkPageHelper.getInstance().getScrollerListener()

            // Publishes the new index and the current list size as a mega_dark_page_index_change
            // event through DarkPageSingleton, before any null check, so listeners hear about
            // every selection.
            DarkPageSingleton.adapterSyncCall(
                context,
                "broadcast",
                "dispatchEvent",
                JSONObject(
                    mapOf(
                        "eventName" to "mega_dark_page_index_change",
                        "bizId" to "__APP__",
                        "detail" to mapOf<String, Any?>(
                            "MegaDarkPageCurrentIndex" to position,
                            "MegaDarkPageCurrentSize" to mDataList?.size
                        )
                    )
                )
            ) {
                // ignore callback
            }

            if (mDataList == null) {
                return
            }

            // Asks for more data when moving forward to within two items of the end. Example: size
            // 10, mCurrentIndex 7, position 8 gives 10 - 8 = 2, so loadMore(8) runs and appendData
            // will accept the next batch.
            if (position >= mCurrentIndex && (mDataList?.size ?: 0) - position <= 2) {
                mNeedLoadMore = true
                scrollerListener?.loadMore(position)
            }

            scrollerListener?.onPageSelected(position)
            updateMaskView(position)
            // currentPlayPosition still holds the previous page here, so that page is unselected
            // before the indices move to the new position.
            if (isManualScroll) {
                notifyPageVisibility(currentPlayPosition, false)
                notifyPageVisibility(position, true)
            } else {
                notifyPageVisibility(currentPlayPosition, false)
            }
            // 更新播放索引
            mCurrentIndex = position
            currentPlayPosition = position
        }
    }

    /**
     * Gate for appendData. It is set when onPageSelected asks for more data and is not cleared in
     * this class.
     */
    internal var mNeedLoadMore = false

    // 下掉遮罩 + 裁切动画
    private var mNeedDegradeAnimation = false

    /**
     * Index the mask indicator, close broadcast and animations refer to. It is kept in step with
     * the pager by onPageSelected and the broadcast receiver.
     */
    internal var mCurrentIndex = 0
    private var mAnimationIndex = 0

    private var mViewPager: CustomViewPager? = null
    private var mCommonPagerAdapter: CommonPagerAdapterV2? = null

    private var mMaskView: DefaultMaskViewV2? = null
    /**
     * Later code casts this to Activity for its window, so the view is expected to be created with
     * an Activity context.
     */
    private var mContext: Context? = context

    private var mCurrentAnimator: Animator? = null
    private var mAnimationImageView: PhotoView? = null
    private var mDarkPageBgView: View? = null

    /**
     * Thumbnail rectangle in screen pixels, set by setAnimationConfig and used as the zoom origin
     * and target.
     */
    private var mLeft = 0
    private var mTop = 0
    private var mHeight = 0
    private var mWidth = 0

    private var mHooker: KeyHooker? = null
    private var mBroadcastReceiver: BroadcastReceiver? = null
    private var mGestureListener: IViewPagerGestureListener? = null
    private var mDataList: ArrayList<PreviewSourceModel>? = null

    /**
     * Read once at construction. When set, the thumbnail image is fetched by Phenix in
     * setAnimationConfig instead of being set by URL in initAnimationImageView.
     */
    private var enableFixPicShow: Boolean = OrangeUtil.enableFixPicShow()

    init {
        initView()
    }

    private fun addImageView() {
        // Sizes and places the helper image exactly over the thumbnail using the margins of this
        // RelativeLayout.
        val layoutParam = RelativeLayout.LayoutParams(mWidth, mHeight)
        layoutParam.leftMargin = mLeft
        layoutParam.topMargin = mTop
        mAnimationImageView?.layoutParams = layoutParam
        addView(mAnimationImageView)
    }

    private fun addMaskView() {
        // The tag ensures only one mask copy is attached. An earlier copy is removed, and the mask
        // is detached from any other parent before it is re-added.
        if (findViewWithTag<View>("HEADERVIEW_TAG") != null) {
            removeView(findViewWithTag<View>("HEADERVIEW_TAG"))
        }
        mMaskView?.tag = "HEADERVIEW_TAG"
        mMaskView?.parent?.let {
            (it as ViewGroup).removeView(mMaskView)
        }
        mMaskView?.let {
            // Passing 0, 0 yields full width, wrap-content height, aligned to the top below the
            // cutout or status bar.
            getHeaderViewLayoutParams(0, 0)?.let { lp ->
                addView(mMaskView, lp)
            } ?: run {
                addView(mMaskView)
            }
        }
    }

    /**
     * Computes where the zoom-out starts (the current page's visible image) and ends (the helper
     * image over the thumbnail), then runs the full or the degraded fade-out. The mask is hidden
     * and the running animation cancelled first.
     */
    internal fun calculatFadeOutBounds(closeType: String) {
        UTBizUtil.sendBizCustomUt("MegaImagePreview_Event_SlideClose", 2101, null)

        mMaskView?.setHideStatus(true)
        mCurrentAnimator?.cancel()
        val startBounds = Rect()
        val finalBounds = Rect()

        val view = mCommonPagerAdapter?.getPositionView(mCurrentIndex)?.findViewById<PhotoView>(
            R.id.dark_page_image_view
        )
        // Calculate the starting scale, keeping in mind that we use the
        // top-left corner of containers (not the center) for scale
        view?.getGlobalVisibleRect(startBounds)
        mAnimationImageView?.getGlobalVisibleRect(finalBounds)

        val startScaleFinal = RectF(startBounds)
        val endScaleFinal = RectF(finalBounds)
        var startScale: Float
        // Grows the start box along one axis until its aspect ratio matches the end box, so one
        // uniform scale fits both. Example: start 1080x1080, end 200x100: ratio 2 > 1, so
        // startScale = 1080/200 = 5.4 and tempHeight = (540 - 1080)/2 = -270. The box shrinks to
        // 1080x540.
        if ((endScaleFinal.width() / endScaleFinal.height() > startScaleFinal.width() / startScaleFinal.height())) {
            startScale = startScaleFinal.width() / endScaleFinal.width()
            val tempHeight = ((endScaleFinal.height() * startScale - startScaleFinal.height()) / 2).toInt()
            startScaleFinal.top = startScaleFinal.top - tempHeight
            startScaleFinal.bottom = startScaleFinal.bottom + tempHeight
        } else {
            // Mirrors the case above on the other axis when the end box is relatively taller or
            // equal; the width is adjusted by tempWidth on each side.
            startScale = startScaleFinal.height() / endScaleFinal.height()
            val tempWidth = ((endScaleFinal.width() * startScale - startScaleFinal.width()) / 2).toInt()
            startScaleFinal.left = startScaleFinal.left - tempWidth
            startScaleFinal.right = startScaleFinal.right + tempWidth
        }

        if (mNeedDegradeAnimation) {
            startDegradeFadeOut(closeType)
        } else {
            startFadeOut(startScaleFinal, endScaleFinal, startScale, startScale, closeType)
        }
    }

    /**
     * Zoom-in counterpart: it starts from the thumbnail rectangle and ends at this container's
     * visible rectangle. It runs once from the first global layout.
     */
    private fun calculateFadeInBounds() {
        mCurrentAnimator?.cancel()
        val startBounds = Rect()
        startBounds.left = mLeft
        startBounds.top = mTop
        startBounds.right = mLeft + mWidth
        startBounds.bottom = mTop + mHeight
        val finalBounds = Rect()
        val globalOffset = Point()
        getGlobalVisibleRect(finalBounds, globalOffset)

        // Both rectangles are shifted by this view's global offset, so they become local
        // coordinates usable as the photo view's X and Y.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScaleFinal = RectF(startBounds)
        val endScaleFinal = RectF(finalBounds)

        // Scale the image to the final bounds
        var startScale: Float
        // Here the final box is wider than the thumbnail, so the thumbnail box is widened to the
        // final aspect ratio at startScale = height ratio.
        if ((endScaleFinal.width() / endScaleFinal.height() > startScaleFinal.width() / startScaleFinal.height())) {
            startScale = startScaleFinal.height() / endScaleFinal.height()
            val startWidth = endScaleFinal.width() * startScale
            val deltaWidth = ((startWidth - startScaleFinal.width()) / 2).toInt()

            startScaleFinal.left = startScaleFinal.left - deltaWidth
            startScaleFinal.right = startScaleFinal.right + deltaWidth
        } else {
            // Example: thumbnail 200x100, container 1080x1920. The container ratio 0.56 is not
            // above 2, so startScale = 200/1080 ≈ 0.185, startHeight ≈ 355.6 and deltaHeight =
            // 127. The box becomes 200x354, centred on the thumbnail.
            startScale = startScaleFinal.width() / endScaleFinal.width()
            val startHeight = endScaleFinal.height() * startScale
            val deltaHeight = ((startHeight - startScaleFinal.height()) / 2).toInt()
            startScaleFinal.top = startScaleFinal.top - deltaHeight
            startScaleFinal.bottom = startScaleFinal.bottom + deltaHeight
        }

        if (mNeedDegradeAnimation) {
            startDegradeFadeIn()
        } else {
            startFadeIn(startScaleFinal, endScaleFinal, startScale, startScale)
        }
    }

    /**
     * Merges a loaded batch only after onPageSelected has requested one. A null batch leaves the
     * list unchanged, but the indicator and adapter are still refreshed.
     */
    override fun appendData(dataList: ArrayList<PreviewSourceModel>?) {
        if (mNeedLoadMore) {
            if (mDataList == null) {
                mDataList = dataList
            } else {
                dataList?.let {
                    // The list is shared with the adapter through setData, so appending here then
                    // notifying updates the pages.
                    mDataList!!.addAll(dataList)
                }
            }
            updateMaskView(mCurrentIndex)
            notifyDataSetChanged()
        }
    }

    /**
     * Reports the close through a local broadcast carrying the reason and the index in view at
     * that moment; the page itself is removed by whoever receives it.
     */
    private fun closeDarkContainer(closeReason: String) {
        mContext?.also {
            val localBroadcastManager = LocalBroadcastManager.getInstance(it)
            localBroadcastManager
                .sendBroadcast(Intent("mega_dark_page_close").apply {
                    putExtra("closeType", closeReason)
                    putExtra("closeIndex", mCurrentIndex)
                })
        }
    }

    /**
     * Teardown for the host: cancels animation, destroys the mask, stops key interception,
     * unregisters the receiver and clears DarkPageSingleton. The mask and receiver are nulled, so
     * they are not touched again.
     */
    fun destroy() {
        mCurrentAnimator?.cancel()
        mMaskView?.destroy()
        mMaskView = null
        mHooker?.stop()
        mContext?.also {
            mBroadcastReceiver?.also { receiver ->
                LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
            }
        }
        mBroadcastReceiver = null
        DarkPageSingleton.clear()
    }

    fun getHeaderViewLayoutParams(width: Int, height: Int): RelativeLayout.LayoutParams? {
        return getViewLayoutParams(RelativeLayout.ALIGN_PARENT_TOP, width, height)
    }

    /**
     * Width or height 0 means full width with wrap-content height. From API level O_MR1 the top
     * margin clears a cutout, or the status bar when the reported cutout height is 0. On older
     * releases no margin is added.
     */
    fun getViewLayoutParams(alignRule: Int, width: Int, height: Int): RelativeLayout.LayoutParams? {
        val rlp =
            if (width == 0 || height == 0) RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            else RelativeLayout.LayoutParams(width, height)
        rlp.addRule(alignRule)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            //如果是刘海屏/水滴屏
            if (SupportDisplayCutout.isCutoutScreen(context, this.rootWindowInsets)) {
                var cutoutHeight = SupportDisplayCutout.getCutoutHeight(context, this.rootWindowInsets)
                if (cutoutHeight == 0) {
                    cutoutHeight = ScreenUtil.getStatusBarHeight(context)
                }
                rlp.topMargin = cutoutHeight
            } else {
                rlp.topMargin = ScreenUtil.getStatusBarHeight(context)
            }
        }
        return rlp
    }

    /**
     * Creates the helper image used by the fade-out; it stays invisible until startFadeOut shows
     * it. It must exist before setAnimationConfig adds it to the layout.
     */
    private fun initAnimationImageView(index: Int, list: ArrayList<PreviewSourceModel>) {
        mAnimationIndex = index
        mAnimationImageView = PhotoView(mContext)
        mAnimationImageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        mAnimationImageView!!.visibility = View.INVISIBLE
        if (!enableFixPicShow) {
            mAnimationImageView!!.setImageUrl(list[index].pictureURL)
        }
    }

    private fun initBroadcastReceiver() {
        val iFilter = IntentFilter()

        with(iFilter) {
            addAction("removeIndex")
            addAction("mega_dark_page_insert_index_param")
            addAction("mega_dark_page_weex_gesture_event")
            addAction("mega_dark_page_hide")
        }

        // Handles insert, hide, gesture-state and remove requests sent by other components over
        // LocalBroadcastManager.
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return
                when (intent.action) {
                    "mega_dark_page_insert_index_param" -> {
                        val bundle = intent.extras
                        bundle ?: return
                        if (bundle.containsKey("sources")) {
                            val dataList =
                                bundle.getParcelableArrayList<PreviewSourceModel>("sources")
                            val insertIndex = bundle.getInt("index")
                            // Accepts a non-empty list with index from -1 through the current
                            // size. Example: mCurrentIndex 3 and 2 items inserted at index 1 move
                            // the current index to 5. Inserting at 5, or with -1, keeps it at 3.
                            if (!dataList.isNullOrEmpty() && insertIndex <= (mDataList?.size ?: 0) && insertIndex >= -1) {
                                val lastCurrentIndex = mCurrentIndex
                                // Cleared so the programmatic setCurrentItem below only unselects
                                // the old page instead of restarting playback on the shifted one.
                                isManualScroll = false
                                mCommonPagerAdapter?.appendData(dataList, insertIndex)
                                // 插入到当前index前，播放index顺延
                                mCurrentIndex =
                                    if (insertIndex == -1 || insertIndex > lastCurrentIndex) lastCurrentIndex else dataList.size + lastCurrentIndex
                                // Both indices are set before setCurrentItem, so onPageSelected
                                // sees the page as already current.
                                currentPlayPosition = mCurrentIndex
                                // 发生index变更，重新设置，引发onChange回调
                                mViewPager?.setCurrentItem(mCurrentIndex, false)
                                updateMaskView(mCurrentIndex)
                            }

                        }
                    }
                    "mega_dark_page_hide" -> {
                        intent.apply {
                            // hideAnimated true zooms out first; otherwise the close broadcast is
                            // sent at once with no animation.
                            if (getBooleanExtra("hideAnimated", false)) {
                                calculatFadeOutBounds("CALL_HIDE")
                            } else {
                                closeDarkContainer("CALL_HIDE")
                            }
                        }
                    }
                    "mega_dark_page_weex_gesture_event" -> {
                        val weexGestureState = intent.getBooleanExtra("weexGestureState", false)
                        mMaskView?.setWeexState(weexGestureState)
                    }
                    "removeIndex" -> {
                        val indexArray = intent.getIntArrayExtra("indexNeedRemove")
                        if (indexArray == null || indexArray.isEmpty()) return
                        val lastCurrentIndex = mCurrentIndex
                        val indexNeedRemove = indexArray.toList()
                        // True when the current item is among those removed. binarySearch expects
                        // indexNeedRemove in ascending order.
                        isManualScroll = indexNeedRemove.binarySearch(lastCurrentIndex) >= 0
                        mCommonPagerAdapter?.deleteData(indexArray)
                        val newSize: Int = mCommonPagerAdapter?.getDataSize() ?: 0
                        // Removing the last remaining item closes the preview with a BACK zoom-out
                        // instead of reindexing.
                        if (newSize <= 0) {
                            // 本次删除为全部最后一个元素，直接隐藏退出
                            calculatFadeOutBounds("BACK")
                            return
                        }
                        // Example: current 5, removing [1, 3, 7] leaves two removals before it, so
                        // the new index is 3. The index is then clamped to 0 through newSize - 1.
                        val removeCountBeforeLastCurrentIndex = indexNeedRemove.count { it < lastCurrentIndex }
                        var appointCurrentIndex = lastCurrentIndex - removeCountBeforeLastCurrentIndex
                        appointCurrentIndex =
                            if (appointCurrentIndex >= newSize) newSize - 1 else if (appointCurrentIndex < 0) 0 else appointCurrentIndex

                        mCurrentIndex = appointCurrentIndex
                        currentPlayPosition = mCurrentIndex
                        // When the current item was removed, another item slides into the same
                        // slot, so that page is told it is selected directly. Otherwise the pager
                        // is moved to keep showing the same item.
                        if (isManualScroll) {
                            // 本次删除为当前播放资源，直接通知当前页选中
                            notifyPageVisibility(mCurrentIndex, true)
                        } else {
                            // 重新设置索引
                            mViewPager?.setCurrentItem(mCurrentIndex, false)
                        }
                        updateMaskView(mCurrentIndex)
                    }
                }
            }
        }

        mContext?.also {
            // Registered on the local broadcast manager; destroy unregisters the same instance.
            LocalBroadcastManager.getInstance(it).registerReceiver(mBroadcastReceiver!!, iFilter)
        }
    }

    private fun initView() {
        // Runs from init, so all views, the adapter, the mask, key hooking and the receiver exist
        // before any public setter is called. The adapter starts with a null list until setData.
        LayoutInflater.from(mContext).inflate(R.layout.dark_page_preview_layout_v2, this)
        mDarkPageBgView = findViewById(R.id.dark_page_bg_view_v2)
        mViewPager = findViewById<View>(R.id.dark_page_view_pager) as? CustomViewPager
        mCommonPagerAdapter = CommonPagerAdapterV2(mContext, mDataList).apply {
            setViewPagerGestureListener(this@DarkPageContainerV2)
        }
        mMaskView = mContext?.let {
            DefaultMaskViewV2(it).apply {
                setMaskViewCallback(this@DarkPageContainerV2)
            }
        }
        // A refresh from the mask rebuilds the pages and tells other components through
        // mega_dark_page_extension_refresh.
        mMaskView?.setRefreshListener {
            mCommonPagerAdapter?.notifyDataSetChanged()
            mContext?.also {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(Intent("mega_dark_page_extension_refresh"))
            }
        }
        mCommonPagerAdapter?.setExtensionChangeListener(mMaskView)

        mGestureListener = DarkPageHelper.getInstance().getGestureListener()
        mViewPager?.adapter = mCommonPagerAdapter
        mViewPager?.addOnPageChangeListener(onPageChangeListener)
        setOnClickViewListener(OnClickListener {
            // Tapping a page closes the preview only when the current item is known not to be a
            // video; a null adapter does not close.
            if (mCommonPagerAdapter?.isVideoItem(mCurrentIndex) == false) {
                calculatFadeOutBounds("CLICK")
            }
        })
        // Calculate the scaling ratio when a thumbnail is expanded into the full view...
        viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed before use, so the zoom-in starts only on the first layout pass,
                    // when this view's bounds are known.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    calculateFadeInBounds()
                }
            })
        val window = (mContext as Activity).window
        mHooker = KeyHooker(window, object : KeyHooker.IKeyListener {
            // Set on the first back key down. Only an up that follows a down seen by this hooker
            // starts the close.
            private var isDown = false

            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isDown && event.action == KeyEvent.ACTION_UP) {
                        calculatFadeOutBounds("BACK")
                    } else if (event.action == KeyEvent.ACTION_DOWN) {
                        isDown = true
                    }
                    return true
                }
                // Back is always consumed. Volume keys return false, and every other key returns
                // true.
                return !(event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || event.keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            }
        })
        mHooker?.startListening()
        initBroadcastReceiver()
    }

    private fun notifyDataSetChanged() {
        mCommonPagerAdapter?.notifyDataSetChanged()
    }

    override fun onCloseBtnClick() {
        calculatFadeOutBounds("BACK")
    }

    override fun onMuteBtnClick(mute: Boolean) {
    }

    /**
     * Only pages whose view implements PageVisibilityListener are told; other pages are skipped.
     */
    internal fun notifyPageVisibility(postion: Int, isSelect: Boolean) {
        val playItem = mCommonPagerAdapter?.getPositionView(postion)
        if (playItem is PageVisibilityListener) {
            if (isSelect) {
                playItem.onPageSelected(postion)
            } else {
                playItem.onPageUnSelected(postion)
            }
        }
    }

    //执行降级处理动画
    private fun startDegradeFadeIn() {
        // Used when no usable thumbnail bounds exist: only the black background fades in, and the
        // mask is added when it ends.
        mCurrentAnimator?.cancel()

        mDarkPageBgView?.setBackgroundColor(Color.BLACK)
        val set = AnimatorSet()


        val startAlpha = ObjectAnimator.ofFloat(mDarkPageBgView, View.ALPHA, 0f, 1f)
        //播放动画
        set.play(startAlpha)

        set.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                addMaskView()
                mCurrentAnimator = null
            }

            // Any cancellation, including by a later animation such as a fade-out, broadcasts a
            // close with reason EXCEPTION.
            override fun onAnimationCancel(animation: Animator) {
                closeDarkContainer("EXCEPTION")
                mCurrentAnimator = null
            }
        })
        set.duration = ANIMATION_DURATION
        set.interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1.0f)
        set.start()
        mCurrentAnimator = set
    }

    // 执行降级处理的消失动画（滑动关闭，手势关闭，容器主动关闭等）
    private fun startDegradeFadeOut(pageExitType: String) {
        // Background-only fade-out. Both the cancel and end callbacks broadcast the close and hide
        // the helper image.
        mCurrentAnimator?.cancel()
        val set = AnimatorSet()
        val backgroundFadeOutAnim = ObjectAnimator.ofFloat(
            mDarkPageBgView, View.ALPHA,
            1f,
            0f
        )
        set.play(backgroundFadeOutAnim)
        set.duration = ANIMATION_DURATION
        set.interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1.0f)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                closeDarkContainer(pageExitType)
                mAnimationImageView?.visibility = View.GONE
                mCurrentAnimator = null
            }

            override fun onAnimationEnd(animation: Animator) {
                closeDarkContainer(pageExitType)
                mAnimationImageView?.visibility = View.GONE
                mCurrentAnimator = null
            }
        })
        set.start()
        mCurrentAnimator = set
    }

    private fun startFadeIn(
        startBounds: RectF, finalBounds: RectF,
        startScale: Float, startScale2: Float
    ) {
        mCurrentAnimator?.cancel()
        // Animates the current page's own image view, with the start values from
        // calculateFadeInBounds.
        val photoView = mCommonPagerAdapter?.getPositionView(mCurrentIndex)?.findViewById<PhotoView>(
            R.id.dark_page_image_view
        )
        photoView?.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        photoView?.pivotX = 0f
        photoView?.pivotY = 0f

        mDarkPageBgView?.setBackgroundColor(Color.BLACK)
        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        val set = AnimatorSet()
        // Scale, X, Y and the background alpha run together under one set, so they finish on the
        // same frame, after ANIMATION_DURATION milliseconds.
        val builder = set.play(ObjectAnimator.ofFloat(photoView, View.SCALE_X, startScale, 1f))
        val animatorY = ObjectAnimator.ofFloat(photoView, View.Y, startBounds.top, finalBounds.top)
        builder.with(animatorY)
        val animatorX = ObjectAnimator.ofFloat(photoView, View.X, startBounds.left, finalBounds.left)
        builder.with(animatorX)
        builder.with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, startScale2, 1f))
        val startAlphaAnimator = ObjectAnimator.ofFloat(mDarkPageBgView, View.ALPHA, 0f, 1f)
        builder.with(startAlphaAnimator)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                addMaskView()
                mCurrentAnimator = null
            }

            // A cancel, including one made by a close starting mid zoom-in, broadcasts EXCEPTION
            // before the close's own broadcast.
            override fun onAnimationCancel(animation: Animator) {
                closeDarkContainer("EXCEPTION")
                mCurrentAnimator = null
            }
        })
        set.duration = ANIMATION_DURATION
        set.interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1.0f)

        set.start()
        mCurrentAnimator = set
    }

    private fun startFadeOut(
        startBounds: RectF, finalBounds: RectF,
        startScale: Float, startScale2: Float, closeReason: String
    ) {
        mCurrentAnimator?.cancel()
        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        mAnimationImageView?.run {
            visibility = View.VISIBLE
        }

        val set = AnimatorSet()
        // The helper image, not the page view, is animated. It moves from the page image's box at
        // startScale to the thumbnail box at scale 1, while the background fades out.
        val animationImageView = mAnimationImageView
        animationImageView?.pivotX = 0f
        animationImageView?.pivotY = 0f
        val builder = set.play(ObjectAnimator.ofFloat(animationImageView, View.SCALE_X, startScale, 1f))
        builder.with(ObjectAnimator.ofFloat(animationImageView, View.X, startBounds.left, finalBounds.left))
        builder.with(ObjectAnimator.ofFloat(animationImageView, View.Y, startBounds.top, finalBounds.top))
        builder.with(ObjectAnimator.ofFloat(animationImageView, View.SCALE_Y, startScale2, 1f))
        builder.with(
            ObjectAnimator.ofFloat(
                mDarkPageBgView, View.ALPHA,
                1f,
                0f
            )
        )
        set.duration = ANIMATION_DURATION
        set.interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1.0f)
        set.addListener(object : AnimatorListenerAdapter() {
            private var closeSent = false

            // Cancel and end can both fire, but only the first one broadcasts the close, so every
            // fade-out that starts ends in exactly one close broadcast.
            override fun onAnimationCancel(animation: Animator) {
                if (!closeSent) {
                    closeSent = true
                    closeDarkContainer(closeReason)
                }
                mAnimationImageView?.visibility = View.GONE
                mCurrentAnimator = null
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!closeSent) {
                    closeSent = true
                    closeDarkContainer(closeReason)
                }
                mAnimationImageView?.visibility = View.GONE
                mCurrentAnimator = null
            }
        })
        set.start()
        mCurrentAnimator = set
    }

    override fun slidClose() {
        // Releases the pager's slide mode before forwarding, then zooms out with reason
        // SLIDE_DOWN.
        mViewPager?.setSlideDown(false)
        mGestureListener?.slidClose()
        calculatFadeOutBounds("SLIDE_DOWN")
    }

    override fun slidDown(alpha: Float, middleAlpha: Float) {
        // alpha runs from 0 to 1 and sets the background's alpha channel; for example 0.5 gives
        // 127 of 255.
        mDarkPageBgView?.setBackgroundColor(Color.argb((255 * alpha).toInt(), 0, 0, 0))
        mGestureListener?.slidDown(alpha, middleAlpha)
    }

    override fun slideBegin() {
        mViewPager?.setSlideDown(true)
        mGestureListener?.slideBegin()
    }

    override fun slideRestore() {
        mViewPager?.setSlideDown(false)
        // Restores a fully opaque black background after a cancelled slide.
        mDarkPageBgView?.setBackgroundColor(Color.argb(255, 0, 0, 0))
        mGestureListener?.slideRestore()
    }

    /**
     * Must precede setAnimationConfig because it creates the helper image. The list is shared by
     * reference with the adapter and later appends.
     */
    fun setData(index: Int, data: ArrayList<PreviewSourceModel>) {
        mDataList = data
        mCommonPagerAdapter?.setData(data)
        // Index 0 is already the pager's item, and an out-of-range index is ignored.
        if (index != 0 && index < data.size) {
            mViewPager?.currentItem = index
        }
        // Posted so the selection logic (event, indicator, visibility, load-more check) runs after
        // the pager is ready, even when setCurrentItem changed nothing.
        mViewPager?.post {
            onPageChangeListener.onPageSelected(index)
        }
        initAnimationImageView(index, data)
    }

    fun setExtendsKey(extendsKey: String) {
        mMaskView?.setExtendsKey(extendsKey)
        // When an extension is present and does not extend to the bottom, the pager gets a bottom
        // margin to leave room for it. The layout params are assumed to be MarginLayoutParams.
        if (DarkPageSingleton.hasExtension() && !DarkPageSingleton.getExtendsToBottom()) {
            val layoutParams = (mViewPager?.layoutParams as MarginLayoutParams)
            layoutParams.bottomMargin = ScreenUtil.dip2px(this.context, 68f)
            mViewPager?.layoutParams = layoutParams
        }
    }

    fun setVideoBizCode(bizCode: String?) {
        mCommonPagerAdapter?.setVideoBizCode((bizCode))
    }

    fun setVideoMute(isMute: Boolean) {
        mMaskView?.setVideoMute(isMute)
    }

    override fun updateLoadingText(text: String?) {
    }

    /**
     * The indicator is 1-based: position 0 of 5 shows 1 of 5. A position at or beyond the size
     * hides the mute button instead.
     */
    fun updateMaskView(position: Int) {
        //set index
        if (mDataList != null && mMaskView != null) {
            val size = mDataList?.size ?: 0
            if (position >= size) {
                mMaskView?.setMuteBtnVisible(false)
            } else {
                mMaskView?.updateIndicator(position + 1, size)
            }
        }
    }

    fun setOnClickViewListener(listener: OnClickListener?) {
        mCommonPagerAdapter?.setOnClickListener(listener)
    }

    /**
     * bounds holds left, top, width and height in screen pixels. Null bounds, or a width or height
     * of 1, switch to the background-only animations with a 50x50 box.
     */
    fun setAnimationConfig(bounds: IntArray?, url: String?) {
        if (bounds == null) {
            mLeft = SystemUtils.getScreenWidth(mContext) / 2
            mTop = SystemUtils.getScreenHeight(mContext) / 2
            mWidth = 50
            mHeight = 50
            // With enableFixPicShow the degraded case returns before the helper image is added or
            // fetched.
            mNeedDegradeAnimation = true
            if (enableFixPicShow) {
                return
            }
        } else {
            mLeft = bounds[0]
            mTop = bounds[1]
            mWidth = bounds[2]
            mHeight = bounds[3]
            if (mWidth == 1 || mHeight == 1) {
                mWidth = 50
                mHeight = 50
                mNeedDegradeAnimation = true
                if (enableFixPicShow) {
                    return
                }
            }
        }


        // With enableFixPicShow the helper image is added only once Phenix delivers the bitmap,
        // using a mutated copy of the drawable. Returning false from the listener does not mark
        // the event consumed.
        if (enableFixPicShow) {
            mAnimationImageView?.let { imageView ->
                Phenix.instance().load(url).succListener { event: SuccPhenixEvent ->
                    addImageView()
                    imageView.setImageDrawable(event.drawable.constantState?.newDrawable()?.mutate())
                    false
                }.fetch()
            }
        } else {
            addImageView()
        }
    }

    fun setTopRightExtensionConfig(text: String?, link: String?) {
        if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(link)) {
            mMaskView?.setTopRightExtensionConfig(text, link)
        }
    }

    companion object {
        private const val ANIMATION_DURATION: Long = 250
    }

}
