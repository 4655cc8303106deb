/*
 * Installs the "rocket_mega_design" dynamic feature on demand through AppBundle's fakeManager and
 * reports the outcome to queued callbacks. whenReady and initialize queue a callback, check
 * readiness, arm a 600 ms main-thread timeout, then call startInstallBundle, which registers a
 * session listener and requests the install. A status 5 or 6 update, a start failure or the
 * timeout each end in onLoadingComplete or onError. The isInitializing flag is the shared state:
 * only the path that flips it from true to false dispatches, so each load reports one Result and
 * drains the callback list on the main thread.
 */
package com.taobao.android.megadesign.tgui

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.ability.utils.LoggingUtils
import com.alibaba.android.split.core.splitinstall.SplitInstallManager
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener
import com.alibaba.mtl.appmonitor.AppMonitor
import com.android.tools.bundleInfo.BundleInfoManager
import com.taobao.android.megadesign.tgui.markdown.MarkDownParseException
import com.taobao.appbundle.AppBundle
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 用于管理 TGUI 动态加载模块状态（通过 AppBundle 的 SplitInstall 管理器安装动态功能模块）
 */
class TguiModuleManager private constructor(
    private val context: Context
) {
    // region State Management
    /**
     * 原子变量据此防止重复加载或多线程安全
     */
    private val isInitializing = AtomicBoolean(false)

    /**
     * 需要安装的动态功能模块名称
     */
    private val featureRocketMD: String = "rocket_mega_design"

    /**
     * 用于等待模块准备就绪的所有延迟初始化回调列表。
     * 使用 CopyOnWriteArrayList 以确保线程安全。
     */
    private val initializationCallbacks: CopyOnWriteArrayList<(Result) -> Unit> =
        CopyOnWriteArrayList()

    /**
     * 主线程 Handler，用于管理模块加载超时和分发回调
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    /**
     *  模块初始化/加载超时值（毫秒）
     */
    private val INITIALIZATION_TIMEOUT_MS: Long = 600

    /**
     *  Runnable 部分，为当前超时设置
     */
    private var timeoutRunnable: Runnable? = null

    /**
     * Fields are mutable vars; success results keep the default msg of "", while failures carry
     * the throwable's message, which may be null.
     */
    data class Result(
        var success: Boolean,
        var msg: String? = ""
    )

    // endregion

    /**
     * 通过同步方法确保单例创建的线程安全。
     */
    companion object {
        private const val TAG = "MegaDesign_Tgui"
        private const val MONITOR_MODULE_NAME = "MegaDesign"
        /**
         * Every failure alarm uses this key, and the point name ("downLoadFailed",
         * "StartInstallFailed", "StartInstallException") tells the three failure paths apart.
         */
        private const val MONITOR_KEY = "MarkdownRemoteFeatureDownloadError"

        /**
         * Volatile 字段的访问保证在多线程环境下的可见性。
         */
        @Volatile
        private var instance: TguiModuleManager? = null

        /**
         * Double-checked locking over the volatile field; only the first call's context is used,
         * reduced to the application context, and later context arguments are ignored.
         */
        fun getInstance(context: Context): TguiModuleManager =
            instance ?: synchronized(this) {
                instance ?: TguiModuleManager(context.applicationContext).also { instance = it }
            }
    }

    /**
     * 取消当前的模块加载超时计时器。
     */
    private fun cancelTimeoutTimer() {
        // Nulling the field makes repeated cancels no-ops, so both terminal paths can call this
        // without checking state.
        timeoutRunnable?.let {
            timeoutHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    /**
     * 遍历并调用所有注册的回调。
     * 必须在 Main 线程中调用。
     */
    private fun dispatchCallbacks(result: Result) {
        if (initializationCallbacks.isEmpty()) {
            return
        }
        // Snapshot then clear, so a callback that calls whenReady or initialize queues into the
        // emptied list for the next load instead of this pass; each callback runs in its own try
        // so one exception does not skip the rest.
        val callbacksCopy = ArrayList(initializationCallbacks)
        initializationCallbacks.clear()
        callbacksCopy.forEach { callback ->
            try {
                callback.invoke(result)
            } catch (e: Exception) {
                LoggingUtils.logE(TAG, "Error in initialization callback: $e")
            }
        }
    }

    // 在主线程上通知所有回调模块初始化结果
    private fun notifyInitializationComplete(result: Result) {
        // Runs inline when already on the main looper, otherwise posts to the same main Handler
        // that runs the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchCallbacks(result)
        } else {
            timeoutHandler.post {
                dispatchCallbacks(result)
            }
        }
    }

    /**
     * 在收到错误时触发
     */
    internal fun onError(e: Throwable) {
        // Cancelling first keeps a pending timeout from reporting a second time after this error.
        cancelTimeoutTimer()
        // getAndSet(false) makes error and success mutually exclusive: if the timeout fires at 600
        // ms and the install finishes later, onLoadingComplete finds the flag false and dispatches
        // nothing.
        if (isInitializing.getAndSet(false)) {
            LoggingUtils.logE(TAG, "TGUI module loading failed.$e")
            val result = Result(false, e.message)

            notifyInitializationComplete(result)
        }
    }

    /**
     * 触发加载成功时
     */
    internal fun onLoadingComplete() {
        cancelTimeoutTimer()
        // Same guard as onError; a late success after a timeout or error is only dropped, not
        // reported.
        if (isInitializing.getAndSet(false)) {
            LoggingUtils.logI(TAG, "TGUI module loading completed successfully.")
            notifyInitializationComplete(Result(true))
        }
    }

    /**
     * 记录模块开始加载。
     */
    private fun onLoadingStart() {
        LoggingUtils.logI(TAG, "TGUI module loading started")

    }

    // region Internal Logic & Installation
    /**
     * Initiates the installation process for the required dynamic feature modules.
     * 启动所需动态功能模块安装程序 流。
     */
    private fun startInstallBundle(context: Context) {
        // if we've already started installing, don't try again
        if (isInitializing.getAndSet(true)) {
            // A second call while a load is in flight returns here, leaving its callback to the
            // running load.
            return
        }
        val fakeManager = AppBundle.instance().fakeManager
        // Returning here leaves isInitializing true, so the timer armed by initialize is what
        // later clears it and reports failure.
        if (fakeManager == null) {
            return
        }
        if (isRocketMegaDesignInstalled(fakeManager)) {
            // Already installed, so the flag set just above is cleared at once and success is
            // dispatched without any listener.
            onLoadingComplete()
            return
        }
        onLoadingStart()
        // Set from the startInstall success listener; updates whose session id differs from it are
        // ignored, keeping other installs' events out of this load.
        var thisSessionId = 0
        val stateUpdatedListener = object : SplitInstallStateUpdatedListener {
            override fun onStateUpdate(state: SplitInstallSessionState?) {
                state ?: return
                if (state.sessionId() != thisSessionId) return

                LoggingUtils.logI("MegaDesign", "onStateUpdate: INSTALLED sessionId:${state.sessionId()},moduleNames:${state.moduleNames()},status:${state.status()}")
                // Status 5 is handled as installed and 6 as failed; any other status is only
                // logged and the listener stays registered for later updates.
                when (state.status()) {
                    // 已安装
                    5 -> {
                        // 安装成功后，取消注册监听器，并通知组件装载完成
                        fakeManager.unregisterListener(this)
                        LoggingUtils.logE("MegaDesign", "onStateUpdate: INSTALLED sessionId:$thisSessionId")
                        onLoadingComplete()
                    }
                    // 安装失败
                    6 -> {
                        LoggingUtils.logE(
                            TAG,
                            "onStateUpdate: INSTALLED sessionId:$thisSessionId,, errorType: ${state.errorType()}, names: ${state.moduleNames()}"
                        )
                        fakeManager.unregisterListener(this)
                        val detailMsg = "Bundle installation failed with error code: ${state.errorCode()}"
                        // The error code is wrapped in a throwable so onError can carry it into
                        // Result.msg.
                        val exception = MarkDownParseException(detailMsg)
                        AppMonitor.Alarm.commitFail(
                            MONITOR_MODULE_NAME, MONITOR_KEY, "downLoadFailed", detailMsg
                        )
                        onError(exception)
                    }
                }
            }
        }
        // 注册监听，等待安装状态更新
        fakeManager.registerListener(stateUpdatedListener)

        // 构建安装新模块的请求
        val requestBuilder = SplitInstallRequest.newBuilder()
        // Requests only this one module, with the install dialog turned off at the startInstall
        // call.
        requestBuilder.addModule(featureRocketMD)
        // Counts every install attempt, so failure alarms can be compared against it.
        AppMonitor.Counter.commit(MONITOR_MODULE_NAME, "MarkdownRemoteFeatureDownload", 1.0)
        try {
            // Asynchronous: success only records the session id, and completion still comes
            // through the listener; an asynchronous failure unregisters the listener before
            // reporting.
            fakeManager.startInstall(requestBuilder.showDialog(false).build())
                .addOnSuccessListener { integer ->
                    thisSessionId = integer
                    LoggingUtils.logE(TAG, "startInstall success sessionId:$integer")
                }.addOnFailureListener { exception ->
                    fakeManager.unregisterListener(stateUpdatedListener)
                    onError(exception)
                    LoggingUtils.logE(
                        TAG,
                        "install dynamic feature fail $exception"
                    )
                    AppMonitor.Alarm.commitFail(
                        MONITOR_MODULE_NAME, MONITOR_KEY, "StartInstallFailed",
                        exception.toString()
                    )
                }
        } catch (e: Throwable) {
            // Covers exceptions thrown synchronously by startInstall, with the same cleanup and
            // report as the asynchronous failure.
            fakeManager.unregisterListener(stateUpdatedListener)
            LoggingUtils.logE(TAG, "startInstall error: ${e.message}")
            AppMonitor.Alarm.commitFail(
                MONITOR_MODULE_NAME, MONITOR_KEY, "StartInstallException",
                e.stackTraceToString()
            )
            onError(e)
        }
    }
    // endregion

    /**
     * 启动定时器监听模块初始化超时。
     * 如果超时，则触发error state.
     */
    private fun startTimeoutTimer() {
        // Each call restarts the 600 ms window, so an initialize made while a load is running
        // pushes the deadline back by 600 ms from that call.
        cancelTimeoutTimer() // 确保旧的计时器已清除

        val runnable = Runnable {
            // Acts only if no terminal path has already cleared the flag; onError then delivers a
            // failed Result with the timeout message.
            if (isInitializing.get()) {
                // 如果触发计时器时仍在初始化，表示超时
                LoggingUtils.logE(
                    TAG,
                    "TGUI module initialization timed out after ${INITIALIZATION_TIMEOUT_MS}ms."
                )
                onError(MarkDownParseException("Module initialization timed out."))
            }
        }
        timeoutRunnable = runnable
        timeoutHandler.postDelayed(runnable, INITIALIZATION_TIMEOUT_MS)
    }

    // region Public API
    /**
     * Initializes the underlying TGUI module flow.
     * Registers the callback, if any, and starts the install/check cycle unless the module is already ready.
     */
    internal fun initialize(callback: ((Result) -> Unit)? = null) {
        // Queued before the readiness check so the immediate success dispatch below also reaches
        // this callback.
        callback?.let { initializationCallbacks.add(it) }
        // 如果模块已就绪，立即执行回调并返回。
        if (isModuleReady()) {
            // Dispatches without touching isInitializing or the timer.
            notifyInitializationComplete(Result(true))
            return
        }
        // 启动定时器监听超时。
        startTimeoutTimer()
        // 模块未就绪，开始初始化流程。
        LoggingUtils.logI(TAG, "Starting TGUI module initialization")
        startInstallBundle(context)
    }

    fun isDynamicFeature(moduleName: String?): Boolean {
        val dynamicFeatureInfo =
            BundleInfoManager.instance().getDynamicFeatureInfo(moduleName)
        // True only when BundleInfoManager has dynamic-feature info for the name.
        return dynamicFeatureInfo != null
    }

    /**
     * 检查所需模块是否已安装在设备上。
     * 如果找不到 SplitInstall 管理器或检查出错，则返回 false。
     */
    fun isModuleReady(): Boolean {
        // Any throwable from the lookup is logged and read as not ready, which sends callers into
        // the install path.
        return try {
            val fakeManager = AppBundle.instance().fakeManager
            if (fakeManager != null) {
                isRocketMegaDesignInstalled(fakeManager)
            } else {
                false
            }
        } catch (e: Throwable) {
            LoggingUtils.logE(TAG, "isModuleReady error $e")
            false
        }
    }

    fun isRocketMegaDesignInstalled(manager: SplitInstallManager): Boolean {
        // A module that is not a dynamic feature counts as present in the base install; otherwise
        // it must appear in the manager's installed modules.
        return !isDynamicFeature(featureRocketMD) || (isDynamicFeature(featureRocketMD) && manager.installedModules.contains(featureRocketMD))
    }

    fun whenReady(action: (Result) -> Unit) {
        if (isModuleReady()) {
            // The ready path calls action directly on the caller's thread, while the other path
            // delivers it on the main thread via initialize.
            action(Result(true))
        } else {
            initialize(action)
        }
    }
    // endregion
}
