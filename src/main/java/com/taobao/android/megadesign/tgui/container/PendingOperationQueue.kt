/*
 * Buffers data-update operations in arrival order and later hands them to a caller-supplied
 * OperationExecutor. Callers add entries with enqueue. replayAll first compacts the list: it drops
 * chunks that come before the last ParseFullData or Replace and joins runs of adjacent chunks. It
 * then empties the queue and sends each remaining entry to the matching executor method. A failure
 * in one entry is logged and does not stop the rest of the replay.
 */
package com.taobao.android.megadesign.tgui.container

import androidx.annotation.MainThread

import com.alibaba.ability.utils.LoggingUtils

/**
 * 待处理操作队列
 *
 * 用于缓存待处理的数据更新操作，重放前先合并为少量操作。
 */
class PendingOperationQueue {

    /**
     * 待处理操作类型（sealed class）
     *
     * 支持的操作类型：
     * 1. ProcessChunk: 增量数据 chunk
     * 2. ParseFullData: 全量数据解析
     * 3. Replace: 替换操作
     * 4. ReplaceSubString: 字符串替换操作
     * 5. FinishStream: 结束流式解析
     */
    sealed class PendingOperation {
        /** 增量数据 chunk 操作 */
        data class ProcessChunk(val chunk: String) : PendingOperation()

        /** 全量数据解析操作 */
        data class ParseFullData(val data: String?) : PendingOperation()

        /** 替换操作 */
        data class Replace(val replacementString: String) : PendingOperation()

        /** 字符串替换操作 */
        data class ReplaceSubString(
            val targetString: String,
            val replacementString: String,
            val maxReplaceCount: Int?,
            val replaceAll: Boolean,
            val caseSensitive: Boolean
        ) : PendingOperation()

        /** 结束流式解析操作 */
        object FinishStream : PendingOperation()
    }

    /**
     * 操作执行器接口
     *
     * 用于重放时执行具体操作，由调用方实现
     */
    interface OperationExecutor {
        fun executeProcessChunk(chunk: String)
        fun executeParseFullData(data: String?)
        fun executeReplace(replacementString: String)
        fun executeReplaceSubString(
            targetString: String,
            replacementString: String,
            maxReplaceCount: Int?,
            replaceAll: Boolean,
            caseSensitive: Boolean
        )

        fun executeFinishStream()
    }

    /**
     * All methods share this list. It holds entries in enqueue order and is emptied only by clear
     * or replayAll.
     */
    private val operations = mutableListOf<PendingOperation>()

    /** reset 之前的 ProcessChunk 会被全量操作覆盖，因此可以安全丢弃，避免无界增长。 */
    private fun compact(): List<PendingOperation> {
        return mergeConsecutiveChunks(removeChunksBeforeLastReset())
    }

    /**
     * Joins each run of adjacent ProcessChunk entries into one chunk, and other entries keep their
     * positions. For example, [Chunk "a", Chunk "b", FinishStream, Chunk "c"] becomes [Chunk "ab",
     * FinishStream, Chunk "c"].
     */
    private fun mergeConsecutiveChunks(ops: List<PendingOperation>): List<PendingOperation> {
        // An empty or single-entry list is returned unchanged, so a lone empty chunk survives
        // here.
        if (ops.size <= 1) return ops

        val result = ArrayList<PendingOperation>(ops.size)
        val chunkBuffer = StringBuilder()

        fun flushChunkBuffer() {
            // A run made only of empty chunks leaves the buffer empty, so no chunk is emitted for
            // that run.
            if (chunkBuffer.isNotEmpty()) {
                result.add(PendingOperation.ProcessChunk(chunkBuffer.toString()))
                chunkBuffer.clear()
            }
        }

        for (op in ops) {
            if (op is PendingOperation.ProcessChunk) {
                chunkBuffer.append(op.chunk)
            } else {
                // Flushing before adding the non-chunk entry keeps the merged text ahead of it, so
                // order is preserved.
                flushChunkBuffer()
                result.add(op)
            }
        }

        // Emits any run of chunks that ends the list.
        flushChunkBuffer()
        return result
    }

    /**
     * Scans backward for the last ParseFullData or Replace. It then copies the queue without the
     * ProcessChunk entries before that index, and keeps other entry types found there. For
     * example, [Chunk a, ReplaceSubString s, Replace r, Chunk b] finds index 2 and yields
     * [ReplaceSubString s, Replace r, Chunk b].
     */
    private fun removeChunksBeforeLastReset(): List<PendingOperation> {
        var lastResetIndex = -1
        for (i in operations.indices.reversed()) {
            when (operations[i]) {
                is PendingOperation.ParseFullData,
                is PendingOperation.Replace -> {
                    lastResetIndex = i
                    break
                }
                else -> Unit
            }
        }

        // With no reset (-1) or a reset at index 0 there is nothing in front to drop, so a plain
        // copy is returned.
        if (lastResetIndex <= 0) return ArrayList(operations)

        return ArrayList<PendingOperation>(operations.size).apply {
            for (i in operations.indices) {
                val op = operations[i]
                if (i < lastResetIndex) {
                    if (op !is PendingOperation.ProcessChunk) {
                        add(op)
                    }
                } else {
                    add(op)
                }
            }
        }
    }

    @MainThread
    fun clear() {
        operations.clear()
    }

    @MainThread
    fun enqueue(operation: PendingOperation) {
        operations.add(operation)
    }

    /**
     * Reads the raw queue, so it stays true even when compaction would shrink the entries.
     */
    val hasPendingOperations: Boolean
        get() = operations.isNotEmpty()

    /**
     * 按 FIFO 顺序重放所有待处理操作
     */
    @MainThread
    fun replayAll(executor: OperationExecutor) {
        // Skips compaction entirely when nothing is queued.
        if (operations.isEmpty()) return

        // Compaction returns a new list, and the queue is emptied before dispatch. Anything the
        // executor enqueues during the loop therefore stays queued for a later replay and does not
        // run in this one.
        val operationsToReplay = compact()

        // 清空队列
        operations.clear()

        // 按 FIFO 顺序重放所有操作
        for (op in operationsToReplay) {
            // Each entry has its own try block, so a Throwable from one executor call is logged
            // and the loop moves on.
            try {
                when (op) {
                    is PendingOperation.ProcessChunk -> {
                        executor.executeProcessChunk(op.chunk)
                    }

                    is PendingOperation.ParseFullData -> {
                        executor.executeParseFullData(op.data)
                    }

                    is PendingOperation.Replace -> {
                        executor.executeReplace(op.replacementString)
                    }

                    is PendingOperation.ReplaceSubString -> {
                        executor.executeReplaceSubString(
                            op.targetString,
                            op.replacementString,
                            op.maxReplaceCount,
                            op.replaceAll,
                            op.caseSensitive
                        )
                    }

                    is PendingOperation.FinishStream -> {
                        executor.executeFinishStream()
                    }
                }
            } catch (e: Throwable) {
                // Logs only the entry's class name and the error message. The failed entry is not
                // queued again.
                LoggingUtils.logE("MegaDesign_Tgui", "replayAll operation failed: ${op::class.simpleName}, error: ${e.message}")
            }
        }
    }
}
