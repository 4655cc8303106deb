/*
 * A vertical RecyclerView that serves ITguiContainer calls by delegating to a TguiAdapter built in
 * initializeEngine. Before that call the adapter is null, so content calls do nothing and replace
 * returns false. Loading and chunk calls first check that the markdown module is ready, and
 * otherwise report an error to the callback from setEventCallBack instead of forwarding.
 * Auto-scrolling attaches a SmartScroller to the adapter, turned on by the config or by
 * autoScroll().
 */
package com.taobao.android.megadesign.tgui.container

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taobao.android.megadesign.tgui.TguiModuleManager
import com.taobao.android.megadesign.tgui.render.TguiConfig

open class TguiContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ITguiContainer {

    private var tguiAdapter: TguiAdapter? = null
    private var isAutoScroll = false
    private var loadingCallbacks: TguiEvent? = null

    init {
        setNestedScrollingEnabled(true)
        setAnimation(null)

        // Item changes are applied without animation; the layout manager defaults to a vertical
        // list.
        itemAnimator = null
        layoutManager = LinearLayoutManager(context)
    }

    private fun enableAutoScroll() {
        // Each call builds a new scroller; with no adapter yet nothing is attached.
        val smartScroller = SmartScroller(this)
        tguiAdapter?.let { smartScroller.attachTo(it) }
    }


    fun autoScroll() {
        // The flag stops repeat attachment and lets initializeEngine attach later if this runs
        // first.
        if (isAutoScroll) return
        isAutoScroll = true
        enableAutoScroll()
    }

    /**
     * 完成流式输出
     */
    override fun finishStream() {
        tguiAdapter?.finishStream()
    }

    override fun initializeEngine(engine: TguiEngine) {
        // Each call replaces the previous adapter, discarding its items and queued operations.
        tguiAdapter = TguiAdapter(context, engine)
        adapter = tguiAdapter

        // The scroller is attached if config.autoScroll is set or autoScroll() was already called.
        if (engine.config.autoScroll || isAutoScroll) {
            isAutoScroll = true
            enableAutoScroll()
        }
    }

    /**
     * 加载全量数据
     * 用于非流式输出场景
     */
    override fun loadFullData(fullContent: String?) {
        // Content is not queued here: while the module is not ready the call fails through
        // loadingCallbacks.
        if (TguiModuleManager.getInstance(context).isModuleReady) {
            tguiAdapter?.parseFullData(fullContent)
        } else {
            loadingCallbacks?.onError(RuntimeException("markdown bundle not installed"))
        }
    }

    /**
     * 流式输出 chunk
     */
    override fun processNewChunk(chunk: String?) {
        if (chunk == null) return

        if (TguiModuleManager.getInstance(context).isModuleReady) {
            tguiAdapter?.processNewChunk(chunk)
        } else {
            loadingCallbacks?.onError(RuntimeException("markdown bundle not installed"))
        }
    }

    override fun reset() {
        tguiAdapter?.clear()
    }

    /**
     * Returns false when no engine has been set.
     */
    override fun replace(replacementString: String): Boolean =
        tguiAdapter?.replace(replacementString) ?: false

    override fun replaceSubString(
        targetString: String,
        replacementString: String,
        targetPosition: Int?,
        ignoreCase: Boolean,
        replaceAll: Boolean
    ): Boolean {
        return false
    }

    fun setEventCallBack(callback: TguiEvent) {
        this.loadingCallbacks = callback
    }

    companion object {
        /**
         * 创建 TguiContainer 实例
         */
        fun create(context: Context, config: TguiConfig = TguiConfig.default()): TguiContainer {
            // The container is returned with its engine and adapter already set.
            val engine = TguiEngine.create(context, config)
            val container = TguiContainer(context)
            container.initializeEngine(engine)
            return container
        }
    }
}
