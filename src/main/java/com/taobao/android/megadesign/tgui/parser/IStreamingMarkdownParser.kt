package com.taobao.android.megadesign.tgui.parser

import com.taobao.android.megadesign.tgui.container.ViewTypeRegistry
import com.taobao.android.megadesign.tgui.render.MarkDownItem
import com.taobao.android.megadesign.tgui.render.RenderableItem

/**
 * IStreamingMarkdownParser
 *
 * 增量/流式 Markdown 解析器统一接口。
 * 至少包含：初始化、处理新 chunk、获取当前渲染列表、查询当前缓冲文本、清空。
 */
interface IStreamingMarkdownParser<C> {
    /** 初始化配置 */
    fun initialize(config: C)

    /**
     * 处理新到达的文本片段
     * @param newChunk 新收到的片段
     * @return 需要增量更新的渲染项列表（如无则可返回 null）
     */
    fun processNewChunk(newChunk: String): List<RenderableItem>?

    /**
     * 获取当前已渲染列表
     */
    val currentItems: List<RenderableItem>

    /**
     * 查找指定索引处的 MarkdownItem
     * @return 找到返回 MarkdownItem，找不到返回 null
     */
    fun findItemAtPosition(position: Int): MarkDownItem?

    /**
     * 通知流已结束
     */
    fun finishStream()

    /** 清空内部状态 */
    fun clear()

    /**
     * 用完整文本流解析渲染
     * @param chunk 完整文本内容
     * @return 解析渲染的渲染项列表
     */
    fun parseFullData(chunk: String?): List<RenderableItem>

    /**
     * 替换指定段落文本
     * @param replaceData 替换的段落文本
     * @return 替换后的渲染项列表
     */
    fun replace(replaceData: String): List<RenderableItem>

    /**
     * 替换子字符串
     * @param oldSubstring 需要替换的子字符串
     * @param newSubstring 新的子字符串
     * @param contextIndex 上下文索引，用于定位要替换的位置
     * @param isFullWord 是否匹配完整单词（默认为 true）
     * @param isFullSentence 是否匹配完整句子（默认为 true）
     * @return 是否替换成功
     */
    fun replaceSubString(
        oldSubstring: String,
        newSubstring: String,
        contextIndex: Int? = null,
        isFullWord: Boolean = true,
        isFullSentence: Boolean = true
    ): Boolean

    /** 获取当前完整缓冲文本 */
    fun getCurrentBufferContent(): String

    /** 获取视图类型注册器 */
    fun getViewTypeRegistry(): ViewTypeRegistry?

    /** 解析器是否已就绪 */
    fun isReady(): Boolean
}
