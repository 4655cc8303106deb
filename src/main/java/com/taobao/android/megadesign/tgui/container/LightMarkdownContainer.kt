/*
 * A LinearLayout that shows the items of a RecyclerView adapter as its own direct children,
 * keeping child index equal to adapter position, with no RecyclerView. Streaming text calls are
 * forwarded to a TguiAdapter that initializeEngine creates; until then they do nothing. The
 * adapter's change notifications reach the private observer, which inserts, removes, moves,
 * rebinds or rebuilds children to match. Removed holders go into a view pool shared by every
 * container in the same Activity; the pool is reference-counted through construction, attach and
 * detach, and dropped when that Activity is destroyed. Every caught failure is logged, reported to
 * AppMonitor and passed to the event callback's onError.
 */
package com.taobao.android.megadesign.tgui.container

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ability.utils.LoggingUtils
import com.alibaba.mtl.appmonitor.AppMonitor
import com.taobao.android.megadesign.R
import com.taobao.android.megadesign.tgui.render.TguiConfig
import com.taobao.android.megadesign.tgui.render.TguiViewHolder
import java.util.WeakHashMap

class LightMarkdownContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITguiContainer {

    /**
     * One text line per chunk, full load and replace, with the replace result; it is written to
     * the info log and cleared only in onDetachedFromWindow.
     */
    private val operationLogs = StringBuilder(512)

    /**
     * Stays null until initializeEngine completes; while it is null, every forwarded call is a
     * no-op and the replace calls return false.
     */
    private var adapter: TguiAdapter? = null

    /**
     * The value held at initializeEngine time is also handed to the new adapter, so a callback set
     * later reaches only this container's own error paths.
     */
    private var loadingCallback: TguiEvent? = null

    /**
     * Null when the context is not an Activity, and between a detach and the next attach.
     */
    private var poolState: PoolState? = null

    /**
     * Runs before super.requestLayout on every request, including those that addView and
     * removeView trigger during adapter updates.
     */
    private var onLayoutRequested: (() -> Unit)? = null

    // 复用的 ArrayList，避免 moveViews 时每次创建新对象
    private val tempViewList = ArrayList<View>(MOVE_VIEWS_INITIAL_CAPACITY)

    init {
        orientation = VERTICAL
        // Acquiring here counts this container once; onAttachedToWindow acquires only when the
        // field is null, so the first attach does not count it twice.
        poolState = acquirePoolState(context)
    }

    /**
     * 创建并绑定一个 View 到指定位置
     *
     * @param position 数据位置
     * @return ViewHolder
     */
    private fun createAndBindView(position: Int): RecyclerView.ViewHolder {
        val adapter = this.adapter
        // 处理 adapter 为 null 的情况
        if (adapter == null) {
            LoggingUtils.logE("MegaDesign_Tgui", "tgui createAndBindView error, adapter is null")
            // The placeholder carries no holder tag, so recycleAllViews, removeInternalViews and
            // updateViews never put it into the pool.
            val placeHolderView = View(context.applicationContext)
            return object : RecyclerView.ViewHolder(placeHolderView) {}
        }
        // A context that is not an Activity gives null here, so the destroyed check is skipped and
        // binding goes ahead.
        val activity = context as? Activity
        if (activity?.isDestroyed == true) {
            LoggingUtils.logE("MegaDesign_Tgui", "tgui createAndBindView skipped, activity is destroyed")
            val placeHolderView = View(context.applicationContext)
            return object : RecyclerView.ViewHolder(placeHolderView) {}
        }

        val type = adapter.getItemViewType(position)
        // The pool is shared per Activity, so a holder of the same view type released by another
        // container can come back here; bindViewHolder below then rebinds it with this adapter's
        // data.
        var holder = getRecycledViewHolder(type)

        if (holder == null) {
            holder = adapter.createViewHolder(this, type)
            // The tag is how the recycle, remove and update paths find a child's holder again from
            // its view.
            holder.itemView.setTag(R.id.mega_tgui_view_holder_tag, holder)
        }
        // 数据绑定
        adapter.bindViewHolder(holder, position)
        // Each bound view takes the container's current clickable state, so a reused holder does
        // not keep the value from its earlier use.
        holder.itemView?.isClickable = isClickable
        return holder
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun replaceSubString(
        targetString: String,
        replacementString: String,
        integer: Int?,
        flag1: Boolean,
        flag2: Boolean
    ): Boolean {
        return try {
            // A missing adapter gives false, which is still logged below as ok=false.
            val flag = adapter?.replaceSubString(targetString,
                replacementString, integer, flag1, flag2)?: false
            operationLogs.append("replaceSub|\"$targetString\"->\"$replacementString\"|ok=$flag").append('\n')
            return flag
        } catch (e: Throwable) {
            loadingCallback?.onError(e)
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "replaceSubStringError",
                "replaceSubStringException",
                "replace $targetString|$replacementString error: ${e.stackTraceToString()}"
            )
            LoggingUtils.logE("MegaDesign_Tgui", "replaceSubString error: ${e.stackTraceToString()}")
            false
        }
    }

    /**
     * Calls the listener first, then the normal layout request.
     */
    override fun requestLayout() {
        onLayoutRequested?.invoke()
        super.requestLayout()
    }

    fun getCurrentContent(): String? {
        return adapter?.getCurrentBufferContent()
    }

    fun getCurrentBufferContent(): String? {
        // Returns the same value as getCurrentContent.
        return adapter?.getCurrentBufferContent()
    }

    override fun initializeEngine(engine: TguiEngine) {
        try {
            // The old adapter is detached from the observer before it is cleared, so any
            // notifications from clear() no longer change this container's children.
            adapter?.unregisterAdapterDataObserver(observer)
            reset()
            // Existing children go into the pool and are removed, leaving the layout empty for the
            // new adapter.
            recycleAllViews()
            val adapter = TguiAdapter(context, engine)
            adapter.registerAdapterDataObserver(observer)
            adapter.setRemoteModuleCallback(loadingCallback)
            adapter.initializeComponents(engine.config)
            // Assigned last, so the field changes only after the new adapter is registered and its
            // components are initialized.
            this.adapter = adapter
        } catch (e: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "initializeEngine error: ${e.message}")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "initializeEngineError",
                e.toString(),
                e.stackTraceToString()
            )
            loadingCallback?.onError(e)
        }
    }

    fun isInitialized(): Boolean {
        return adapter?.isInitialized == true
    }

    /**
     * 加载完整数据
     *
     * @param value 要加载的完整数据字符串
     */
    override fun loadFullData(value: String?) {
        try {
            adapter?.parseFullData(value)
            operationLogs.append("loadFull|$value").append('\n')
        } catch (e: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "loadFullData error: ${e.stackTraceToString()}")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "loadFullDataError",
                "LoadFullDataException",
                e.stackTraceToString()
            )
            loadingCallback?.onError(e)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Acquires again after a detach, which cleared the field.
        if (poolState == null) poolState = acquirePoolState(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (operationLogs.isNotEmpty()) {
            LoggingUtils.logI("MegaDesign_Tgui", "LightMarkdownContainer ops:\n$operationLogs")
            operationLogs.clear()
        }
        if (poolState != null) {
            // The field is cleared before the count is decremented, so a second detach without an
            // attach cannot release twice.
            poolState = null
            releasePoolState(context)
        }
    }

    /**
     * 处理新的数据块
     *
     * @param value 要处理的数据块字符串
     */
    override fun processNewChunk(value: String?) {
        try {
            // Null and empty chunks are dropped before the adapter sees them and are not logged.
            if (value.isNullOrEmpty()) {
                return
            }
            adapter?.processNewChunk(value)
            operationLogs.append("chunk|$value").append('\n')
        } catch (e: Throwable) {
            loadingCallback?.onError(e)
            LoggingUtils.logE("MegaDesign_Tgui", "processNewChunk error: ${e.stackTraceToString()}")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "processNewChunkError",
                "ProcessNewChunkException",
                "process $value error: ${e.stackTraceToString()}"
            )
        }
    }

    /**
     * 批量添加 View
     *
     * @param positionStart 起始位置
     * @param itemCount 添加数量
     */
    private fun addViews(positionStart: Int, itemCount: Int) {
        try {
            if (adapter == null) return
            for (i in 0 until itemCount) {
                // Views go in at consecutive indexes, so inserting 3 items at position 2 fills
                // child indexes 2, 3 and 4 in order.
                val position = positionStart + i
                val holder = createAndBindView(position)
                holder.itemView.isClickable = isClickable
                addView(holder.itemView, position)
            }
        } catch (e: Exception) {
            LoggingUtils.logE("MegaDesign_Tgui", "tgui addViews error: ${e.stackTraceToString()}")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "TGUIAddViewsError",
                e.toString(),
                e.stackTraceToString()
            )
        }
    }

    /**
     * 替换内容
     *
     * @return 是否替换成功
     */
    override fun replace(replacementString: String): Boolean {
        return try {
            val flag = adapter?.replace(replacementString)?: false
            operationLogs.append("replace|$replacementString|ok=$flag").append('\n')
            return flag
        } catch (e: Throwable) {
            loadingCallback?.onError(e)
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "replaceError",
                "replaceException",
                "replace $replacementString error: ${e.stackTraceToString()}"
            )
            LoggingUtils.logE("MegaDesign_Tgui", "replace error: ${e.stackTraceToString()}")
            false
        }
    }

    /**
     * 完成数据填充
     */
    override fun finishStream() {
        try {
            adapter?.finishStream()
        } catch (e: Throwable) {
            loadingCallback?.onError(e)
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "finishStreamError",
                "finishStreamException",
                "finishStream error: ${e.stackTraceToString()}"
            )
            LoggingUtils.logE("MegaDesign_Tgui", "finishStream error: ${e.stackTraceToString()}")
        }
    }

    /**
     * 重置容器状态，清空所有内容
     */
    override fun reset() {
        // Only the adapter is cleared; this container's children change only through the
        // notifications the adapter sends.
        adapter?.clear()
    }

    /**
     * 从视图池中获取可复用的 ViewHolder
     *
     * @param type View 类型
     * @return 可复用的 ViewHolder，如果没有则返回 null
     */
    private fun getRecycledViewHolder(type: Int): RecyclerView.ViewHolder? {
        // Without a pool, every view is newly created.
        val state = poolState ?: return null
        val list = state.viewPool[type]
        return if (list.isNullOrEmpty()) {
            null
        } else {
            // The total is kept in step with the per-type deque; removeFirst hands out the holder
            // that was pooled earliest.
            state.totalPoolSize--
            list.removeFirst()
        }
    }

    /**
     * 通过 ActivityLifecycleCallbacks 管理 Activity 生命周期，在 Activity 销毁时自动清理
     */

    /**
     * 池状态数据类，包含池、总数和引用计数
     */
    private class PoolState {
        /**
         * Holders pooled by view type; each deque holds at most MAX_POOL_SIZE_PER_TYPE.
         */
        val viewPool = SparseArray<ArrayDeque<RecyclerView.ViewHolder>>()
        /**
         * Holders across all types, kept at or below MAX_TOTAL_POOL_SIZE.
         */
        var totalPoolSize = 0
        /**
         * Number of containers that have acquired this state and not yet released it.
         */
        var refCount = 0
    }
    /**
     * 移动 View
     *
     * @param fromPosition 源位置
     * @param toPosition 目标位置
     * @param itemCount 移动数量
     */
    private fun moveViews(
        fromPosition: Int,
        toPosition: Int,
        itemCount: Int
    ) {
        if (itemCount <= 0 || fromPosition == toPosition) return
        try {
            // Reuses one list across moves instead of allocating a new one each time.
            tempViewList.clear()
            tempViewList.ensureCapacity(itemCount)
            // 先移除所有要移动的 View
            for (i in 0 until itemCount) {
                // Every removal shifts the next moved child into fromPosition, so the same index
                // is read each time.
                val view = getChildAt(fromPosition)
                removeViewAt(fromPosition)
                tempViewList.add(view)
            }
            // 计算正确的插入位置
            val insertPosition = if (fromPosition < toPosition) {
                // Moving forward, the removals above shift later children down by itemCount, and
                // the last moved child ends at toPosition.
                // Example: A B C D E F with from=1, to=4, count=2 removes B and C, then inserts at
                // 3, giving A D E B C F.
                toPosition - itemCount + 1
            } else {
                // Moving backward, children before fromPosition do not shift: A B C D E F with
                // from=4, to=1, count=2 removes E and F, then inserts at 1, giving A E F B C D.
                toPosition
            }
            // 依次插入所有 View
            for (i in 0 until itemCount) {
                addView(tempViewList[i], insertPosition + i)
            }

        } catch (t: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "tgui moveViews error: ${t.stackTraceToString()}")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "TGUIMoveViewsError",
                t.toString(),
                t.stackTraceToString()
            )
        }
    }

    /**
     * 回收所有子 View 到视图池中
     */
    private fun recycleAllViews() {
        for (index in 0 until childCount) {
            // Children without a holder tag, such as placeholders, are removed but not pooled.
            val holder = getChildAt(index).getTag(R.id.mega_tgui_view_holder_tag)
            if (holder is RecyclerView.ViewHolder) {
                recycleViewHolder(holder)
            }
        }
        removeAllViews()
    }

    /**
     * 回收单个 ViewHolder 到视图池中
     *
     * @param viewHolder 要回收的 ViewHolder
     */
    private fun recycleViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val state = poolState ?: return
        // cancel() stops any running item animation before pooling; run then returns the holder's
        // view type as the pool key.
        val type = viewHolder.itemView.animate().cancel().run { viewHolder.itemViewType }
        var list = state.viewPool[type]
        if (list == null) {
            list = ArrayDeque(MAX_POOL_SIZE_PER_TYPE)
            state.viewPool.put(type, list)
        }
        // Both caps must allow it. Example: type A holds 5 and type B holds 2, so the total is 7;
        // a B holder fails the total check, takes the else branch, and evicts B's oldest holder,
        // leaving the total at 7.
        if (list.size < MAX_POOL_SIZE_PER_TYPE && state.totalPoolSize < MAX_TOTAL_POOL_SIZE) {
            list.addLast(viewHolder)
            state.totalPoolSize++
        } else if (list.isNotEmpty()) {
            // 如果池已满，移除最旧的，添加新的
            list.removeFirst()
            list.addLast(viewHolder)
        }
    }

    /**
     * 内部移除 View，用于 adapter 数据变化时同步移除
     *
     * @param positionStart 移除位置
     * @param itemCount 移除数量
     */
    private fun removeInternalViews(positionStart: Int, itemCount: Int) {
        // Removing from the highest index down keeps the lower indexes still to be removed valid:
        // start 2 and count 3 removes 4, then 3, then 2.
        for (i in itemCount - 1 downTo 0) {
            val index = positionStart + i
            try {
                val holder = getChildAt(index).getTag(R.id.mega_tgui_view_holder_tag)
                if (holder is RecyclerView.ViewHolder) {
                    recycleViewHolder(holder)
                }
                removeViewAt(index)
            } catch (t: Throwable) {
                LoggingUtils.logE("MegaDesign_Tgui", "tgui removeInternalViews error: ${t.stackTraceToString()} ")
                AppMonitor.Alarm.commitFail(
                    "MegaDesign",
                    "TGUIRemoveInternalViewsError",
                    t.toString(),
                    t.stackTraceToString()
                )
                // The first failure stops the loop, so the children below it stay in place.
                break
            }
        }
    }

    /**
     * 更新现有的 View，如果类型不同则重新创建
     *
     * @param start 更新起始位置
     * @param itemCount 更新数量
     */
    private fun updateViews(start: Int, itemCount: Int) {
        try {
            val adapter = this.adapter ?: return
            // 批量更新现有 View
            for (i in 0 until itemCount) {
                val position = start + i
                // An index with no child gives null; that position, and any child not holding a
                // TguiViewHolder, is skipped.
                val existingHolder = getChildAt(position)?.getTag(R.id.mega_tgui_view_holder_tag)
                val holder = (existingHolder as? TguiViewHolder)
                if (holder != null) {
                    // 类型不同，需要重新创建
                    val newViewType = adapter.getItemViewType(position)
                    if (holder.itemViewType == newViewType) {
                        adapter.bindViewHolder(holder, position)
                    } else {
                        // The view is removed before its holder is pooled; the replacement is then
                        // built for the new type and inserted at the same index.
                        removeViewAt(position)
                        recycleViewHolder(holder)
                        addView(createAndBindView(position).itemView, position)
                    }
                }
            }
        } catch (t: Throwable) {
            LoggingUtils.logE("MegaDesign_Tgui", "tgui updateViews error: ${t.stackTraceToString()}")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "TGUIUpdateViewsError",
                t.toString(),
                t.stackTraceToString()
            )
        }
    }

    /**
     * 设置事件回调
     *
     * @param callback 事件回调处理器
     */
    fun setEventCallBack(callback: TguiEvent) {
        // Only the field changes; an adapter that already exists keeps the callback it got in
        // initializeEngine.
        loadingCallback = callback
    }

    /**
     * 设置布局请求的回调监听器，当容器需要重新布局时触发
     *
     * @param listener 布局请求时的回调
     */
    fun setOnLayoutRequestedListener(listener: () -> Unit) {
        onLayoutRequested = listener
    }

    /**
     * Maps each adapter notification onto the matching child operation. The overload of
     * onItemRangeChanged that takes a payload forwards to the two-argument form, so payload
     * updates also rebind in place.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // A full change pools every child before rebuilding, so fillAllViews starts from an
            // empty layout.
            recycleAllViews()
            fillAllViews()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            updateViews(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            addViews(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            moveViews(fromPosition, toPosition, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            removeInternalViews(positionStart, itemCount)
        }
    }

    /**
     * 批量填充所有数据项
     */
    private fun fillAllViews() {
        try {
            val adapter = this.adapter?: return
            val count = adapter.itemCount
            // Appends in position order; correct only because the layout was emptied first.
            for (index in 0 until count) {
                val holder = createAndBindView(index)
                addView(holder.itemView)
            }
        } catch (e: Exception) {
            LoggingUtils.logE("MegaDesign_Tgui", "tgui fillAllViews error: ${e.stackTraceToString()}")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "TGUIFillAllViewsError",
                e.toString(),
                e.stackTraceToString()
            )
        }
    }

    /**
     * 更新容器配置
     *
     * @param config 新的配置对象
     * @param invalidate 是否需要刷新整个列表
     */
    fun updateConfig(config: TguiConfig, invalidate: Boolean = false) {
        adapter?.apply {
            // 更新配置
            updateConfig(config)
            // 根据需要刷新列表
            if (invalidate) notifyDataSetChanged()
        }
    }

    /**
     * Shared by every instance in the process: one pool per Activity plus a single lifecycle
     * callback.
     */
    companion object {
        // Activity 生命周期回调注册标志
        private var lifecycleCallbackRegistered = false

        // 全局池 Map：Activity -> PoolState，弱引用避免内存泄漏
        private val globalPoolMap = WeakHashMap<Activity, PoolState>()

        /**
         * Returns null for a non-Activity context, so that container never pools. The callback is
         * registered once, on the first Activity's Application.
         */
        private fun acquirePoolState(context: Context): PoolState? {
            val activity = context as? Activity ?: return null
            val application = activity.application

            // 注册 Activity 生命周期回调（仅注册一次）
            if (!lifecycleCallbackRegistered) {
                application.registerActivityLifecycleCallbacks(activityLifecycleCallback)
                lifecycleCallbackRegistered = true
            }

            // 获取或创建该 Activity 的池状态，并增加引用计数
            val state = globalPoolMap.getOrPut(activity) { PoolState() }
            // Holders are counted per Activity; the state is the same object for every container
            // in it.
            state.refCount++
            return state
        }

        private fun releasePoolState(context: Context) {
            val activity = context as? Activity ?: return
            // A state already removed by onActivityDestroyed is not found here, so release does
            // nothing.
            val state = globalPoolMap[activity] ?: return
            state.refCount--
            if (state.refCount <= 0) {
                // 引用计数为0，清理池内容
                state.viewPool.clear()
                state.totalPoolSize = 0
                // The last release clears the pooled holders and drops the Activity's entry.
                globalPoolMap.remove(activity)
            }
        }

        /**
         * Only the destroy event is used; the other callbacks are empty.
         */
        private val activityLifecycleCallback = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Activity 销毁时清理该 Activity 的池状态
                val state = globalPoolMap.remove(activity)
                if (state != null) {
                    state.viewPool.clear()
                    state.totalPoolSize = 0
                }
            }
        }
        // 视图池容量限制
        private const val MAX_POOL_SIZE_PER_TYPE = 5
        /**
         * The total cap of 7 is below the per-type cap of 5 times the number of types, so the
         * total cap usually limits first once two types fill up.
         */
        private const val MAX_TOTAL_POOL_SIZE = 7
        /**
         * Starting size only; ensureCapacity in moveViews grows the list for larger moves.
         */
        private const val MOVE_VIEWS_INITIAL_CAPACITY = 10


    }

}
