/*
 * Tracks open Markdown constructs one character at a time across streamed chunks: emphasis runs,
 * inline code, fences, links, images and Setext headings. process appends each new character to a
 * shared StateContext and hands it to the handler registered for the current state. After the
 * whole chunk, the handler of the final state may rewrite originText through applyStrategy. All
 * handlers share one StateContext, which holds the state, the accumulated text, line-start
 * tracking and fence bookkeeping. redispatchChar lets a handler switch state and replay the same
 * character in the new handler.
 */
package com.taobao.android.megadesign.tgui.parser.predictive

import com.alibaba.ability.utils.LoggingUtils
import com.taobao.android.megadesign.utils.OrangeCenter

/**
 * Markdown预测性处理器
 * 基于状态机机制预测性地处理Markdown语法
 */
class MarkdownPredictive {

    /**
     * Markdown 语法状态机的状态枚举
     */
    enum class MarkdownState {
        /** 空闲状态，未处于任何特殊Markdown格式中 */
        IDLE,
        /** 已读取一个 '*' */
        ASTERISK_1,
        /** 已读取两个连续的 '*' */
        ASTERISK_2,
        /** 已读取三个或更多连续的 '*' */
        ASTERISK_3,
        /** 已读取一个 '_' */
        UNDERSCORE_1,
        /** 已读取两个连续的 '_' */
        UNDERSCORE_2,
        /** 已读取三个或更多连续的 '_' */
        UNDERSCORE_3,
        /** 在单个反引号内的内联代码块 */
        INLINE_CODE,
        /** 三个或更多反引号已读取但尚未确认形成围栏代码块 */
        FENCE_PREDICTING,
        /** 在 [ 括号内的链接文本 */
        LINK_TEXT,
        /** 在 () 括号内的链接 URL */
        LINK_URL,
        /** 在 ![ 后续有文本的图片 */
        IMAGE_TEXT,
        /** 在图片描述后的 ( 内的图片 URL */
        IMAGE_URL,
        /** 围栏代码块内部 */
        FENCED_CODE,
        /** 正在检测 Setext 标题 */
        SETEXT
    }

    companion object {
        /** 从 text 末尾向前查找单个反引号，返回位置或 -1 */
        internal fun findLastSingleBacktick(text: String): Int {
            // Scans backwards and counts each run of backticks, returning only a run of exactly
            // one. For "a``b`", k=4 is a lone backtick, so it returns 4. For "a``", the run at
            // 1..2 has count 2 and is skipped, so it returns -1.
            var k = text.length - 1
            while (k >= 0) {
                if (text[k] == '`') {
                    var end = k;
                    var count = 0;
                    while (end >= 0 && text[end] == '`') {
                        count++;
                        end--;
                    }
                    if (count == 1) {
                        return k
                    }
                    // end now points to the character before the run, so the run is never counted
                    // again.
                    k = end // 多反引号区域：一次性跳过
                } else {
                    k--
                }
            }
            return -1
        }

        /** 从 pos 向左查找与之匹配的 '['，跳过嵌套的括号对；未找到返回 -1 */
        internal fun findMatchingOpenBracket(text: String, pos: Int): Int {
            if (pos < 0 || pos >= text.length) return -1
            // The character at pos is assumed to be the closing ']' and is not checked. For
            // "[a[b]c]" with pos=6, the inner ']' at 4 raises depth to 2, '[' at 2 lowers it to 1,
            // and '[' at 0 returns 0.
            var depth = 1
            var i = pos - 1
            while (i >= 0) {
                val c = text[i]
                if (c == ']') depth++ else if (c == '[') {
                    depth--; if (depth == 0) return i
                }
                i--
            }
            return -1
        }

        /** 判断 line 是否仅由 repeatChar 和空格/制表符组成且至少包含一个 repeatChar */
        internal fun isOnlyRepeatedCharWithSpaces(line: String, repeatChar: Char): Boolean {
            // Stays false for empty or whitespace-only lines. "= = =" with '=' gives true, while
            // "==x" gives false.
            var hasRepeat = false
            for (ch in line) {
                when (ch) {
                    repeatChar -> hasRepeat = true
                    ' ', '\t' -> {}
                    else -> return false
                }
            }
            return hasRepeat
        }

        /** 去除行首的空格和制表符 */
        internal fun trimLeading(line: CharSequence): CharSequence {
            // Only spaces and tabs are stripped; other whitespace is kept.
            var i = 0
            while (i < line.length && (line[i] == ' ' || line[i] == '\t')) i++
            return line.subSequence(i, line.length)
        }
    }

    /**
     * 解析引擎共享上下文，在解析过程中维护状态信息
     */
    class StateContext {
        /** 当前解析状态 */
        var currentState: MarkdownState = MarkdownState.IDLE
            /**
             * Code outside the module changes the state through transitionTo or redispatchChar.
             */
            internal set

        fun transitionTo(targetState: MarkdownState) {
            currentState = targetState
        }

        /**
         * 切换到目标状态，并将当前字符交给该状态的处理器重新处理
         */
        fun redispatchChar(c: Char, targetState: MarkdownState) {
            transitionTo(targetState)
            // The character was already appended by updateState, so replaying does not append it
            // twice. If handlerLookup is null, only the state changes.
            handlerLookup?.invoke(targetState)?.handleChar(c, this)
        }

        /** 标记之后是否已出现内容 */
        var hasContentAfterMarker: Boolean = false

        /** 刚刚闭合的标记字符 */
        var justClosedMarkerChar: Char = '\u0000'

        /** 闭合标记字符的数量 */
        var closingMarkerCount: Int = 0

        /** 进入 FENCE_PREDICTING 时的标记字符（'`' 或 '~'） */
        var fenceOpenChar: Char = '`'

        /** 累计的文本 */
        val accumulatedText = StringBuilder(ACCUMULATED_TEXT_CAPACITY)

        /** 围栏开启标记的长度 */
        var fenceOpenLength: Int = 0

        /** FENCE_PREDICTING 状态下的反引号计数 */
        var fencePredictingBacktickCount: Int = 0

        var lastChar = '\u0000'
            private set

        /** 当前是否处于“整行前缀仅由空格/Tab组成”的位置 */
        var lineStartFlag = true
            private set

        var secondLastChar = '\u0000'
            private set

        internal var handlerLookup: ((MarkdownState) -> StateHandler?)? = null

        fun isAtLineStart(): Boolean = lineStartFlag

        /** 向累计文本中追加字符 */
        fun appendChar(c: Char) {
            // 空格、制表符不终止当前行前缀区段；'\n' 或文本开头会重置区段
            if (lastChar == '\u0000' || lastChar == '\n') lineStartFlag = true
            else if (lastChar == ' ' || lastChar == '\t') {
                // 延续当前区段，不变
            } else {
                // The flag is judged from the character before c, so it is true when c has only
                // spaces or tabs before it on its line. For "\n  -x", the flag stays true through
                // '-' and turns false at 'x'.
                lineStartFlag = false
            }
            // 记录上一个字符
            secondLastChar = lastChar
            lastChar = c
            accumulatedText.append(c)
        }

        /**
         * 从 accumulatedText 末尾提取上一行内容（不包含换行符本身）。
         */
        fun extractPreviousLine(): CharSequence {
            val len = accumulatedText.length
            // For "ab\ncd\n", the trailing newline is skipped (end=5), the scan stops at index 2,
            // and "cd" is returned. With no newline, the whole text is returned.
            if (len == 0) return ""
            // 如果末尾是换行符，则忽略该换行符
            var end = if (accumulatedText[len - 1] == '\n') len - 1 else len
            // 向前查找上一个换行符或起始位置
            var start = end - 1
            while (start >= 0 && accumulatedText[start] != '\n') start--
            return accumulatedText.subSequence(start + 1, end)
        }

        /** 重置为 IDLE 状态，但保留 accumulatedText */
        fun resetToIdle() {
            // justClosedMarkerChar, the fence opener fields and line tracking survive this reset.
            this.currentState = MarkdownState.IDLE
            this.hasContentAfterMarker = false
            this.closingMarkerCount = 0
            this.fencePredictingBacktickCount = 0
            // 注意：不清空 accumulatedText
        }

        /** 完全重置，包括清空 accumulatedText */
        fun resetAll() {
            resetToIdle()
            this.justClosedMarkerChar = '\u0000'
            accumulatedText.clear()
            fenceOpenLength = 0
            fenceOpenChar = '`'
            lastChar = '\u0000'
            secondLastChar = '\u0000'
            lineStartFlag = true
        }

        companion object {
            private const val ACCUMULATED_TEXT_CAPACITY = 512
        }
    }

    /**
     * Capacity is sized to the number of states, one handler per state at most.
     */
    private val handlerMap = HashMap<MarkdownState, StateHandler>(MarkdownState.entries.size)
    private val context = StateContext()

    init {
        // 注册所有内置状态处理器
        registerBuiltinHandlers()
        // Installed after registration; the lambda reads handlerMap live, so later registerHandler
        // replacements are seen by redispatchChar.
        context.handlerLookup = { state -> handlerMap[state] }
    }

    /**
     * 逐字符追加文本并交由当前状态的处理器推进状态机
     */
    private fun updateState(newChunk: String) {
        for (char in newChunk) {
            // Appending before dispatch means handlers see c already in accumulatedText and as
            // lastChar.
            context.appendChar(char)
            val handler = handlerMap[context.currentState]
            handler?.handleChar(char, context)
        }
    }

    /**
     * 处理新文本片段，返回处理后的渲染内容
     */
    fun process(newChunk: String, originText: String): String {
        try {
            // With the switch off, no state is updated, so enabling it mid-stream starts from a
            // state that missed those chunks.
            if (!OrangeCenter.useMarkdownRemender()) return originText

            updateState(newChunk)

            // Even for empty originText the state machine has already advanced with the chunk.
            if (originText.isEmpty()) return originText

            // A state without a registered handler leaves the text unchanged.
            return handlerMap[context.currentState]?.applyStrategy(originText, context) ?: originText
        } catch (t: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "process error with chunk: '" + newChunk + "'. " + t.stackTraceToString())
            // Characters appended before the failure stay in the context, so the state may be only
            // partly advanced.
            return originText
        }
    }

    /**
     * 注册状态处理器
     */
    fun registerHandler(state: MarkdownState, handler: StateHandler) {
        // Replaces any handler already registered for the state, including built-ins.
        handlerMap[state] = handler
    }

    private fun registerBuiltinHandlers() {
        registerHandler(MarkdownState.IDLE, IdleHandler())
        registerHandler(MarkdownState.ASTERISK_1, EmphasisCharHandler('*', 1, MarkdownState.ASTERISK_2))
        registerHandler(MarkdownState.ASTERISK_2, EmphasisCharHandler('*', 2, MarkdownState.ASTERISK_3))
        // The three-run states get no next state, covering runs of three or more.
        registerHandler(MarkdownState.ASTERISK_3, EmphasisCharHandler('*', 3, null))
        registerHandler(MarkdownState.UNDERSCORE_1, EmphasisCharHandler('_', 1, MarkdownState.UNDERSCORE_2))
        registerHandler(MarkdownState.UNDERSCORE_2, EmphasisCharHandler('_', 2, MarkdownState.UNDERSCORE_3))
        registerHandler(MarkdownState.UNDERSCORE_3, EmphasisCharHandler('_', 3, null))
        registerHandler(MarkdownState.INLINE_CODE, InlineCodeStateHandler())
        registerHandler(MarkdownState.FENCE_PREDICTING, FencePredictingHandler())
        registerHandler(MarkdownState.FENCED_CODE, FencedCodeHandler())
        registerHandler(MarkdownState.LINK_TEXT, LinkTextHandler())
        registerHandler(MarkdownState.LINK_URL, LinkUrlHandler())
        registerHandler(MarkdownState.IMAGE_TEXT, ImageTextHandler())
        registerHandler(MarkdownState.IMAGE_URL, ImageUrlHandler())
        registerHandler(MarkdownState.SETEXT, SetextHandler())
    }

    /**
     * 重置解析状态
     */
    fun reset() {
        // Unlike resetToIdle, this also clears the accumulated text, fence opener and line
        // tracking, for use between unrelated streams.
        context.resetAll()
    }

}
