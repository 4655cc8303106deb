/*
 * Turns a growing Markdown text into a list of renderable items, keeping the last few top-level
 * blocks open while older ones are frozen. Each streamed chunk is appended to buffer, and only the
 * text after lastCommittedTextPosition is parsed again. Blocks before the trailing window move
 * into committedItems and the pointer advances past them. The window's blocks are rebuilt into
 * pendingItems on each call, possibly after MarkdownPredictive completes unclosed syntax. Items
 * carry text ranges in buffer coordinates, which findItemAtPosition searches and replaceSubString
 * shifts or reparses after editing the buffer; getCurrentItems serves a cached merged list until a
 * mutation clears it.
 */
package com.taobao.android.megadesign.tgui.parser

import android.content.Context

import com.alibaba.ability.utils.LoggingUtils
import com.alibaba.fastjson.JSON
import com.taobao.android.megadesign.tgui.MarkwonReducer
import com.taobao.android.megadesign.tgui.TguiUtils
import com.taobao.android.megadesign.tgui.container.ViewItemType
import com.taobao.android.megadesign.tgui.container.ViewTypeRegistry
import com.taobao.android.megadesign.tgui.parser.predictive.MarkdownPredictive
import com.taobao.android.megadesign.tgui.render.IMarkdownParser
import com.taobao.android.megadesign.tgui.render.MarkDownItem
import com.taobao.android.megadesign.tgui.render.RenderableItem
import com.taobao.android.megadesign.tgui.render.TguiConfig
import com.taobao.android.megadesign.utils.OrangeCenter
import com.taobao.android.rocketmegadesign.commommark.node.BlockQuote
import com.taobao.android.rocketmegadesign.commommark.node.BulletList
import com.taobao.android.rocketmegadesign.commommark.node.FencedCodeBlock
import com.taobao.android.rocketmegadesign.commommark.node.Heading
import com.taobao.android.rocketmegadesign.commommark.node.HtmlBlock
import com.taobao.android.rocketmegadesign.commommark.node.Node
import com.taobao.android.rocketmegadesign.commommark.node.OrderedList
import com.taobao.android.rocketmegadesign.commommark.node.Paragraph
import com.taobao.android.rocketmegadesign.commommark.node.ThematicBreak
import com.taobao.android.rocketmegadesign.commommark.tables.TableBlock

import java.util.ArrayList
import java.util.HashMap
import java.util.IdentityHashMap

import kotlin.math.max
import kotlin.math.min

/**
 * 流式Markdown解析器
 * 专门处理流式Markdown解析，支持预测性解析、双列表管理、缓存等功能
 *
 * 该类负责Markdown的流式解析，支持实时更新和渐进式渲染，
 * 能够处理不完整的Markdown内容
 *
 * @param context Android上下文对象，用于解析器初始化
 * @param bufferCapacity 文本缓冲区初始容量，默认为1024字符
 */
class StreamingMarkdownParser(
    private val context: Context,
    bufferCapacity: Int = DEFAULT_BUFFER_CAPACITY
) : IStreamingMarkdownParser<TguiConfig> {

    companion object {
        // 默认文本缓冲区容量
        private const val DEFAULT_BUFFER_CAPACITY = 1024
        val DEFAULT_WINDOW_SIZE = 2

        // 节点类名缓存，避免重复获取类名
        private val classNameCache = HashMap<Class<*>, String>()
    }

    // Markdown解析器，负责解析Markdown文本
    private var parser: IMarkdownParser? = null

    // 视图类型注册表，管理不同Markdown元素对应的渲染器
    private var registry: ViewTypeRegistry? = null

    // 文本累积缓冲区，存储已接收的全部文本
    private val buffer = StringBuilder(bufferCapacity)

    // 已提交Item列表，存储稳定的、不再变化的Item
    private val committedItems = mutableListOf<MarkDownItem>()

    // 临时Item列表，存储正在处理中的、不稳定的Item
    private var pendingItems: MutableList<MarkDownItem> = mutableListOf()

    // 已处理文本的位置指针，指示buffer中已完成处理的部分
    private var lastCommittedTextPosition = 0

    // 预测性解析器，用于处理流式文本中的未闭合语法
    private val markdownPredictive = MarkdownPredictive()

    // 缓存的Item列表，用于返回合并的Item
    private var cachedItemList: List<RenderableItem>? = null

    // 临时分配优化：预分配的IntArray，复用避免频繁分配
    private val tempRange = IntArray(2)

    // 临时分配优化：预分配的集合，避免频繁创建
    private val tempMatchPositions = mutableListOf<Pair<Int, Int>>()
    /**
     * Scratch collections reused by replaceSubString and its helpers; they are cleared before use,
     * and helpers return copies rather than these instances.
     */
    private val tempAffectedItems = mutableSetOf<MarkDownItem>()
    private val tempAllItems = mutableListOf<MarkDownItem>()
    /**
     * Keyed by identity, so each item instance maps to its own position in tempAllItems even if
     * two items compare equal.
     */
    private val tempItemIndexMap = IdentityHashMap<MarkDownItem, Int>()

    // 末尾保持为待定状态的节点数量
    private var markdownWindowSize: Int = OrangeCenter.getMarkdownWindowSize()
    
    // 预创建的空OffsetTable实例
    private val emptyOffsetTable = OffsetTable(intArrayOf(), intArrayOf())

    /**
     * 处理新的文本块
     * 将新文本块添加到缓冲区并处理
     *
     * @param chunk 新接收的文本块
     * @return 处理后的Item列表，包含稳定的已提交Item和未稳定的待定Item
     */
    override fun processNewChunk(chunk: String): List<RenderableItem>? {
        // An empty chunk is not appended and yields null rather than the current item list, so
        // callers must handle both results.
        if (chunk.isEmpty()) return null

        // 将新文本块添加到缓冲区
        this.buffer.append(chunk)

        // Parses the whole uncommitted tail; the chunk itself goes to the predictive completion
        // step, and the configured window size keeps that many trailing blocks pending.
        val ret = processContent(chunk, markdownWindowSize)
        return ret
    }

    /**
     * 完成流式处理
     * 使用finalize预测来处理缓冲区中剩余的所有内容
     */
    override fun finishStream() {
        // A window of zero commits every parsed block of the remaining text, so no pending items
        // remain; an empty chunk is given to the predictive step.
        processContent("", 0)

        // 更新已处理文本位置指针到缓冲区末尾
        lastCommittedTextPosition = buffer.length
        // With the pointer at the buffer end, later processContent calls find no new text,
        // including any trailing text past the last committed span.
        invalidateCache()
    }

    /**
     * 根据文本范围查找对应的Item
     * 利用预计算的文本范围信息提高查找效率
     *
     * @param textPosition 文本位置
     * @return 找到的Item对象，未找到时为null
     */
    override fun findItemAtPosition(textPosition: Int): MarkDownItem? {
        // 优先查找已提交的Item
        committedItems.forEach { item ->
            if (item.getTextRangeInto(tempRange)) {
                // Ranges are half-open: an item spanning 10 to 20 matches positions 10 through 19.
                // Committed items are checked before pending ones and the first hit is returned.
                if (textPosition < tempRange[1] && tempRange[0] <= textPosition) {
                    return item
                }
            }
        }

        // 查找待定的Item
        pendingItems.forEach { item ->
            if (item.getTextRangeInto(tempRange)) {
                if (textPosition < tempRange[1] && tempRange[0] <= textPosition) {
                    return item
                }
            }
        }

        // Positions outside every range, and items that have no range, give null.
        return null
    }

    /**
     * 全量数据初始化
     * 从完整的文本数据中创建所有Item
     *
     * @param text 完整的文本内容
     * @return 解析后的Item列表，所有Item都被视为稳定的
     */
    override fun parseFullData(text: String?): List<RenderableItem> {
        // State is cleared before the readiness check, so a null, empty or not-ready call still
        // drops all previous items and text.
        clear()
        if (text == null || text.isEmpty() || !isReady()) return emptyList()

        this.buffer.append(text)

        parser?.let {
            val astNode = it.parse(text)
            if (astNode != null) {
                // Each direct child of the root becomes one item, and all are committed because
                // the text is treated as complete.
                val nodes = MarkwonReducer.directChildren().reduce(astNode)
                val items = nodes.map { node -> createItem(node) }
                this.committedItems.addAll(items)
                invalidateCache()
                // clear reset the pointer to 0, so createItem used offset 0 above and item ranges
                // equal positions in text.
                this.lastCommittedTextPosition = buffer.length
                return getCurrentItems()
            }
        }
        return emptyList()
    }

    /**
     * 清空所有状态
     * 清空Item列表、缓冲区和文本位置指针
     */
    override fun clear() {
        pendingItems.clear()
        committedItems.clear()
        lastCommittedTextPosition = 0
        buffer.clear()
        markdownPredictive.reset()
        invalidateCache()
    }

    /**
     * 获取当前渲染的Item列表
     * 合并已提交Item和待定Item，提供完整的渲染列表
     *
     * @return 合并后的Item列表
     */
    override fun getCurrentItems(): List<RenderableItem> {
        // 优化：缓存合并结果，避免重复合并
        cachedItemList?.let { return it }

        // Committed items come first, then pending ones, matching their order in the buffer.
        val result = ArrayList<RenderableItem>(committedItems.size + pendingItems.size)
        result.addAll(committedItems)
        result.addAll(pendingItems)
        cachedItemList = result
        return result
    }

    /**
     * 获取当前缓冲区中的完整文本
     */
    override fun getCurrentBufferContent(): String {
        return buffer.toString()
    }

    /**
     * 获取视图类型注册表，未初始化时为null
     */
    override fun getViewTypeRegistry(): ViewTypeRegistry? {
        return registry
    }

    /**
     * 解析器和注册表都已创建时才可用
     */
    override fun isReady(): Boolean {
        return parser != null && registry != null
    }

    /**
     * 初始化解析器
     * 创建并配置Markdown解析器和视图类型注册表
     *
     * @param config 配置对象，包含初始化所需的参数
     */
    override fun initialize(config: TguiConfig) {
        // Exceptions from building the parser or registry are logged, not thrown. registry is
        // assigned only after all renderers are registered, so a failure here leaves it unassigned
        // by this call.
        try {
            parser = TguiParser(context, config)

            // 创建并配置视图类型注册表
            val registry = ViewTypeRegistry(context, parser!!)
            config.renderers.forEach { (viewType, render) ->
                registry.registerRender(viewType, render)
            }
            this.registry = registry
        } catch (e: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "StreamingMarkdownParser initialize error $e")
        }
    }

    private fun invalidateCache() {
        cachedItemList = null
    }

    /**
     * Creates an item for the given node, resolving its render type and component type
     */
    fun createItem(node: Node, offset: Int = lastCommittedTextPosition): MarkDownItem {
        // Component names are cached per node class in a companion map shared by every instance of
        // this parser.
        val componentType = classNameCache.getOrPut(node.javaClass) {
            node.javaClass.name
        }

        // The payload starts as the node itself; only a dx or nano code block can replace it with
        // parsed JSON.
        val item = MarkDownItem(componentType)
        // 获取渲染类型信息
        var varrendererType = ViewItemType.getItemRenderType(node)
        item.setNode(node)
        item.setPayload(node)
        // Node spans are relative to the string given to the parser, so offset, the buffer
        // position where that string began, maps them into buffer coordinates.
        setItemTextRange(item, node, offset)

        // Node types not listed below get no setRenderType call here.
        when (node) {
            is FencedCodeBlock -> {
                val info = node.info?.trim()

                // A fenced block without an info string gets neither setRenderType nor
                // setComponentType here, so it keeps the class name given to the constructor.
                if (info != null) {
                    //e.g. dx：info 本身已注册渲染器时直接使用
                    var direactType = if (registry?.hasRender(info) == true) info else varrendererType
                    // For info such as dx:card, the part after the colon becomes the component
                    // type and the part before it may become the render type; with a dx renderer
                    // registered, the item renders as dx with component type card and, if the body
                    // looks complete, a JSON payload.
                    var currentComponentType = node.javaClass.name
                    val index = info.indexOf(':')
                    if (index != -1) {
                        val virtualComponentType = info.substring(0, index)
                        // A trailing colon with nothing after it, as in dx:, skips this branch, so
                        // only the whole-info lookup above decides the render type.
                        if (index < info.length - 1) {
                            val subType = info.substring(index + 1)
                            currentComponentType = subType
                            //虚拟节点，扩展处理
                            val hasRender = registry?.hasRender(virtualComponentType)
                            if (hasRender == true) {
                                varrendererType = virtualComponentType
                            }
                            //扩展：dx / nano 直接解析 JSON payload
                            if (varrendererType == "dx" || varrendererType == "nano") {
                                parseJsonPayload(node, item)
                            }
                            // Once a subtype exists, this type overrides the whole-info match
                            // chosen earlier; if the prefix had no renderer, it is still the
                            // ViewItemType result.
                            direactType = varrendererType
                        }
                    }

                    item.setRenderType(direactType)
                    item.setComponentType(currentComponentType)
                }
            }

            is Paragraph,
            is OrderedList,
            is BulletList,
            is Heading,
            is HtmlBlock,
            is ThematicBreak,
            is BlockQuote,
            is TableBlock -> {
                // These block types keep the render type resolved from ViewItemType.
                item.setRenderType(varrendererType)
            }
        }
        return item
    }

    /**
     * 解析代码块中的JSON内容作为payload，内容不完整时跳过
     */
    private fun parseJsonPayload(block: FencedCodeBlock, item: MarkDownItem) {
        val literal = block.literal
        // Bodies that do not yet look complete are skipped, so the payload stays the node; a parse
        // failure is logged and also keeps the node as payload.
        if (literal != null) {
            val fullText = literal.trim()
            if (TguiUtils.isPotentiallyComplete(fullText)) {
                try {
                    item.setPayload(JSON.parseObject(fullText))
                } catch (e: Exception) {
                    LoggingUtils.logE("MegaDesign_Tgui", "parseFullText error $e, fullText:$fullText")
                }
            }
        }
    }

    /**
     * 将原始解析出的节点（from until to）作为待定Item加入
     */
    private fun addOriginalPendingNodes(nodes: List<Node>, from: Int, to: Int) {
        // Spans of these nodes are relative to newContent, so createItem's default offset, the
        // committed pointer, maps them into the buffer.
        for (i in from until to) {
            val item = createItem(nodes[i])
            item.isPending = true
            pendingItems.add(item)
        }
    }

    /**
     * Each call reparses the whole uncommitted tail, not just the new chunk, so a block still
     * inside the window can change shape as more text arrives.
     */
    private fun processContent(
        chunk: String = "",
        markdownWindowSize: Int = this.markdownWindowSize
    ): List<RenderableItem> {
        // 检查是否有新内容需要解析
        if (lastCommittedTextPosition >= buffer.length) {
            return getCurrentItems()
        }
        val newContent = buffer.substring(lastCommittedTextPosition)
        if (newContent.isEmpty()) {
            return getCurrentItems()
        }
        // 解析新内容
        parser?.let {
            val astNode = it.parse(newContent)
            if (astNode != null) {
                // Example with window 2: five top-level nodes give three items appended to
                // committedItems and two pending; with two or fewer nodes nothing is committed.
                val nodes = MarkwonReducer.directChildren().reduce(astNode)
                val totalNodes = nodes.size
                val committedCount = if (totalNodes > markdownWindowSize)
                    totalNodes - markdownWindowSize else 0
                val pendingChunk = nodes.subList(committedCount, totalNodes)

                // Committed nodes
                nodes.subList(0, committedCount).forEach { node ->
                    val item = createItem(node)
                    item.isPending = false
                    committedItems.add(item)
                }

                // 计算 committed items 的结束位置；lastCommittedTextPosition 在 pending items 处理完后再更新
                var processedCommittedPosition = 0
                // Takes the largest end of the last source span among committed nodes, measured in
                // newContent; ends 12, 30 and 45 give 45, the length of text now frozen.
                nodes.subList(0, committedCount).forEach { node ->
                    val span = node.sourceSpans.lastOrNull()
                    if (span != null) {
                        val endPosition = span.inputIndex + span.length
                        if (endPosition > processedCommittedPosition) {
                            processedCommittedPosition = endPosition
                        }
                    }
                }

                // Pending items
                pendingItems.clear()
                // pendingItems is rebuilt from scratch on each call, while committedItems only
                // grows here.
                if (pendingChunk.isNotEmpty()) {
                    // Committed chunk 后更新 pending chunk 使用的文本
                    val updatedPendingChunk = if (processedCommittedPosition > 0) {
                        // The predictive step sees only the text after the committed blocks, so
                        // completions apply to the open tail alone.
                        newContent.substring(processedCommittedPosition)
                    } else {
                        newContent
                    }

                    val processed = markdownPredictive.process(chunk, updatedPendingChunk)
                    // A different String instance means the predictor changed the text, so the
                    // completed string is parsed again; the same instance reuses the nodes already
                    // parsed.
                    if (processed !== updatedPendingChunk) {
                        // The completed text begins after the committed part, so the pointer plus
                        // the committed length is passed to createItem to line these spans up
                        // with the buffer.
                        val updatedAstNode = parser?.parse(processed)
                        if (updatedAstNode != null) {
                            MarkwonReducer.directChildren().reduce(updatedAstNode).forEach { node ->
                                val item = createItem(node, lastCommittedTextPosition + processedCommittedPosition)
                                item.isPending = true
                                pendingItems.add(item)
                            }
                        } else {
                            // If the completed text yields no root node, the original pending
                            // nodes are used instead.
                            addOriginalPendingNodes(nodes, committedCount, totalNodes)
                        }
                    } else {
                        // pending items 的 textRange 已经在 createItem 时设置了全局位置，无需再更新
                        addOriginalPendingNodes(nodes, committedCount, totalNodes)
                    }
                }
                // The pointer moves only after pending items were built, because both createItem
                // paths above depend on its old value.
                if (processedCommittedPosition > 0) {
                    // 更新 committed 文本的处理位置
                    lastCommittedTextPosition += processedCommittedPosition
                }
                invalidateCache()
                return getCurrentItems()
            }
        }
        return getCurrentItems()
    }

    /**
     * Replaces the whole buffer content and reparses it
     */
    override fun replace(replacementString: String): List<RenderableItem> {
        // Clear existing state
        buffer.clear()
        lastCommittedTextPosition = 0
        committedItems.clear()
        pendingItems.clear()
        invalidateCache()

        // Set new content
        buffer.append(replacementString)

        // Runs with default arguments: an empty chunk for the predictor and the configured window
        // size.
        return processContent()
    }

    /**
     * The range runs from the smallest start to the largest end over all source spans, shifted by
     * offset; offset 100 with spans at index 0 length 5 and index 6 length 4 gives 100 to 110. A
     * node without spans gets no range.
     */
    private fun setItemTextRange(item: MarkDownItem, node: Node, offset: Int = lastCommittedTextPosition) {
        try {
            val spans = node.sourceSpans
            if (spans.isEmpty()) return

            var minStart = Int.MAX_VALUE
            var maxEnd = Int.MIN_VALUE

            spans.forEach { span ->
                val start = offset + span.inputIndex
                val end = start + span.length

                if (start < minStart) {
                    minStart = start
                }
                if (end > maxEnd) {
                    maxEnd = end
                }
            }

            if (minStart != Int.MAX_VALUE && maxEnd != Int.MIN_VALUE) {
                item.setTextRange(minStart, maxEnd)
            }
        } catch (e: Exception) {
            LoggingUtils.logE("MegaDesign_Tgui", "Failed to set text range for node: ${e.message}")
        }
    }

    /**
     * Optimized markdown replacement using incremental updates (batch item processing)
     */
    override fun replaceSubString(
        targetString: String,
        replacementString: String,
        maxMatchCount: Int?,
        firstWorld: Boolean,
        caseSensitive: Boolean
    ): Boolean {
        // An empty target is rejected before any state changes.
        if (targetString.isEmpty()) return false

        invalidateCache()

        val bufferString = buffer.toString()
        // For case-insensitive search both sides are lowercased, and positions found in the
        // lowercased copy are then applied to the original buffer.
        val searchText = if (caseSensitive) bufferString else bufferString.lowercase()
        val searchTarget = if (caseSensitive) targetString else targetString.lowercase()

        val matchPositions = findMatchPositions(searchText, searchTarget)
        if (matchPositions.isEmpty()) {
            return false
        }

        // A positive maxMatchCount caps the matches; otherwise firstWorld false keeps only the
        // first match and true keeps all. Matches stay in ascending order.
        val limitedMatches = when {
            maxMatchCount != null && maxMatchCount > 0 -> matchPositions.take(maxMatchCount)
            !firstWorld -> matchPositions.take(1)
            else -> matchPositions
        }

        tempAllItems.clear()
        tempAllItems.addAll(committedItems)
        tempAllItems.addAll(pendingItems)

        // When no item range overlaps a match, false is returned and the buffer is left unchanged.
        val affectedItems = findItemsContainingMatches(limitedMatches, tempAllItems)
        if (affectedItems.isEmpty()) {
            return false
        }

        // Identity index lookup lets grouping turn the affected set back into sorted list
        // positions.
        tempItemIndexMap.clear()
        for (i in tempAllItems.indices) {
            tempItemIndexMap[tempAllItems[i]] = i
        }

        // Affected items plus neighbours become context ranges in old buffer coordinates; these
        // and the offset table must be computed before rebuildBuffer changes the text.
        val affectedGroups = groupAffectedItemsByProximity(affectedItems, tempAllItems)

        val affectedRanges = affectedGroups.map { group ->
            calculateContextForGroup(group, tempAllItems)
        }.sortedBy { it.insertPosition }

        // Each match changes the length by the same delta; replacing cat with kitten adds 3 per
        // match.
        val offsetTable = buildOffsetTable(limitedMatches, replacementString.length - targetString.length)

        rebuildBuffer(limitedMatches, replacementString)

        // Must follow rebuildBuffer, because reparseRange reads the new buffer while ranges and
        // offsets still use old coordinates.
        val newItemsList = buildNewItemsList(tempAllItems, affectedRanges, offsetTable)

        // Splits the result into committed and pending items again and moves the committed
        // pointer.
        reconstructItemLists(newItemsList)

        tempAllItems.clear()
        tempItemIndexMap.clear()
        return true
    }

    /**
     * Finds all non-overlapping positions of searchTarget in text
     */
    private fun findMatchPositions(text: String, searchTarget: String): List<Pair<Int, Int>> {
        tempMatchPositions.clear()
        var startIndex = 0

        while (true) {
            // Search resumes at each match's end, so matches never overlap: aa in aaaa gives (0,
            // 2) and (2, 4), ends exclusive.
            val foundIndex = text.indexOf(searchTarget, startIndex, ignoreCase = false)
            if (foundIndex == -1) break

            tempMatchPositions.add(Pair(foundIndex, foundIndex + searchTarget.length))
            startIndex = foundIndex + searchTarget.length
        }

        // A copy is returned because tempMatchPositions is cleared on the next call.
        return ArrayList(tempMatchPositions)
    }

    /**
     * Finds the items whose text range overlaps any match
     */
    private fun findItemsContainingMatches(
        matches: List<Pair<Int, Int>>,
        allItems: MutableList<MarkDownItem>
    ): Set<MarkDownItem> {
        tempAffectedItems.clear()

        allItems.forEach { item ->
            if (item.getTextRangeInto(tempRange)) {
                val start = tempRange[0]
                val end = tempRange[1]

                for ((matchStart, matchEnd) in matches) {
                    // Half-open overlap test: an item 0 to 10 overlaps a match 9 to 12 but not one
                    // starting at 10.
                    if (start < matchEnd && end > matchStart) {
                        tempAffectedItems.add(item)
                        break
                    }
                }
            }
        }

        // A copy is returned since tempAffectedItems is reused.
        return tempAffectedItems.toSet()
    }

    /**
     * 仅重构插入点及其上下文范围内的Items进行重解析
     */
    internal data class AffectedRange(
        val contextItems: List<MarkDownItem>,  // 上下文Items（包含插入点前后的边界）
        val originalTextStart: Int,      // 原始文本范围起始（用于定位在旧 buffer 中的位置）
        val originalTextEnd: Int,        // 原始文本范围结束（用于定位在旧 buffer 中的位置）
        val insertPosition: Int          // 插入点的索引（相对于 allItems）
    )

    /**
     * 临时分组结构（内部使用）
     */
    private data class AffectedGroup(
        val items: List<MarkDownItem>,
        val startIndexInAll: Int,
        val endIndexInAll: Int
    )

    /**
     * 按临近性将affected items分组
     *
     * 策略：如果两个affected item的距离在2个item以内，合并为同一组
     * 距离为2允许包含1个中间未affected的item（作为自然的上下文保护）
     */
    private fun groupAffectedItemsByProximity(
        affectedItems: Set<MarkDownItem>,
        allItems: MutableList<MarkDownItem>
    ): List<AffectedGroup> {
        if (affectedItems.isEmpty()) return emptyList()

        /**
         * Indices come from tempItemIndexMap, which replaceSubString fills before calling; items
         * missing from it are dropped.
         */
        val affectedIndices = affectedItems
            .mapNotNull { tempItemIndexMap[it] }
            .sorted()

        if (affectedIndices.isEmpty()) return emptyList()

        val groups = mutableListOf<AffectedGroup>()
        var groupStart = affectedIndices[0]
        var groupEnd = affectedIndices[0]

        /**
         * Indices at most 2 apart share a group: affected indices 1, 3 and 7 form groups 1 to 3
         * and 7 to 7, since 3 minus 1 is 2 but 7 minus 3 is 4. Group items are subList views of
         * allItems.
         */
        for (i in 1 until affectedIndices.size) {
            val prevIndex = affectedIndices[i - 1]
            val currentIndex = affectedIndices[i]

            // 索引差大于2说明中间隔了超过1个item
            if (currentIndex - prevIndex > 2) {
                // 保存当前组
                groups.add(AffectedGroup(
                    items = allItems.subList(groupStart, groupEnd + 1),
                    startIndexInAll = groupStart,
                    endIndexInAll = groupEnd
                ))
                groupStart = currentIndex
                groupEnd = currentIndex
            } else {
                // 扩展当前组
                groupEnd = currentIndex
            }
        }

        // 保存最后一组
        groups.add(AffectedGroup(
            items = allItems.subList(groupStart, groupEnd + 1),
            startIndexInAll = groupStart,
            endIndexInAll = groupEnd
        ))

        return groups
    }

    /**
     * 计算affected group的上下文范围
     *
     * 上下文默认为插入点前后各1个Item的完整范围
     */
    private fun calculateContextForGroup(
        group: AffectedGroup,
        allItems: MutableList<MarkDownItem>
    ): AffectedRange {
        // 计算包含上下文的范围
        val contextStart = max(0, group.startIndexInAll - 1)
        // One item on each side is added as context, clamped to the list; group 1 to 3 among five
        // items gives context 0 to 4. Groups are at least 3 indices apart, so neighbouring
        // contexts never overlap.
        val contextEnd = min(allItems.size - 1, group.endIndexInAll + 1)

        // 边界检查
        if (allItems.isEmpty() || contextStart > contextEnd || contextStart >= allItems.size) {
            // This fallback has no context items, so buildNewItemsList inserts nothing for it and
            // advances past zero items.
            return AffectedRange(
                contextItems = emptyList(),
                originalTextStart = 0,
                originalTextEnd = 0,
                insertPosition = max(0, group.startIndexInAll - 1)
            )
        }

        val contextItems = allItems.slice(contextStart..contextEnd)

        // 获取原始文本范围（用于在旧 buffer 中定位）
        val firstItem = contextItems.first()
        val lastItem = contextItems.last()
        val startRange = firstItem.textRange
        val endRange = lastItem.textRange

        // The old range runs from the first context item's start to the last one's end; if either
        // lacks a range, the 0 to 0 range makes reparseRange return no items.
        return if (startRange != null && endRange != null) {
            val startPos = startRange.first
            val endPos = endRange.second

            AffectedRange(
                contextItems = contextItems,
                originalTextStart = startPos,
                originalTextEnd = endPos,
                insertPosition = contextStart
            )
        } else {
            AffectedRange(
                contextItems = contextItems,
                originalTextStart = 0,
                originalTextEnd = 0,
                insertPosition = contextStart
            )
        }
    }

    /**
     * Rebuilds the buffer, replacing each match with the replacement string
     */
    private fun rebuildBuffer(
        matches: List<Pair<Int, Int>>,
        replacementString: String
    ) {
        // Copies the text between matches and inserts the replacement at each one, relying on
        // ascending, non-overlapping matches; a cat, a cat with cat replaced by dog gives a dog, a
        // dog.
        val sb = StringBuilder(buffer.length)
        var lastEnd = 0

        matches.forEach { (start, end) ->
            sb.append(buffer, lastEnd, start)
            sb.append(replacementString)
            lastEnd = end
        }
        sb.append(buffer, lastEnd, buffer.length)
        this.buffer.setLength(0)
        this.buffer.ensureCapacity(sb.length)
        this.buffer.append(sb)
    }

    /**
     * Reconstructs committed/pending item lists from the updated item list
     */
    private fun reconstructItemLists(allItems: MutableList<MarkDownItem>) {
        committedItems.clear()
        pendingItems.clear()

        if (allItems.isEmpty()) {
            lastCommittedTextPosition = 0
            return
        }

        val totalItems = allItems.size
        // The last markdownWindowSize items become pending and the rest committed; six items with
        // window 2 give four committed and two pending.
        val committedCount = (totalItems - min(markdownWindowSize, totalItems))

        for (i in 0 until committedCount) {
            val item = allItems[i]
            // When an item's flag disagrees with its new list, a simpleCopy receives the changed
            // flag and the original instance is left unmodified.
            if (item.isPending) {
                val committedItem = item.simpleCopy()
                committedItem.isPending = false
                committedItems.add(committedItem)
            } else {
                committedItems.add(item)
            }
        }

        for (i in committedCount until totalItems) {
            val item = allItems[i]
            if (!item.isPending) {
                val pendingItem = item.simpleCopy()
                pendingItem.isPending = true
                pendingItems.add(pendingItem)
            } else {
                pendingItems.add(item)
            }
        }

        // The pointer moves to the end of the last committed item's range, or 0 when nothing is
        // committed or that item has no range.
        lastCommittedTextPosition = committedItems.lastOrNull()?.textRange?.second ?: 0
    }

    /**
     * 增量重构：只重解析affected ranges，其他 Items 重新计算 textRange
     */
    private fun buildNewItemsList(
        allItems: MutableList<MarkDownItem>,
        affectedRanges: List<AffectedRange>,
        offsetTable: OffsetTable
    ): MutableList<MarkDownItem> {
        val result = ArrayList<MarkDownItem>(allItems.size)
        val sortedRanges = affectedRanges

        var rangeIndex = 0
        var itemIndex = 0

        // Walks the old items once; ranges are sorted by insertPosition, so each is met in order
        // as itemIndex reaches its first context item.
        while (itemIndex < allItems.size) {
            // 检查是否到了 affected range
            if (rangeIndex < sortedRanges.size) {
                val affectedRange = sortedRanges[rangeIndex]

                // 使用插入位置判断是否应该插入重解析结果
                if (itemIndex == affectedRange.insertPosition) {
                    // 重新解析 affected range
                    result.addAll(reparseRange(affectedRange, offsetTable))
                    // 跳过 affected range 内的旧 items
                    itemIndex += affectedRange.contextItems.size
                    rangeIndex++
                    continue
                }
            }

            // 非 affected range：只按 offset 平移 textRange，不重解析
            val item = allItems[itemIndex]
            // Items outside any context keep their parse and only shift by the accumulated offset
            // at their old start; with offsets [2, 4] at positions [5, 13], an item at 20 to 30
            // becomes 24 to 34.
            if (item.getTextRangeInto(tempRange)) {
                val offset = offsetTable.getOffsetForPosition(tempRange[0])
                if (offset != 0) {
                    // A copy carries the shifted range, leaving the old instance's range as it
                    // was.
                    val newItem = item.simpleCopy()
                    newItem.setTextRange(tempRange[0] + offset, tempRange[1] + offset)
                    result.add(newItem)
                } else {
                    // 优化：无变化时直接重用
                    result.add(item)
                }
            } else {
                // 优化：无变化时直接重用
                result.add(item)
            }

            itemIndex++
        }

        return result
    }

    /**
     * 构建OffsetTable
     */
    private fun buildOffsetTable(matchPositions: List<Pair<Int, Int>>, lengthDelta: Int): OffsetTable {
        // No length change or no matches gives the shared empty table, whose lookups return 0.
        if (lengthDelta == 0 || matchPositions.isEmpty()) {
            return emptyOffsetTable
        }

        val positions = IntArray(matchPositions.size)
        val offsets = IntArray(matchPositions.size)
        var accumulatedOffset = 0

        // Each match end, in old coordinates, records the total shift after it; matches (2, 5) and
        // (10, 13) with delta 2 give positions [5, 13] and offsets [2, 4].
        for (i in matchPositions.indices) {
            accumulatedOffset += lengthDelta
            positions[i] = matchPositions[i].second  // 使用匹配结束位置（旧 buffer 坐标）
            offsets[i] = accumulatedOffset
        }

        return OffsetTable(positions, offsets)
    }

    /**
     * Offset 跟踪结构（使用数组优化性能）
     * 记录上下文替换时各位置上已累积的 offset
     */
    private class OffsetTable(
        val positions: IntArray,
        val offsets: IntArray
    ) {

        /**
         * Gets the accumulated offset at a given position in the original buffer coordinates
         * Uses binary search over the recorded positions
         * Parameter is in original buffer coordinates (before any replacements)
         */
        fun getOffsetForPosition(originalBufferPos: Int): Int {
            if (positions.isEmpty()) return 0
                            
            // Binary search for the last position <= originalBufferPos
            var left = 0
            var right = positions.size - 1
            var result = -1
            
            while (left <= right) {
                val mid = (left + right) ushr 1 // Unsigned right shift for division by 2
                // Finds the last recorded match end not after the position; positions ascend
                // because matches were found left to right. With positions [5, 13], 4 gives offset
                // 0, 7 gives 2 and 13 gives 4.
                if (positions[mid] <= originalBufferPos) {
                    result = mid
                    left = mid + 1
                } else {
                    right = mid - 1
                }
            }
            
            return if (result >= 0) offsets[result] else 0
        }

        /**
         * Checks if there are any replacements recorded
         */
        fun isEmpty(): Boolean = positions.isEmpty()
    }

    /**
     * Reparses a single affected range
     */
    private fun reparseRange(
        affectedRange: AffectedRange,
        offsetTable: OffsetTable
    ): List<MarkDownItem> {
        // 查找原始范围在累积 buffer 中的位置
        val startOffset = offsetTable.getOffsetForPosition(affectedRange.originalTextStart)
        // Start and end are shifted separately, so matches inside the range widen or narrow it;
        // old range 0 to 20 with one match ending at 13 and delta 2 maps to 0 to 22.
        val endOffset = offsetTable.getOffsetForPosition(affectedRange.originalTextEnd)

        // 计算在当前 buffer 中的实际范围
        val startPos = (affectedRange.originalTextStart + startOffset).coerceIn(0, buffer.length)
        val endPos = (affectedRange.originalTextEnd + endOffset).coerceIn(0, buffer.length)

        // Empty or inverted ranges give no items.
        if (startPos >= endPos) return emptyList()

        // Extract affected text from buffer
        val affectedText = buffer.substring(startPos, min(endPos, buffer.length))

        if (affectedText.isEmpty()) {
            return emptyList()
        }

        // Parse to AST nodes
        parser?.let { p ->
            val astNode = p.parse(affectedText)
            if (astNode != null) {
                val nodes = MarkwonReducer.directChildren().reduce(astNode)
                val items = ArrayList<MarkDownItem>(nodes.size)
                for (node in nodes) {
                    // Offset startPos lines the new spans up with the rebuilt buffer;
                    // reconstructItemLists then sets each item's pending flag by its position.
                    items.add(createItem(node, startPos))
                }
                return items
            }
        }

        return emptyList()
    }

}
