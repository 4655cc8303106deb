/*
 * Keeps a RecyclerView adapter in step with successive list snapshots. submitList queues a task on
 * the scheduler that diffs the new list against mBackgroundList, the last list accepted by queued
 * work, and then hands the result to the main thread, where mReadOnlyList is swapped and the
 * adapter is told through TguiListUpdateCallBack. initializeList skips diffing: it bumps
 * mMaxGeneration, resets both lists and calls notifyDataSetChanged. Each task compares the
 * generation it captured at submit time before diffing, before writing mBackgroundList and again
 * on the main thread, so work from before a reset is dropped. Diffs are correct only when tasks
 * run one at a time in submit order, each diffing against its predecessor's list.
 */
package com.taobao.android.megadesign.tgui.container;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.schedule.MegaScheduler;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按提交顺序在后台计算列表 Diff，并在主线程分发更新的列表差异器。
 * <p>
 * 核心特性：
 * 1. Generation 门控：initializeList 会递增 Generation，之前提交但尚未下发的结果会被丢弃。
 * 2. 后台计算：在 MegaScheduler 后台线程里对 oldList 和 newList 进行 DiffUtil.calculateDiff。
 * 3. 主线程下发：计算结果总是切回主线程再更新只读列表并通知 Adapter。
 */
public class SequentialAsyncListDiffer<T> {
    /**
     * Shifts every reported position by the length of the skipped common prefix, so a diff
     * computed on the sub-lists lands on real adapter positions; counts and payloads pass through
     * unchanged. With offset 2, an insert at sub-list position 1 reaches the adapter as position
     * 3.
     */
    private static class OffsetListUpdateCallback implements ListUpdateCallback {
        @NonNull
        private final ListUpdateCallback mDelegate;

        private final int mOffset;

        OffsetListUpdateCallback(@NonNull ListUpdateCallback delegate, int offset) {
            mDelegate = delegate;
            mOffset = offset;
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            mDelegate.onChanged(position + mOffset, count, payload);
        }

        @Override
        public void onInserted(int position, int count) {
            mDelegate.onInserted(position + mOffset, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            mDelegate.onMoved(fromPosition + mOffset, toPosition + mOffset);
        }

        @Override
        public void onRemoved(int position, int count) {
            mDelegate.onRemoved(position + mOffset, count);
        }
    }

    /**
     * 用于将 UI 更新投递到 UI 线程
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * MegaDesign 内部的异步调度器，用于在后台按提交顺序执行 Diff 计算。
     */
    private final MegaScheduler scheduler = new MegaScheduler("Mega_Markdown_AsyncListDiffer", 1);

    /**
     * The list the adapter is showing. It is written only on the main thread, by initializeList or
     * by a dispatch whose generation is still current, and it is volatile so getCurrentList sees
     * the latest reference.
     */
    @NonNull
    private volatile List<T> mReadOnlyList = Collections.emptyList();

    /**
     * 对 Adapter 的弱引用
     */
    @NonNull
    private final WeakReference<RecyclerView.Adapter<?>> mAdapterRef;

    /**
     * 用于监听 Diff 完成并进行最后 UI 层渲染指令下发
     */
    @NonNull
    private final ListUpdateCallback mUpdateCallback;

    /**
     * 负责每一个节点比较的委托
     */
    @NonNull
    private final DiffUtil.ItemCallback<T> diffCallback;

    /**
     * The list the next queued diff treats as old. Scheduler tasks read it without a lock. Every
     * write, including the reset in initializeList, holds the mMaxGeneration lock, and a task writes
     * only while its generation is still current. Tasks must run one at a time in submit order.
     */
    private volatile List<T> mBackgroundList;

    /**
     * 列表的版本号。每次 initializeList 递增，用于丢弃过期的 Diff 结果
     */
    private final AtomicLong mMaxGeneration = new AtomicLong(0);

    /**
     * 构造差异器，仅需实现 DiffUtil.ItemCallback<T> 即可
     */
    public SequentialAsyncListDiffer(@NonNull RecyclerView.Adapter<?> adapter, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        // The callback and initializeList share this weak reference, so the differ does not keep
        // the adapter alive; once the adapter is collected, notifications are silently skipped.
        this.mAdapterRef = new WeakReference<>(adapter);
        this.mUpdateCallback = new TguiListUpdateCallBack(mAdapterRef);
        this.diffCallback = diffCallback;
        // Starting empty sends the first submitList down the insert-everything branch.
        this.mBackgroundList = Collections.emptyList();
    }

    /**
     * 获取当前主线程所展示的列表
     */
    @NonNull
    public List<T> getCurrentList() {
        return mReadOnlyList;
    }

    /**
     * 直接替换当前列表并通知 Adapter 全量刷新
     */
    @MainThread
    public void initializeList(@Nullable List<T> newList) {
        if (newList == null) newList = Collections.emptyList();
        // The bump and both resets happen under one lock, so a task that rechecks its generation
        // inside the same lock either writes before the reset, which then overwrites it, or sees
        // the new generation and stops.
        synchronized (mMaxGeneration) {
            mMaxGeneration.incrementAndGet();
            // 重置列表时，后台列表与前台列表保持一致
            mReadOnlyList = newList;
            mBackgroundList = newList;
        }
        // Runs after the lock is released; a full refresh is needed because no per-item changes
        // are known.
        RecyclerView.Adapter<?> adapter = mAdapterRef.get();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * 提交一份新的列表到后台排队计算
     */
    @MainThread
    public void submitList(@Nullable List<T> newList) {
        if (newList == null) newList = Collections.emptyList();

        // 关键门控控制！当前需要计算 Diff 的目标 Generation
        final long currentGeneration = mMaxGeneration.get();
        final List<T> safeNewList = newList;

        // 提交到 Scheduler 后台计算
        scheduler.submit(() -> {
            // Cheap early exit so a reset does not pay for a diff that would be thrown away.
            if (currentGeneration != mMaxGeneration.get()) {
                return;
            }
            // mBackgroundList 由后台任务和 initializeList 在 mMaxGeneration 锁内修改
            final List<T> oldList = mBackgroundList;
            // Identical references mean nothing to diff, so a list changed in place and
            // resubmitted as the same object produces no update.
            if (safeNewList == oldList) {
                return;
            }

            // 分支 1：旧列表为空时直接整体插入
            if (oldList.isEmpty()) {
                // When both lists are empty nothing is recorded or dispatched.
                if (!safeNewList.isEmpty()) {
                    synchronized (mMaxGeneration) {
                        if (currentGeneration != mMaxGeneration.get()) {
                            return;
                        }
                        mBackgroundList = safeNewList;
                    }
                    runOnMainThread(() -> {
                        // Checked again on the main thread because initializeList may run between
                        // posting and running.
                        if (currentGeneration == mMaxGeneration.get()) {
                            mReadOnlyList = Collections.unmodifiableList(safeNewList);
                            mUpdateCallback.onInserted(0, safeNewList.size());
                        }
                    });
                }
                return;
            }
            // 分支 2：新列表为空时直接整体移除
            if (safeNewList.isEmpty()) {
                // The size is captured here because the dispatch runs later and reports the
                // removal against the list it replaces.
                final int oldSize = oldList.size();
                synchronized (mMaxGeneration) {
                    if (currentGeneration != mMaxGeneration.get()) {
                        return;
                    }
                    mBackgroundList = safeNewList;
                }
                runOnMainThread(() -> {
                    if (currentGeneration == mMaxGeneration.get()) {
                        mReadOnlyList = Collections.unmodifiableList(safeNewList);
                        mUpdateCallback.onRemoved(0, oldSize);
                    }
                });
                return;
            }
            // Diff 错位计算优化 (Offset Optimization)
            // 跳过前缀中引用相同的元素，只对其后的部分做 Diff
            int matched = 0;
            final int clipSize = Math.min(oldList.size(), safeNewList.size());
            // The prefix is matched by reference with ==, not through diffCallback. Old [a, b, c]
            // and new [a, b, d, e] with a and b the same objects give offset 2, so only [c] and
            // [d, e] are diffed.
            while (matched < clipSize && oldList.get(matched) == safeNewList.get(matched)) {
                matched++;
            }
            final int offset = matched;

            // Views both lists from offset onward, turning sub-list positions back into full-list
            // indexes for each lookup.
            final DiffUtil.Callback calcCallback = new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size() - offset;
                }

                @Override
                public int getNewListSize() {
                    return safeNewList.size() - offset;
                }

                @Override
                public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
                    T oldItem = oldList.get(oldItemPosition + offset);
                    T newItem = safeNewList.get(newItemPosition + offset);
                    // A null entry matches only another null, and diffCallback is never called
                    // with null.
                    if (oldItem != null && newItem != null) {
                        return diffCallback.areItemsTheSame(oldItem, newItem);
                    }
                    return oldItem == null && newItem == null;
                }

                @Override
                public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
                    T oldItem = oldList.get(oldItemPosition + offset);
                    T newItem = safeNewList.get(newItemPosition + offset);
                    if (oldItem != null && newItem != null) {
                        return diffCallback.areContentsTheSame(oldItem, newItem);
                    }
                    return oldItem == null && newItem == null;
                }

                @Override
                @Nullable
                public Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
                    T oldItem = oldList.get(oldItemPosition + offset);
                    T newItem = safeNewList.get(newItemPosition + offset);
                    if (oldItem != null && newItem != null) {
                        return diffCallback.getChangePayload(oldItem, newItem);
                    }
                    // No payload is produced when either entry is null.
                    return null;
                }
            };

            // 在后台线程计算 Diff
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(calcCallback);

            // 记录为下次 Diff 的旧列表
            synchronized (mMaxGeneration) {
                // A reset during the diff drops the result, so a stale task never overwrites the
                // list initializeList installed.
                if (currentGeneration != mMaxGeneration.get()) {
                    return;
                }
                mBackgroundList = safeNewList;
            }

            // 切回主线程分发更新
            runOnMainThread(() -> {
                // The offset travels with the result so latchList can shift positions back to
                // full-list indexes.
                latchList(currentGeneration, safeNewList, result, offset);
            });
        });
    }

    /**
     * Runs inline when already on the main looper and posts otherwise, so callers can use it from
     * the scheduler thread or the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainThreadHandler.post(runnable);
        }
    }

    /**
     * Final main-thread step of a diffed submit: the generation check, the list swap and the
     * dispatch run together in one main-thread callback, so the adapter sees the new list and its
     * change events together.
     */
    @MainThread
    private void latchList(long generation, @NonNull List<T> newList, @NonNull DiffUtil.DiffResult diffResult, int offset) {
        // 若期间 Generation 已变化，丢弃本次结果
        if (generation != mMaxGeneration.get()) {
            return;
        }
        mReadOnlyList = Collections.unmodifiableList(newList);
        // With no skipped prefix, positions already match the adapter and the wrapper is not
        // needed.
        if (offset > 0) {
            diffResult.dispatchUpdatesTo(new OffsetListUpdateCallback(mUpdateCallback, offset));
        } else {
            diffResult.dispatchUpdatesTo(mUpdateCallback);
        }
    }
}
