/*
 * A TextView that shows text through TypewriterEffect. setFullText() packs its arguments into
 * AnimationData and applies them at once if the view is attached; otherwise it keeps only the
 * latest request until onAttachedToWindow(). Each run passes the text through the current
 * RenderEngine, then either animates the result or stops any animation and sets it directly.
 * Detaching stops the effect and reports the text-size to line-height ratio to AppMonitor once per
 * instance.
 */
package com.taobao.android.megadesign.tgui.generative.text

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.alibaba.mtl.appmonitor.AppMonitor
import com.taobao.android.megadesign.tgui.generative.effect.TypewriterEffect
import com.taobao.android.megadesign.tgui.generative.engine.PlainTextRenderEngine
import com.taobao.android.megadesign.tgui.generative.engine.RenderEngine
import com.taobao.tao.log.TLog

/**
 * 带打字机效果的TextView
 */
class MegaTypewriter : TextView {
    /**
     * Built with this during construction; the effect keeps only a weak reference to the view.
     */
    private val typewriterEffect: TypewriterEffect = TypewriterEffect(this)
    private var renderEngine: RenderEngine = PlainTextRenderEngine()
    /**
     * Holds only one request: a second setFullText before attachment replaces the first.
     */
    private var pendingAnimationData: AnimationData? = null
    private var isMonitored = false

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    private fun executeSetText(data: AnimationData) {
        // The render result may be null; the animated branch turns it into empty text, which
        // animate() sets directly because nothing remains to reveal.
        val fullText = renderEngine.render(data.fullText)
        // Assigned before either branch so that stop() in the else branch writes the new text
        // rather than the old one.
        typewriterEffect.fullText = fullText
        try {
            if (data.useAnimation) {
                typewriterEffect.animate(fullText ?: "", data.startIndex, data.speedPerChar, data.repeatCount)
            } else {
                // Stopping first removes the old animator's listeners, so its end callback cannot
                // overwrite this text later.
                typewriterEffect.stop()
                setText(fullText)
            }
        } catch (e: Exception) {
            TLog.loge("MegaDesign", "setFullText error $e , fullText:${data.fullText}")
        }
    }

    private fun monitorLineHeight() {
        try {
            if (!isMonitored) {
                // Float division: textSize 42 with lineHeight 56 gives a rate of 0.75.
                val rate = textSize / lineHeight
                val msg =
                    "{\"lineH\":\"${lineHeight}\",\"textSize\":\"${textSize}\",\"rate\":\"${rate}\"}"
                val module = "TypeWriterLineHeight"
                AppMonitor.Alarm.commitSuccess("MegaDesign", module, msg)
                // Set only after a successful commit, so if an exception occurs the report is
                // retried on the next detach.
                isMonitored = true
            }
        } catch (e: Exception) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Data queued while detached is rendered now, with whichever engine is current at attach
        // time.
        pendingAnimationData?.let {
            executeSetText(it)
            pendingAnimationData = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending data is not cleared here, so a request made while detached still runs on the
        // next attach.
        typewriterEffect.stop()
        monitorLineHeight()
    }

    /**
     * 设置完整的文案，打字机组件会自动做打字效果展示
     * @param fullText 需要展示的完整文案
     * @param startIndex 开始展示的位置，默认是0
     * @param speedPerChar 每一个字的速率，默认是100ms
     * @param repeatCount 是否需要重复播放打字机，默认是0
     */
    fun setFullText(
        fullText: CharSequence,
        useAnimation: Boolean,
        startIndex: Int = 0,
        speedPerChar: Long = 100,
        repeatCount: Int = 0
    ) {
        val animationData = AnimationData(
            fullText = fullText,
            useAnimation = useAnimation,
            startIndex = startIndex,
            speedPerChar = speedPerChar,
            repeatCount = repeatCount
        )
        if (isAttachedToWindow) {
            executeSetText(animationData)
        } else {
            pendingAnimationData = animationData
        }
    }

    /**
     * 设置打字机渲染引擎，可以自定义打字机的文案展示模式
     */
    fun setRenderEngine(engine: RenderEngine) {
        // Applies only to renders that happen later; text already shown is not re-rendered.
        this.renderEngine = engine
    }

    private data class AnimationData(
        val fullText: CharSequence,
        val useAnimation: Boolean,
        val startIndex: Int,
        val speedPerChar: Long,
        val repeatCount: Int
    )
}
