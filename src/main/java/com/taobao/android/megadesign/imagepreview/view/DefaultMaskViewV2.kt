/*
 * Overlay for the dark image preview page that inflates a header (back button, index counter,
 * optional top-right action), three extension slots (upper, lower, combined) and an error widget
 * into itself. Extension views are looked up in DarkPageHelper by the current key and moved into
 * the slots. This happens when the key is set and again whenever a local broadcast reports that an
 * extension was created. Flags in DarkPageSingleton record which slots received content, so the
 * gesture callbacks that hide the overlay during a slide restore only those slots. Local
 * broadcasts also drive the error widget and announce top-right clicks with the page index tracked
 * from onPageSelected. The receiver registered at construction is unregistered only in destroy().
 */
package com.taobao.android.megadesign.imagepreview.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import anet.channel.status.NetworkStatusHelper

import com.taobao.android.megadesign.R
import com.taobao.android.megadesign.imagepreview.DarkPageHelper
import com.taobao.android.megadesign.imagepreview.utils.DarkPageSingleton
import com.taobao.android.megadesign.imagepreview.video.IExtensionChangeListener
import com.taobao.uikit.extend.component.TBErrorViewWidget
import com.taobao.uikit.extend.feature.view.TIconFontTextView

/**
 * Serves as both the mask view and a gesture and scroller listener; initView registers this
 * instance with the DarkPageHelper singleton, so those callbacks reach it from construction
 * onward.
 */
class DefaultMaskViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, IMaskView,
    IViewPagerGestureListener, IViewPagerScrollerListener, IExtensionChangeListener {
    private lateinit var mMaskRootView: View
    private lateinit var mMaskViewLayout: ViewGroup
    private lateinit var mBackBtn: TIconFontTextView
    private lateinit var mIndicatorTv: TextView
    private lateinit var mDarkPageHeaderLayout: RelativeLayout
    private var mTopRightExtensionLayout: LinearLayout? = null
    private var mTopRightExtensionText: TextView? = null
    private var mTopRightExtensionIcon: TIconFontTextView? = null
    private var mUpperExtensionLayout: FrameLayout? = null
    private var mLowerExtensionLayout: FrameLayout? = null
    /**
     * Not private, so callers can reach the combined slot directly; setWeexState forwards to it
     * and does nothing if the slot is missing from the layout.
     */
    var mCombinedExtensionLayout: WeexGestureFitFrameLayout? = null
    private var mMaskViewCallback: IMaskViewCallback? = null
    private var mErrorView: TBErrorViewWidget? = null
    private var mErrorRefreshListener: Runnable? = null
    /**
     * Key used for every DarkPageHelper lookup in setupExtendsView; replaced by setExtendsKey,
     * which also runs that lookup.
     */
    private var mExtendsKey: String = ""
    /**
     * Only written by onPageSelected and only read by onClick, which sends it with the top-right
     * click broadcast.
     */
    private var mCurrentPosition = 0
    private var mBroadcastReceiver: BroadcastReceiver? = null

    // extension相关
    private var lowerExtensionView: View? = null
    private var combinedExtensionView: View? = null
    private var upperExtensionView: View? = null

    // video相关
    private val mIsVideoItem = false

    /**
     * Runs before any setter can be called, so every lateinit view field is assigned by the time
     * public methods use it.
     */
    init {
        initView(context)
    }

    fun setWeexState(isShowing: Boolean) {
        mCombinedExtensionLayout?.setWeexState(isShowing)
    }

    private fun initView(context: Context) {
        // Inflating with this as the root attaches the layout to this view, and inflate then
        // returns the root, so mMaskRootView is this view itself.
        mMaskRootView = LayoutInflater.from(context).inflate(R.layout.dark_page_default_view_v2, this)
        mBackBtn = mMaskRootView.findViewById<TIconFontTextView>(R.id.dark_page_back)

        mIndicatorTv = mMaskRootView.findViewById<TextView>(R.id.dark_page_indicator_textView)

        mDarkPageHeaderLayout = mMaskRootView.findViewById<RelativeLayout>(R.id.dark_page_header_layout)
        mMaskViewLayout = mMaskRootView.findViewById<ViewGroup>(R.id.dark_page_mask_layout)
        mTopRightExtensionLayout = mMaskRootView.findViewById<LinearLayout>(R.id.dark_page_top_right_layout)
        mTopRightExtensionText = mMaskRootView.findViewById<TextView>(R.id.dark_page_top_right_text)
        mTopRightExtensionIcon = mMaskRootView.findViewById<TIconFontTextView>(R.id.dark_page_top_right_icon)
        mUpperExtensionLayout = mMaskRootView.findViewById<FrameLayout>(R.id.dark_page_upper_extension_layout)
        mLowerExtensionLayout = mMaskRootView.findViewById<FrameLayout>(R.id.dark_page_lower_extension_layout)
        mCombinedExtensionLayout =
            mMaskRootView.findViewById<WeexGestureFitFrameLayout?>(R.id.dark_page_combined_extension_layout)
        mErrorView = mMaskRootView.findViewById<TBErrorViewWidget?>(R.id.dark_page_error_view)
        mErrorView?.setTopic("DarkPagePreviewFragmentV2")
        // Hides the error view before running the refresh listener; if no listener was set, the
        // click only hides the widget.
        mErrorView?.setRefreshButton { v ->
            mErrorView?.setVisibility(GONE)
            if (mErrorRefreshListener != null) {
                mErrorRefreshListener!!.run()
            }
        }

        mBackBtn.setOnClickListener(this)
        mTopRightExtensionLayout?.setOnClickListener(this)
        DarkPageHelper.getInstance().setGestureListener(this)
        DarkPageHelper.getInstance().setScrollerListener(this)
        initBroadcast()
    }

    private fun initBroadcast() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("mega_dark_page_dx_extension_create")
        intentFilter.addAction("mega_dark_page_error")
        intentFilter.addAction("mega_dark_page_extension_render_fail")
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Dispatches on the action: extension creation re-runs the slot lookup, and the
                // two failure actions choose which error status to show.
                if ("mega_dark_page_dx_extension_create" == intent?.action) {
                    setupExtendsView()
                } else if ("mega_dark_page_error" == intent?.action) {
                    val isNetworkError =
                        intent.getBooleanExtra("mega_dark_page_error_is_network", false)
                    if (isNetworkError) {
                        showErrorView(TBErrorViewWidget.Status.STATUS_NETWORK_ERROR)
                    } else {
                        showErrorView(TBErrorViewWidget.Status.STATUS_SYSTEM_ERROR)
                    }
                } else if ("mega_dark_page_extension_render_fail" == intent?.action) {
                    // A render failure counts as a system error while the device reports a mobile
                    // or Wi-Fi connection, and as a network error otherwise. For example, with
                    // Wi-Fi connected the widget shows STATUS_SYSTEM_ERROR.
                    if (NetworkStatusHelper.getStatus().isMobile() || NetworkStatusHelper.getStatus()
                            .isWifi()
                    ) {
                        showErrorView(TBErrorViewWidget.Status.STATUS_SYSTEM_ERROR)
                    } else {
                        showErrorView(TBErrorViewWidget.Status.STATUS_NETWORK_ERROR)
                    }
                }
            }
        }
        // Registered on the local broadcast manager of this view's context, which is the same
        // manager destroy() unregisters from.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver!!, intentFilter)
    }

    /**
     * A combined extension takes precedence: the upper and lower views are fetched but only placed
     * when no combined view exists. Each placed view is first detached from any previous parent,
     * because a view can have only one parent and addView would throw otherwise. It is then
     * removed from the helper under the current key. The DarkPageSingleton flags set here are
     * never cleared in this class.
     */
    private fun setupExtendsView() {
        this.upperExtensionView = DarkPageHelper.getInstance().getUpperExtends(mExtendsKey)
        this.lowerExtensionView = DarkPageHelper.getInstance().getLowerExtends(mExtendsKey)
        this.combinedExtensionView = DarkPageHelper.getInstance().getCombineExtends(mExtendsKey)
        if (combinedExtensionView != null) {
            if (combinedExtensionView!!.parent != null) {
                (combinedExtensionView!!.parent as? ViewGroup)?.removeView(combinedExtensionView)
            }
            mCombinedExtensionLayout?.addView(combinedExtensionView)
            mCombinedExtensionLayout?.setVisibility(VISIBLE)
            DarkPageSingleton.hasCombinedExtension = true

            DarkPageHelper.getInstance().removeCombineExtends(mExtendsKey)
        } else {
            if (upperExtensionView != null) {
                if (upperExtensionView!!.parent != null) {
                    (upperExtensionView!!.parent as? ViewGroup)?.removeView(upperExtensionView)
                }
                mUpperExtensionLayout?.addView(upperExtensionView)
                mUpperExtensionLayout?.setVisibility(VISIBLE)
                DarkPageSingleton.hasUpperExtension = true

                DarkPageHelper.getInstance().removeUpperExtends(mExtendsKey)
            }

            if (lowerExtensionView != null) {
                if (lowerExtensionView!!.parent != null) {
                    (lowerExtensionView!!.parent as? ViewGroup)?.removeView(lowerExtensionView)
                }
                mLowerExtensionLayout?.addView(lowerExtensionView)
                mLowerExtensionLayout?.setVisibility(VISIBLE)
                DarkPageSingleton.hasLowerExtension = true

                DarkPageHelper.getInstance().removeLowerExtends(mExtendsKey)
            }
        }
    }

    /**
     * With no argument, the widget shows the network-error status.
     */
    private fun showErrorView(status: TBErrorViewWidget.Status = TBErrorViewWidget.Status.STATUS_NETWORK_ERROR) {
        mErrorView?.setStatus(status)
        mErrorView?.setVisibility(VISIBLE)
    }

    fun setRefreshListener(listener: Runnable) {
        this.mErrorRefreshListener = listener
    }

    /**
     * Places any extensions that already exist for the key right away; extensions created later
     * arrive through the creation broadcast.
     */
    fun setExtendsKey(extendsKey: String) {
        this.mExtendsKey = extendsKey

        setupExtendsView()
    }

    override fun slidClose() {
    }

    override fun slidDown(directionX: Float, directionY: Float) {
    }

    /**
     * The header becomes INVISIBLE, so it keeps its layout space, while the extension slots become
     * GONE, so they release theirs.
     */
    override fun slideBegin() {
        mDarkPageHeaderLayout.setVisibility(INVISIBLE)
        mUpperExtensionLayout?.setVisibility(GONE)
        mLowerExtensionLayout?.setVisibility(GONE)
        mCombinedExtensionLayout?.setVisibility(GONE)
    }

    /**
     * Only slots whose DarkPageSingleton flag is set come back, so a slot that never received
     * content stays hidden. The counter is shown again unless hideCounter is set.
     */
    override fun slideRestore() {
        mDarkPageHeaderLayout.setVisibility(VISIBLE)
        if (DarkPageSingleton.hasUpperExtension) mUpperExtensionLayout?.setVisibility(VISIBLE)
        if (DarkPageSingleton.hasLowerExtension) mLowerExtensionLayout?.setVisibility(VISIBLE)
        if (DarkPageSingleton.hasCombinedExtension) mCombinedExtensionLayout?.setVisibility(VISIBLE)
        if (!DarkPageSingleton.hideCounter) mIndicatorTv.setVisibility(VISIBLE)
    }

    /**
     * Routes by view id because both the back button and the top-right layout share this listener.
     */
    override fun onClick(v: View) {
        val viewId = v.getId()
        if (viewId == R.id.dark_page_back) {
            if (mMaskViewCallback != null) {
                mMaskViewCallback!!.onCloseBtnClick()
            }
        } else if (viewId == R.id.dark_page_top_right_layout) {
            // Other components learn about the top-right tap only through this local broadcast,
            // which carries the currently selected page position.
            val intent = Intent("mega_dark_page_click_top_right")
            intent.putExtra("mega_dark_page_click_top_right_index_param", mCurrentPosition)
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent)
        }
    }

    /**
     * Does nothing when both values are empty. Otherwise the container is shown, and the icon and
     * text are shown separately, each only if non-empty. For example, with icon null and text
     * "Save", only the text view is made visible and filled.
     */
    fun setTopRightExtensionConfig(icon: String?, text: String?) {
        if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(text)) {
            return
        }
        mTopRightExtensionLayout?.setVisibility(VISIBLE)
        if (!TextUtils.isEmpty(icon)) {
            mTopRightExtensionIcon?.setVisibility(VISIBLE)
            mTopRightExtensionIcon?.setText(icon)
        }
        if (!TextUtils.isEmpty(text)) {
            mTopRightExtensionText?.setVisibility(VISIBLE)
            mTopRightExtensionText?.setText(text)
        }
    }

    /**
     * Prints the values exactly as passed, e.g. (2, 5) gives "2/5", with no offset added. When
     * hideCounter is set, the counter is hidden and its text is left unchanged.
     */
    override fun updateIndicator(currentIdx: Int, count: Int) {
        if (DarkPageSingleton.hideCounter) {
            mIndicatorTv.setVisibility(GONE)
        } else {
            mIndicatorTv.setText(String.format("%s/%s", currentIdx, count))
        }
    }

    override fun darkPageClicked() {
    }

    /**
     * Hides the combined slot together with the upper slot, because both occupy the upper area.
     */
    override fun onHideUpperExtensionStart() {
        mUpperExtensionLayout?.setVisibility(GONE)
        mCombinedExtensionLayout?.setVisibility(GONE)
    }

    /**
     * Restores each slot only if it was filled, the same flag rule slideRestore uses.
     */
    override fun onHideUpperExtensionEnd() {
        if (DarkPageSingleton.hasUpperExtension) mUpperExtensionLayout?.setVisibility(VISIBLE)
        if (DarkPageSingleton.hasCombinedExtension) mCombinedExtensionLayout?.setVisibility(VISIBLE)
    }

    /**
     * Toggles the whole overlay, including the header and error view, rather than individual
     * slots.
     */
    fun setHideStatus(isHide: Boolean) {
        if (isHide) {
            setVisibility(GONE)
        } else {
            setVisibility(VISIBLE)
        }
    }

    override fun setVideoMute(volumeOn: Boolean) {
    }

    override fun setMuteBtnVisible(visible: Boolean) {
    }

    override fun setMaskViewCallback(callback: IMaskViewCallback) {
        this.mMaskViewCallback = callback
    }

    /**
     * Must run before the view is discarded; otherwise the receiver stays registered and keeps a
     * reference to this view.
     */
    fun destroy() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver!!)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the index that the next top-right click will broadcast.
     */
    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Always returns false.
     */
    override fun onPageScrollJump(): Boolean {
        return false
    }

    override fun onPageScrollEnd() {
    }

    override fun onPageScrollJumpBefore() {
    }

    override fun loadMore(index: Int) {
    }
}
