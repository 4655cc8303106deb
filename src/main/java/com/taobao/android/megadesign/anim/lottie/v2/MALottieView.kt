/*
 * Hosts one Lottie renderer as a child view and forwards playback, frame, text, font, click and
 * listener calls to it. setUpWithConfig builds that child from a LottieConfig. It uses
 * WeexLottieImpl when the config asks for it and OrangeCenter.enableWeexOfMALottieV2() allows it,
 * and the legacy MALottieView otherwise. Animator listeners added before any child exists are
 * cached and replayed onto the child once it is built. Detaching from the window disposes the
 * child and clears the reference, so most forwarding calls then do nothing until setUpWithConfig
 * runs again.
 */
package com.taobao.android.megadesign.anim.lottie.v2

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.taobao.android.megadesign.anim.lottie.IMALottie
import com.taobao.android.megadesign.anim.lottie.LottieConfig
import com.taobao.android.megadesign.anim.lottie.MALottieView as MALottieViewLegacy
import com.taobao.android.megadesign.anim.lottie.delegate.LottieLoadTaskListener
import com.taobao.android.megadesign.anim.lottie.delegate.MALoadTaskListener
import com.taobao.android.megadesign.anim.lottie.weex.WeexLottieImpl
import com.taobao.android.megadesign.dx.view.Utils
import com.taobao.android.megadesign.utils.OrangeCenter
import com.taobao.tao.log.TLog
import app.util.ef2

class MALottieView: FrameLayout, IMALottie {
    //region init
    private var impl: View? = null
    /**
     * Records what the config requested, not what was built: it stays true even when the remote
     * switch is off and the legacy view was used.
     */
    private var isWeexLottie: Boolean = false
    private val TAG = "v2.MALottieView"

    /**
     * Listeners queued while impl is null. As a HashSet it replays a listener added twice only
     * once, and it accepts null.
     */
    private val animatorListeners = HashSet<Animator.AnimatorListener?>()
    /**
     * Only the Weex renderer is disposed here; a legacy child is just dropped from the field and
     * stays in the layout until the next setUpWithConfig removes all views.
     */
    private fun disposeImpl() {
        val old = impl
        if(old is WeexLottieImpl) {
            old.dispose()
        }
        this.impl = null
    }

    /**
     * Each constructor passes context with !!, so a null context throws NullPointerException.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    init {
        this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }
            // Reattaching does not rebuild the renderer; a caller must run setUpWithConfig again
            // to get one.
            override fun onViewDetachedFromWindow(v: View) {
                this@MALottieView.disposeImpl()
            }
        })
    }
    //endregion

    //region implement
    override fun addAnimatorListener(animatorListener: Animator.AnimatorListener?) {
        // A listener is cached only when impl is null; if impl were some other view type, the
        // listener would be neither forwarded nor cached.
        val impl = this.impl
        if(impl != null) {
            if(impl is WeexLottieImpl) {
                impl.addAnimatorListener(animatorListener)
            } else if(impl is MALottieViewLegacy) {
                impl.addAnimatorListener(animatorListener)
            }
        } else {
            //init时没准备好，先缓存，等创建完了再添加listener
            this.animatorListeners.add(animatorListener)
        }
    }

    override fun getTag(key: Int): Any? {
        return super.getTag(key)
    }

    fun pauseAnimation() {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.pauseAnimation()
        } else if(impl is MALottieViewLegacy) {
            impl.pauseAnimation()
        }
    }

    override fun playAnimation() {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.playAnimation()
        } else if(impl is MALottieViewLegacy) {
            impl.playAnimation()
        }
    }

    /**
     * Unlike animator listeners, this listener is not cached, so registering it before
     * setUpWithConfig has no effect.
     */
    fun registerLoadTaskListener(listener: MALoadTaskListener?) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.registerLoadTaskListener(listener)
        } else if(impl is MALottieViewLegacy) {
            // The legacy view takes a LottieLoadTaskListener, so each callback is relayed to the
            // MALoadTaskListener, and nothing happens when it is null.
            val listenerProxy = object : LottieLoadTaskListener {
                override fun onCompositionLoadFailed(e: Throwable) {
                    listener?.onCompositionLoadFailed(e)
                }

                // The loaded composition is dropped, because the MALoadTaskListener callback takes
                // no argument.
                override fun onCompositionLoaded(composition: ef2?) {
                    listener?.onCompositionLoaded()
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    listener?.onError(errorCode, errorMessage)
                }

                override fun onImageLoadFailed(e: Exception?) {
                    listener?.onImageLoadFailed(e)
                }

                override fun onImageLoadedSuccess() {
                    listener?.onImageLoadedSuccess()
                }
            }
            impl.registerLoadTaskListener(listenerProxy)
        }
    }

    override fun removeAllAnimatorListeners() {
        // Clears the queued listeners as well, so that none are replayed onto a renderer built
        // later.
        this.animatorListeners.clear()
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.removeAllAnimatorListeners()
        } else if(impl is MALottieViewLegacy) {
            impl.removeAllAnimatorListeners()
        }
    }

    fun replaceFont(fontFamily: String, newFontAssetPath: String) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.replaceFont(fontFamily, newFontAssetPath)
        } else if(impl is MALottieViewLegacy) {
            impl.replaceFont(fontFamily, newFontAssetPath)
        }
    }

    fun replaceText(oldText: String, text: String) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.replaceText(oldText, text)
        } else if(impl is MALottieViewLegacy) {
            impl.replaceText(oldText, text)
        }
    }

    fun resumeAnimation() {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.resumeAnimation()
        } else if(impl is MALottieViewLegacy) {
            impl.resumeAnimation()
        }
    }

    override fun setMinAndMaxFrame(minFrame: Int, maxFrame: Int) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.setMinAndMaxFrame(minFrame, maxFrame)
        } else if(impl is MALottieViewLegacy) {
            impl.setMinAndMaxFrame(minFrame, maxFrame)
        }
    }

    override fun setOnAreaClickEventListener(onAreaClickEventListener: MALottieViewLegacy.OnAreaClickEventListener?) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.setOnAreaClickEventListener(onAreaClickEventListener)
        } else if(impl is MALottieViewLegacy) {
            impl.setOnAreaClickEventListener(onAreaClickEventListener)
        }
    }

    fun setProgress(frameProgress: Float) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.setProgress(frameProgress)
        } else if(impl is MALottieViewLegacy) {
            impl.setProgress(frameProgress)
        }
    }

    override fun setRepeatCount(repeatCount: Int) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.setRepeatCount(repeatCount)
        } else if(impl is MALottieViewLegacy) {
            impl.setRepeatCount(repeatCount)
        }
    }

    fun setSpeed(speed: Float) {
        val impl = this.impl
        if (impl is WeexLottieImpl) {
            impl.setSpeed(speed)
        } else if(impl is MALottieViewLegacy) {
            impl.setSpeed(speed)
        }
    }

    override fun setTag(key: Int, tag: Any) {
        super.setTag(key, tag)
    }

    override fun setUpWithConfig(config: LottieConfig?) {
        // A null config leaves the current child and listeners unchanged.
        if(config == null) return

        // Old views are removed before disposal, so the previous renderer leaves the layout even
        // when it is the legacy type, which disposeImpl does not release.
        this.removeAllViews()

        this.disposeImpl()

        // Reports an exposure event with the host context's class name, the bizId and the Weex
        // flag as a string.
        Utils.utExposure("V2MALottieView", mapOf("ctxName" to context?.javaClass?.name, "bizId" to config.bizId, "useWeexLottie" to "${config.useWeexLottie}"))

        this.isWeexLottie = config.useWeexLottie
        // Example: useWeexLottie true with the switch off takes the else branch and builds the
        // legacy view.
        val impl = if(isWeexLottie && OrangeCenter.enableWeexOfMALottieV2()) {
            TLog.logd("MALottie", TAG, "Using WeexLottieImpl")
            val i = WeexLottieImpl(context)
            i.setUpWithConfig(config)
            i
        } else {
            TLog.logd("MALottie", TAG, "Using MALottieView")
            val i = MALottieViewLegacy(context)
            i.setUpWithConfig(config)
            i
        }
        this.impl = impl

        // impl is already set here, so each replayed call goes to the new child instead of back
        // into the cache.
        animatorListeners.forEach {
            this.addAnimatorListener(it)
        }
        // Cleared after the replay, so listeners given to this child are not carried over to a
        // renderer built by a later setUpWithConfig.
        animatorListeners.clear()

        // The child is added last, after it has been configured and its listeners attached.
        this.addView(impl)
    }
    //endregion
}
