/*
 * Reveals a TextView's text one character at a time. animate() wraps every character from
 * startIndex on in an AlphaSpan with alpha 0, and all of these spans share one CurrentIndex. A
 * linear ValueAnimator then advances that index and invalidates the view on each frame. The view
 * is held weakly, and the update listener cancels the animator once the view is gone or the thread
 * has no Looper. When the animation ends, the plain full text replaces the spanned copy; stop()
 * and cancellation do this only when enableSetFullTextWhenStop is true, and each animate() call
 * stops the previous animator first.
 */
package com.taobao.android.megadesign.tgui.generative.effect

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.taobao.android.megadesign.utils.OrangeCenter
import com.taobao.tao.log.TLog
import java.lang.ref.WeakReference

internal class TypewriterEffect(textView: TextView) {
    /**
     * Weak, so the view stays collectable; every access goes through get() and tolerates null.
     */
    private var weakText: WeakReference<TextView>? = null
    internal var fullText: CharSequence? = null
    private var animator: ValueAnimator? = null
    private var linearInterpolator = LinearInterpolator()
    /**
     * Read once at construction, so later changes to the switch don't reach this instance.
     */
    private var enableSetFullTextWhenStop = OrangeCenter.enableSetFullTextWhenStop()

    init {
        weakText = WeakReference(textView)
    }

    fun animate(fullText: CharSequence, startIndex: Int = 0, speedPerChar: Long = 100, repeatCount: Int = 0) {
        this.fullText = fullText
        // ValueAnimator needs a Looper thread; without one, only fullText is recorded and the view
        // is left untouched.
        if (Looper.myLooper() == null) {
            TLog.loge("MegaDesign", "TypewriterEffect animate error looper is null")
            return
        }
        // The previous animator is cancelled first, before the early returns, so its listeners
        // cannot overwrite the text set below.
        stop()
        // startIndex equal to the length passes here but is caught by the next check: for "hello"
        // with startIndex 5, remainingLength is 0 and the full text is shown at once.
        if (startIndex < 0 || startIndex > fullText.length) {
            weakText?.get()?.text = fullText
            TLog.loge("MegaDesign", "animate failed startIndex $startIndex is out of range, fullText:${fullText.length}")
            return
        }
        val remainingLength = fullText.length - startIndex
        if (remainingLength <= 0) {
            weakText?.get()?.text = fullText
            TLog.loge("MegaDesign", "animate failed remainingLength $remainingLength is out of range")
            return
        }
        // One shared mutable index, so a single write in the update listener reaches every span.
        val currentIndex = CurrentIndex(startIndex)
        val spannableStringBuilder = SpannableStringBuilder(fullText)
        // Characters before startIndex get no span and stay fully visible; for "hello" with
        // startIndex 2, only the two 'l's and 'o' are spanned.
        fullText.forEachIndexed { index, _ ->
            if (index >= startIndex) {
                val alphaSpan = AlphaSpan(currentIndex, 0)
                alphaSpan.alpha = 0
                alphaSpan.index = index
                val end = index + 1
                spannableStringBuilder.setSpan(alphaSpan, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        weakText?.get()?.text = spannableStringBuilder
        // Runs up to the last character's index: for "hello", startIndex 2 and speed 100 gives the
        // values 2..4 over a duration of 300 ms.
        animator = ValueAnimator.ofInt(startIndex, fullText.length - 1)
        animator!!.duration = speedPerChar * remainingLength.toLong()
        animator!!.interpolator = linearInterpolator
        // With RESTART, each repeat replays from startIndex; a repeatCount of 0 plays once.
        animator!!.repeatCount = repeatCount
        animator!!.repeatMode = ValueAnimator.RESTART
        animator!!.addUpdateListener {
            // Checked on every frame, because the view or the thread state can change while the
            // animation runs.
            if (Looper.myLooper() == null) {
                it.cancel()
                it.removeAllListeners()
                return@addUpdateListener
            }
            val tv = weakText?.get()
            if (tv == null) {
                it.cancel()
                it.removeAllListeners()
                return@addUpdateListener
            }
            // The cast holds because the animator was built with ofInt.
            currentIndex.current = it.animatedValue as Int
            tv.invalidate()
        }
        animator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Setting the plain text drops all AlphaSpans, so nothing stays hidden after the
                // animation.
                weakText?.get()?.text = fullText
            }

            override fun onAnimationCancel(animation: Animator) {
                if (enableSetFullTextWhenStop) {
                    try {
                        weakText?.get()?.text = fullText
                    } catch (e: Exception) {
                        TLog.loge("MegaDesign", "TypewriterEffect anim cancel error $e")
                    }
                }
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        animator!!.start()
    }

    /**
     * Writes the full text before cancelling, then clears the animator, so repeated calls or calls
     * with no animation only rewrite the text.
     */
    fun stop() {
        try {
            if (enableSetFullTextWhenStop) {
                weakText?.get()?.text = fullText
            }
            animator?.let {
                it.cancel()
                it.removeAllListeners()
                it.removeAllUpdateListeners()
            }
            animator = null
        } catch (e: Exception) {
            TLog.loge("MegaDesign", "TypewriterEffect anim stop error $e")
        }
    }
}
