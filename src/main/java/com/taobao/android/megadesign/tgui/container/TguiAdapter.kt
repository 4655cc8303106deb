/*
 * Drives a RecyclerView from a streaming markdown parser: chunks, full documents and replacements
 * go to the parser, and the RenderableItem list it returns is handed to a
 * SequentialAsyncListDiffer, whose currentList is what the adapter counts and binds. Until
 * initializeComponents has built a ready parser, each content call is recorded in a
 * PendingOperationQueue. On success the queue is replayed in order through operationExecutor; on
 * any failure it is dropped and remoteModuleCallback gets an error. Each view type packs a
 * renderer id and a component layout id from the parser's registry, so onCreateViewHolder can pick
 * the renderer and onBindViewHolder can bind with it.
 */
package com.taobao.android.megadesign.tgui.container

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ability.utils.LoggingUtils
import com.alibaba.mtl.appmonitor.AppMonitor
import com.taobao.android.megadesign.tgui.TguiModuleManager
import com.taobao.android.megadesign.tgui.parser.IStreamingMarkdownParser
import com.taobao.android.megadesign.tgui.parser.StreamingMarkdownParser
import com.taobao.android.megadesign.tgui.render.RenderableItem
import com.taobao.android.megadesign.tgui.render.TguiConfig
import com.taobao.android.megadesign.tgui.render.TguiViewHolder

/**
 * ctx is used to create the parser, to reach the module manager and as the fallback context for
 * placeholder views.
 */
class TguiAdapter(val ctx: Context, var engine: TguiEngine) :
    RecyclerView.Adapter<TguiViewHolder>() {

    /**
     * Receives onError when the module download fails, when the parser throws during
     * initialisation or when it is still not ready afterwards.
     */
    var remoteModuleCallback: TguiEvent? = null

    /**
     * Stays null until the module manager reports ready; every content method checks isReady and
     * queues the call while this is null or not ready.
     */
    private var streamingParser: IStreamingMarkdownParser<TguiConfig>? = null

    /**
     * Its currentList is the adapter's data: getItemCount, getItem and binding all read it, and
     * only initializeList and submitList write it.
     */
    private val customAsyncListDiffer = SequentialAsyncListDiffer<RenderableItem>(this, RenderableItemDiffCallback())
    /**
     * Holds calls made before the parser is ready so they can run later in their original order.
     */
    private val pendingOperationQueue = PendingOperationQueue()

    /**
     * Replays call the public methods again; since replayAll runs only once isReady is true, each
     * one takes its direct branch and is not queued a second time.
     */
    private val operationExecutor = object : PendingOperationQueue.OperationExecutor {
        override fun executeFinishStream() {
            this@TguiAdapter.finishStream()
        }

        override fun executeParseFullData(fullContent: String?) {
            this@TguiAdapter.parseFullData(fullContent)
        }

        override fun executeProcessChunk(chunk: String) {
            this@TguiAdapter.processNewChunk(chunk)
        }

        override fun executeReplace(replacementString: String) {
            this@TguiAdapter.replace(replacementString)
        }

        override fun executeReplaceSubString(
            targetString: String,
            replacementString: String,
            targetPosition: Int?,
            ignoreCase: Boolean,
            replaceAll: Boolean
        ) {
            this@TguiAdapter.replaceSubString(targetString, replacementString, targetPosition, ignoreCase, replaceAll)
        }
    }

    /**
     * Returns an empty string when no parser exists yet.
     */
    val currentBufferContent: String
        /**
         * Get the current buffer content
         */
        get() = streamingParser?.currentBufferContent ?: ""

    /**
     * Clear the current items and the parser content
     */
    fun clear() {
        try {
            // Unlike the other operations, clear is never queued: with no parser only the
            // displayed list is emptied, and any error is logged and swallowed.
            initializeList(emptyList())
            streamingParser?.clear()
        } catch (th: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "clear error: " + th.message)
        }
    }

    /**
     * Process the end of stream, ensuring all content is rendered
     */
    fun finishStream() {
        // The parser's finishStream result is not used; the final list is read back from
        // currentItems and submitted.
        if (streamingParser?.isReady == true) {
            streamingParser?.finishStream()
            streamingParser?.let { submitList(it.currentItems) }
        } else {
            // Queued behind any earlier chunks, so on replay the stream is finished only after
            // those chunks are processed.
            pendingOperationQueue.enqueue(PendingOperationQueue.PendingOperation.FinishStream)
        }
    }

    fun getItem(position: Int): RenderableItem? {
        // Guards only the upper bound; a null result makes getItemViewType return 0 and
        // onBindViewHolder skip the item.
        if (position >= customAsyncListDiffer.currentList.size) {
            LoggingUtils.logE("MegaDesign_Tgui", "getItem position $position out of bounds")
            return null
        }
        return customAsyncListDiffer.currentList[position]
    }

    override fun getItemCount() = customAsyncListDiffer.currentList.size

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return 0

        // With no parser or registry every item gets view type 0.
        streamingParser?.viewTypeRegistry?.let {
            val renderType = it.getRenderId(item.renderType)
            val componentType = it.getOrRegisterViewHolderId(item.componentType)
            // Low 16 bits: component layout id, high bits: render id
            return (componentType and LAYOUT_ID_MASK) or ((renderType and LAYOUT_ID_MASK) shl RENDER_ID_SHIFT)
        }

        return 0
    }

    internal fun initializeComponents(config: TguiConfig) {
        // The work runs inside the module manager's readiness callback, so it may happen after
        // this method returns.
        TguiModuleManager.getInstance(ctx).whenReady {
            if (it.success) {
                try {
                    // The parser is created once and reused; later calls, such as updateConfig,
                    // only initialise it again with the new config.
                    if (streamingParser == null) {
                        streamingParser = StreamingMarkdownParser(ctx)
                    }
                    streamingParser?.initialize(config)
                    if (streamingParser?.isReady == true) {
                        pendingOperationQueue.replayAll(operationExecutor)
                    } else {
                        remoteModuleCallback?.onError(Exception("remote module init failed"))
                        // Dropping the queue stops stale operations from replaying after a later
                        // successful initialisation.
                        pendingOperationQueue.clear()
                        LoggingUtils.logE("MegaDesign_Tgui", "streamingParser is not ready")
                    }
                } catch (th: Throwable) {
                    remoteModuleCallback?.onError(Exception("remote module init failed"))
                    pendingOperationQueue.clear()
                    LoggingUtils.logE("MegaDesign_Tgui", "initializeComponents error $th")
                }
            } else {
                remoteModuleCallback?.onError(Exception("remote module download failed"))
                pendingOperationQueue.clear()
                LoggingUtils.logE("MegaDesign_Tgui", "remote module download failed")
            }
        }
    }

    /**
     * Initialize the adapter with a list of RenderableItems
     */
    fun initializeList(newList: List<RenderableItem>) {
        // Used when the list is reset wholesale (clear and full parses), while streaming updates
        // go through submitList.
        customAsyncListDiffer.initializeList(newList)
    }

    val isInitialized: Boolean
        /**
         * Get the initialization status
         */
        get() = streamingParser?.isReady == true

    /**
     * Parse the full markdown content and replace the current component list
     */
    fun parseFullData(fullContent: String?) {
        if (streamingParser?.isReady == true) {
            // Null or empty content clears the parser and list instead of being parsed.
            if (fullContent.isNullOrEmpty()) {
                try {
                    streamingParser?.clear()
                    initializeList(emptyList())
                } catch (th: Throwable) {
                    LoggingUtils.logE("MegaDesign_Tgui", "parseFullData clear error: " + th.message)
                }
                return
            }

            try {
                // A parse error is logged and reported as a parseFullDataError alarm, and the
                // displayed list stays as it was.
                val parseFullData = streamingParser?.parseFullData(fullContent)
                initializeList(parseFullData!!)
            } catch (th: Throwable) {
                LoggingUtils.logE("MegaDesign_Tgui", "parseFullData error: " + th.message)
                AppMonitor.Alarm.commitFail(
                    "MegaDesign", "parseFullDataError",
                    th.toString(),
                    Log.getStackTraceString(th)
                )
            }
        } else {
            pendingOperationQueue.enqueue(PendingOperationQueue.PendingOperation.ParseFullData(fullContent))
        }
    }

    /**
     * Add a new chunk of markdown content and get the updated component list
     */
    fun processNewChunk(chunk: String) {
        if (streamingParser?.isReady == true) {
            // A null result from the parser leaves the displayed list unchanged.
            streamingParser?.processNewChunk(chunk)?.let {
                submitList(it)
            }
        } else {
            pendingOperationQueue.enqueue(PendingOperationQueue.PendingOperation.ProcessChunk(chunk))
        }
    }

    /**
     * Replace the entire content with a new markdown string and get the updated component list
     */
    fun replace(replacementString: String): Boolean {
        // Returns true when applied immediately, even if the parser yields no list, and false when
        // the call was queued.
        if (streamingParser?.isReady == true) {
            streamingParser?.replace(replacementString)?.let {
                submitList(it)
            }
            return true
        }
        pendingOperationQueue.enqueue(PendingOperationQueue.PendingOperation.Replace(replacementString))
        return false
    }

    /**
     * Replace a substring in the existing content and get the updated component list
     */
    fun replaceSubString(
        targetString: String,
        replacementString: String,
        targetPosition: Int? = null,
        ignoreCase: Boolean = true,
        replaceAll: Boolean = true
    ): Boolean {
        if (streamingParser?.isReady == true) {
            // The result is the parser's answer; the list is resubmitted only when it reports a
            // change, so false means no change or a queued call.
            val replaceSubString = streamingParser?.replaceSubString(
                targetString, replacementString, targetPosition,
                ignoreCase, replaceAll
            ) == true
            if (replaceSubString) {
                streamingParser?.let { submitList(it.currentItems) }
            }

            return replaceSubString
        } else {
            pendingOperationQueue.enqueue(
                PendingOperationQueue.PendingOperation.ReplaceSubString(
                    targetString,
                    replacementString,
                    targetPosition,
                    ignoreCase,
                    replaceAll
                )
            )
            return false
        }
    }

    fun submitList(newList: List<RenderableItem>) {
        // All streaming paths converge here to update the displayed list through the differ.
        customAsyncListDiffer.submitList(newList)
    }

    /**
     * Update the configuration with new settings
     */
    fun updateConfig(config: TguiConfig) {
        // Builds the parser if needed and initialises it with the new config; ready parsers also
        // replay anything queued meanwhile.
        initializeComponents(config)
    }

    override fun onBindViewHolder(holder: TguiViewHolder, position: Int) {
        try {
            // Errors are caught and reported as onTguiBindViewHolderError, so one failing item
            // does not abort binding; without a registry nothing is bound.
            val item = getItem(position) ?: return

            val viewTypeRegistry = streamingParser?.viewTypeRegistry
            if (viewTypeRegistry != null) {
                val renderer = holder.renderer
                renderer?.bind(holder, item, viewTypeRegistry.getOrRegisterViewHolderId(item.componentType))
            }
        } catch (th: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "onBindViewHolder error " + Log.getStackTraceString(th))
            AppMonitor.Alarm.commitFail(
                "MegaDesign", "onTguiBindViewHolderError",
                th.toString(),
                Log.getStackTraceString(th)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TguiViewHolder {
        // Reverses getItemViewType's packing: 131077 ushr 16 gives render id 2, and 131077 and
        // 0xFFFF gives component id 5.
        val renderType = viewType ushr RENDER_ID_SHIFT
        val componentType = viewType and LAYOUT_ID_MASK
        val viewTypeRegistry = streamingParser?.viewTypeRegistry
        val renderer = viewTypeRegistry?.getRenderer(renderType)

        if (renderer == null) {
            LoggingUtils.logE("MegaDesign_Tgui", "no renderer for $renderType")
        }
        var context = parent.context
        if (context is Activity) {
            // A destroyed Activity is swapped for its application context before it is used to
            // build a placeholder View.
            if (context.isDestroyed) {
                context = context.applicationContext
            }
        }
        val viewHolder = try {
            // With no renderer, or if creation throws, an empty placeholder holder is returned so
            // the list still lays out.
            renderer?.createViewHolder(parent, componentType) ?: object : TguiViewHolder(View(context)) {}
        } catch (th: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "onCreateViewHolder error " + Log.getStackTraceString(th))
            AppMonitor.Alarm.commitFail(
                "MegaDesign", "onTguiCreateViewHolderError",
                th.toString(),
                Log.getStackTraceString(th)
            )
            object : TguiViewHolder(View(context)) {}
        }
        // The renderer, possibly null, is stored so binding and recycling go to the same renderer
        // that created the holder.
        viewHolder.renderer = renderer
        return viewHolder
    }

    override fun onViewRecycled(holder: TguiViewHolder) {
        super.onViewRecycled(holder)
        // Lets the renderer release per-holder state after the default recycling work.
        holder.renderer?.onViewRecycled(holder)
    }

    companion object {
        private const val RENDER_ID_SHIFT = 16
        private const val LAYOUT_ID_MASK = 0x0FFFF
    }
}
