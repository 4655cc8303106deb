package com.taobao.android.megadesign.tgui.parser;

import kotlin.text.g;

import org.jetbrains.annotations.NotNull;

import app.util.ReservedHolderFive;

/**
 * Fenced Code 感知的渐进式文本追加器
 *
 * <h2>问题背景</h2>
 * 反引号围栏的 info string 不可包含反引号 (U+0060)。
 * 流式场景下，若不暂扣行首字符，解析层可能把尚未完整的行提前当作 Fenced Code 起始处理。
 *
 * <h2>策略</h2>
 * <ul>
 *   <li>在 {@link State#IDLE} 状态下遇到换行符后，进入 {@link State#PREDICTING_FENCE} 暂扣模式</li>
 *   <li>暂扣模式下字符进入 {@link #pendingBuffer}，遇到换行符 ({@code \n}) 时整体追加到输出，并继续预测下一行</li>
 *   <li>若行首空格超过 3 个、首个非空白字符不是反引号，或反引号围栏（连续的反引号）之后又出现反引号 → 预测失败，
 *       释放暂扣字符并回到 {@link State#IDLE}</li>
 *   <li>可调用 {@link #flush(StringBuilder)} 强制刷出 {@link #pendingBuffer}</li>
 * </ul>
 *
 * <h2>设计模式</h2>
 * <ul>
 *   <li><b>State Pattern</b>: {@link State#IDLE} ⇄ {@link State#PREDICTING_FENCE} 带条件跃迁</li>
 *   <li><b>Prediction-Fallback</b>: 先预测、后验证、必要时撤销</li>
 * </ul>
 */
public final class FencedCodePredictiveAppender {

    /** 暂扣缓冲区初始容量 */
    private static final int PENDING_BUFFER_CAPACITY = 64;

    @NotNull
    public static final Companion Companion = new Companion(null);

    // ── 状态 ──────────────────────────────────────────────────────

    /**
     * 状态机模式 — 追加器当前处于的工作状态
     */
    private enum State {
        /** 正常输出模式：字符直接追加到 executing */
        IDLE,
        /** 暂扣预测模式：疑似围栏起始，字符进入 pendingBuffer */
        PREDICTING_FENCE
    }

    /** 当前状态 */
    @NotNull private State currentState = State.IDLE;

    // ── 缓冲 ──────────────────────────────────────────────────────

    /** 暂扣缓冲区，用于存放疑似 Fenced Code 起始行的字符 */
    @NotNull private final StringBuilder pendingBuffer = new StringBuilder(PENDING_BUFFER_CAPACITY);

    // ── 公开 API ──────────────────────────────────────────────────

    /**
     * 处理一段新到达的文本，逐字符输出并进行状态流转
     *
     * @param chunk 新到达的文本片段
     */
    public void processChunk(@NotNull String chunk, @NotNull StringBuilder executing) {
        // State and pendingBuffer persist across calls, so the output does not depend on where
        // chunk boundaries fall.
        for (int i = 0; i < chunk.length(); i++) {
            processChar(chunk.charAt(i), executing);
        }
    }

    /**
     * 手动提交残留 pending 输出
     */
    public void flush(@NotNull StringBuilder executing) {
        // With nothing pending the state is left as is. After a trailing newline the appender
        // therefore stays in PREDICTING_FENCE.
        if (pendingBuffer.length() > 0) {
            evaluatePendingBuffer(executing);
            currentState = State.IDLE;
        }
    }

    /**
     * @return 当前 pending 缓冲区是否有内容
     */
    public boolean hasPending() {
        return pendingBuffer.length() > 0;
    }

    /**
     * @return 当前 pending 缓冲区的内容
     */
    @NotNull
    public String getPendingText() {
        return pendingBuffer.toString();
    }

    /**
     * 重置追加器状态
     */
    public void reset() {
        g.f(pendingBuffer);
        // The next character is appended straight to executing, so the line it starts is not held.
        currentState = State.IDLE;
    }

    // ── 字符流转 ──────────────────────────────────────────────────

    private void processChar(char ch, @NotNull StringBuilder executing) {
        switch (currentState) {
            case IDLE:
                handleIdleChar(ch, executing);
                break;

            case PREDICTING_FENCE:
                handlePredictingChar(ch, executing);
                break;
        }
    }

    // ── IDLE 状态：正常输出，遇到换行后开始预测下一行 ──────────────

    private void handleIdleChar(char ch, @NotNull StringBuilder executing) {
        // The newline itself is written right away. Only the characters after it can be held.
        executing.append(ch);

        // The initial state is IDLE, so the first line of the stream is never held. Prediction
        // only starts after a newline.
        if (ch == '\n') {
            currentState = State.PREDICTING_FENCE;
        }
    }

    // ── PREDICTING_FENCE 状态：暂扣字符，等待换行决议 ──────────────

    private void handlePredictingChar(char ch, @NotNull StringBuilder executing) {
        pendingBuffer.append(ch);

        // A full line is released at its newline, but the state stays PREDICTING_FENCE, so the
        // following line is held too. A real fence opening line is released in one piece only when
        // its newline arrives.
        if (ch == '\n') {
            evaluatePendingBuffer(executing);
        } else {
            String pendingStr = pendingBuffer.toString();
            
            // Checked after every held character, so a line is released as soon as it can no
            // longer open a fence.
            if (isPredictionFailed(pendingStr)) {
                evaluatePendingBuffer(executing);
                currentState = State.IDLE;
            }
        }
    }

    /** 决议 pending 是否不可能成为 Fenced Code blocks 起始行 */
    private boolean isPredictionFailed(@NotNull String pendingStr) {
        // Nothing held yet cannot disprove a fence.
        if (pendingStr.length() == 0) return false;
        
        // 首个非空格字符的位置，全是空格时为 -1
        int indentCount = -1;
        for (int i = 0; i < pendingStr.length(); i++) {
            if (pendingStr.charAt(i) != ' ') {
                indentCount = i;
                break;
            }
        }
        // Four or more leading spaces fail the prediction. For example, "    `" has its first
        // non-space character at 4 and fails, while "   `" at 3 is still held. A line of only
        // spaces gives -1 and does not fail here.
        if (indentCount > 3) return true;
        
        String trimmed = g.t0(pendingStr).toString();
        if (trimmed.length() == 0) return false;

        // 检查是否以反引号开头
        if (trimmed.charAt(0) != '`') {
            return true; // 不是起点
        }

        int tripleStartIndex = g.L(trimmed, "```", 0, false, 6, null);
        // 需要判定围栏后不含更多的反引号
        if (tripleStartIndex != -1) {
            // Only a triple backtick at the very start of trimmed gets the extra check. Any other
            // line that starts with a backtick stays held.
            if (tripleStartIndex == 0) { // 以 ``` 开头，检查整段反引号围栏之后的内容是否包含反引号
                int fenceEnd = 3;
                while (fenceEnd < trimmed.length() && trimmed.charAt(fenceEnd) == '`') {
                    fenceEnd++;
                }
                String afterFence = trimmed.substring(fenceEnd);
                if (g.z(afterFence, '`', false, 2, null)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 将 pendingBuffer 内容追加到 executing，并重置缓冲区 */
    private void evaluatePendingBuffer(@NotNull StringBuilder executing) {
        // Held characters are appended in their original order, with no changes.
        String pendingStr = pendingBuffer.toString();
        executing.append(pendingStr);
        g.f(pendingBuffer);
    }

    public static final class Companion {
        public Companion(ReservedHolderFive marker) {
            this();
        }

        private Companion() {}
    }
}
