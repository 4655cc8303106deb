/*
 * Renders Markdown into this text view through a MarkdownRenderEngine, but only once the TGUI
 * module reports ready. Assigning a non-null markdownText renders at once if the module is ready.
 * Otherwise it fires onLoadingStart and defers the render to a whenReady callback, which reports
 * either completion or failure. Each render reads markdownTheme and markdownText at that moment,
 * so the theme must be set before the text to take effect. Any throwable from rendering is logged,
 * reported to AppMonitor and passed to onError.
 */
package com.taobao.android.megadesign.tgui.markdown

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.mtl.appmonitor.AppMonitor
import com.taobao.android.megadesign.tgui.TguiModuleManager
import com.taobao.android.megadesign.tgui.generative.engine.MarkdownRenderEngine
import com.taobao.android.megadesign.tgui.theme.MarkdownTheme
import com.taobao.tao.log.TLog

/**
 * Markdown 渲染视图
 *
 * XML 使用：
 * ```xml
 * <com.taobao.android.megadesign.tgui.markdown.MegaMarkdown
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content" />
 * ```
 */
class MegaMarkdown : AppCompatTextView {
    private val TAG = "MegaMarkdown"
    var markdownCallbacks: MarkdownCallbacks? = null

    /**
     * Markdown 文本内容
     *
     * 设置非空文本时自动渲染；TGUI 模块未就绪时等待其就绪后再渲染
     */
    var markdownText: String? = null
        set(value) {
            field = value
            // A null assignment still stores null, but the text already shown stays on screen and
            // nothing is rendered.
            if (value == null) {
                return
            }
            if (TguiModuleManager.getInstance(context).isModuleReady) {
                renderMarkdown()
            } else {
                markdownCallbacks?.onLoadingStart()
                // Each assignment made before readiness registers its own callback. Because
                // renderMarkdown reads the field when the callback runs, each callback renders the
                // latest value, not the one assigned here.
                TguiModuleManager.getInstance(context).whenReady {result ->
                    if (result.success) {
                        renderMarkdown()
                        // This fires after renderMarkdown returns, even if that render caught an
                        // error and already called onError.
                        markdownCallbacks?.onLoadingComplete()
                    } else {
                        markdownCallbacks?.onError(Exception("TGUI module loading failed."))
                    }
                }
            }
        }

    /**
     * Markdown 主题
     */
    var markdownTheme: MarkdownTheme? = null

    /**
     * Each constructor builds the engine before calling init, so the property is always set once
     * construction finishes.
     */
    var renderEngine: MarkdownRenderEngine
    private val featureRocketMD = "rocket_mega_design";

    constructor(context: Context) : super(context) {
        renderEngine = MarkdownRenderEngine(this.context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        renderEngine = MarkdownRenderEngine(this.context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        renderEngine = MarkdownRenderEngine(this.context)
        init()
    }

    private fun init() {
        isNestedScrollingEnabled = true
        AppMonitor.Counter.commit("MegaDesign", "MegaMarkdownInit", 1.0)
    }

    private fun renderMarkdown() {
        try {
            // Clears the output of any earlier render before the engine writes into this view
            // again.
            text = ""
            renderEngine.setTheme(markdownTheme)
            renderEngine.renderMarkdown(markdownText, this)
        } catch (t: Throwable) {
            TLog.loge(TAG, "renderMarkdown error " + t + " , markdownText:" + markdownText)
            AppMonitor.Alarm.commitFail("MegaDesign", "renderMarkdownError", t.toString(), t.stackTraceToString())
            markdownCallbacks?.onError(t)
        }
    }
}
