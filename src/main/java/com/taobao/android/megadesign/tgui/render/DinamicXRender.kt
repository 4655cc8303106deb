/*
 * Renders list items through a DinamicX engine when the payload is a JSON object holding a
 * "dxTemplate" link, inside a frame that shows a spinner until a template view exists. bind checks
 * the link, parses its name, version and url into a template item, and then takes one of two
 * paths. It renders at once when the engine already holds that exact version; otherwise it calls
 * downloadTemplate. downloadTemplate shares one download per "name_version" key across holders
 * through two concurrent maps, and its engine listener moves the key from pending to finished and
 * passes the outcome to every queued callback.
 */
package com.taobao.android.megadesign.tgui.render

import android.content.Context
import android.net.Uri
import android.util.LruCache
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.megadesign.dx.view.Utils
import com.taobao.tao.log.TLog

import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

class DinamicXRender(
    var dxEngine: DinamicXEngine
) : ComponentRender<DinamicXRender.DxViewHolder> {
    private val CACHE_SIZE_KB = 4096
    /**
     * LruCache counts each entry as 1 unless sizeOf is overridden, so this limit is 4096 entries.
     */
    val dataCache = LruCache<String, JSONObject>(CACHE_SIZE_KB)
    // templateName + "_" + templateVersion -> DXTemplateItem
    private val downloadedTemplates = ConcurrentHashMap<String, DXTemplateItem>()
    // 正在下载的模板项，用于避免重复请求
    private val downloadingTemplates = ConcurrentHashMap<String, DownloadTask>()

    // 下载任务类
    private class DownloadTask(
        val templateItem: DXTemplateItem,
        val callbacks: MutableList<DXDownloadCallback> = mutableListOf()
    )

    // 自定义下载回调接口
    interface DXDownloadCallback {
        fun onSuccess(dxTemplateItem: DXTemplateItem)
        fun onError(errorCode: String, message: String?)
    }

    /**
     * boundData keeps the payload from the latest bind, so a download that finishes late can tell
     * whether the holder now shows other data.
     */
    class DxViewHolder( itemView: View) : TguiViewHolder(itemView) {
        var progressBar: ProgressBar? = null
        var dxContentView: DXRootView? = null
        var boundData: JSONObject? = null
    }

    /**
     * The returned frame holds only a centred 32dp spinner; bind adds the DXRootView to it later,
     * once a template is rendered.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): DxViewHolder {
        // 创建一个容器布局，用于同时显示ProgressBar和DXRootView
        val progressBar = ProgressBar(parent.context)
        val container = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(progressBar, FrameLayout.LayoutParams(
                Utils.dp2px(parent.context, 32f),
                Utils.dp2px(parent.context, 32f)
            ).apply {
                gravity = Gravity.CENTER
            })
        }

        // 创建并返回ViewHolder
        val vH = DxViewHolder(container)
        vH.progressBar = progressBar
        return vH
    }

    protected fun isValidTemplateUrl(urlString: String): Boolean {
        if (urlString.isEmpty()) {
            return false
        }

        try {
            // 使用URL解析基本URL结构
            val url = URL(urlString)

            // 检查URL基本组成部分
            if (url.protocol.isNullOrEmpty() ||
                url.host.isNullOrEmpty()) {
                return false
            }

            // 解析查询参数
            val uri = Uri.parse(urlString)
            val queryParams = uri.queryParameterNames

            // 检查必需参数是否存在且不为空
            val requiredParams = arrayOf("url", "version", "name")
            for (param in requiredParams) {
                if (!queryParams.contains(param) ||
                    uri.getQueryParameter(param).isNullOrEmpty()
                ) {
                    return false
                }
            }

            return true
        } catch (e: MalformedURLException) {
            // URL throws this for an unknown protocol or an unparsable string, which counts as
            // invalid.
            return false
        }
    }

    /**
     * Returns null when name, version or url is missing or empty, or when the version is not a Long.
     */
    protected fun parseUrl(requestUrl: String): DXTemplateItem? {
        var templateInfo: DXTemplateItem? = null
        try {
            val uri = Uri.parse(requestUrl)
            val templateName: String? = uri.getQueryParameter("name")
            val templateVersion: String? = uri.getQueryParameter("version")
            val templateUrl: String? = uri.getQueryParameter("url")

            if (templateName.isNullOrEmpty() ||
                templateVersion.isNullOrEmpty() ||
                templateUrl.isNullOrEmpty()
            ) {
                return null
            }
            // For example, version=12 becomes 12L, while version=v12 throws in toLong.
            templateInfo = DXTemplateItem()
            templateInfo.name = templateName
            // The version must parse as a Long; otherwise toLong throws, the exception is logged
            // and null is returned.
            templateInfo.version  = templateVersion.toLong()
            templateInfo.templateUrl = templateUrl
        } catch (e: Exception) {
            TLog.loge("DinamicXEntry", "parseDxUrl error $e")
            templateInfo = null
        }
        return templateInfo
    }

    /**
     * A new view is created for every call, and the data is rendered into it with position -1 and
     * default options.
     */
    private fun renderTemplate(
        context: Context,
        procesTemplate: DXTemplateItem,
        data: JSONObject
    ): DXRootView {
        val createResult = dxEngine.createView(context, procesTemplate)
        val dxRootView = createResult?.result as DXRootView?
        val renderResult = dxEngine.renderTemplate(
            context,
            dxRootView,
            procesTemplate,
            data, -1, DXRenderOptions.Builder().build()
        )
        return renderResult.result as DXRootView
    }

    /**
     * Requests are keyed by name and version, so every holder waiting on the same template shares
     * one engine download.
     */
    protected fun downloadTemplate(templateItem: DXTemplateItem, callback: DXDownloadCallback) {
        val templateKey = "${templateItem.name}_${templateItem.version}"

        // 检查是否已下载
        downloadedTemplates[templateKey]?.let {
            // A finished template answers at once, inside this call, before the caller continues.
            callback.onSuccess(it)
            return
        }

        // 检查是否正在下载
        downloadingTemplates[templateKey]?.let {
            // A download already running for this key only gains another callback, and no new
            // engine request is made.
            it.callbacks.add(callback)
            return
        }

        // 否则，创建新的下载任务
        val task = DownloadTask(templateItem)
        task.callbacks.add(callback)
        // The task is registered before the download starts, so a request that arrives in the
        // meantime joins it rather than downloading again.
        downloadingTemplates[templateKey] = task

        // 增加下载监听器
        val listener = object : IDXNotificationListener {
            // A notification that does not mention this template leaves the task waiting.
            // Success needs a finished item with the same name and version; otherwise every queued
            // callback gets an error.
            override fun onNotificationListener(result: DXNotificationResult?) {
                var success = false
                // 取第一个名称和版本都匹配的已完成模板
                val downloadedItem: DXTemplateItem? = result?.finishedTemplateItems?.firstOrNull {
                    it.name == templateItem.name && it.version == templateItem.version
                }

                if (downloadedItem != null) {
                    success = true
                    downloadedTemplates[templateKey] = downloadedItem
                }

                // 根据下载结果通知回调
                var errorCode: String? = null
                // Despite the variable name, this is the failed list, and a match on name and
                // version sets TplDownloadFail.
                val finishedTemplateItems = result?.failedTemplateItems
                if (!success && finishedTemplateItems != null) {
                    for (finishedTemplateItem in finishedTemplateItems) {
                        if (finishedTemplateItem?.name == templateItem.name && finishedTemplateItem?.version == templateItem.version) {
                            errorCode = "TplDownloadFail"
                            break
                        }
                    }
                }
                if (!success && errorCode == null) {
                    // The listener stays registered and the task stays pending until a
                    // notification names this template.
                    return
                }
                // 移除下载任务
                val tempTask = downloadingTemplates.remove(templateKey)
                tempTask?.callbacks?.forEach { cb ->
                    if (success && downloadedItem != null) {
                        cb.onSuccess(downloadedItem)
                    } else {
                        // Reached only when this template is listed among the failed items, so
                        // the error is always "TplDownloadFail".
                        cb.onError(errorCode ?: "UnknownError", null)
                    }
                }

                // The listener removes itself only after it has delivered an outcome for its own
                // template.
                dxEngine.removeExtraNotificationListener(this)
            }
        }
        val list: MutableList<DXTemplateItem> = ArrayList()
        list.add(templateItem)
        try {
            dxEngine.downLoadTemplates(list)
            dxEngine.addExtraNotificationListener(listener)
        } catch (e: Throwable) {
            // The task was created in this call, so the callback passed in is the one told about
            // the failure.
            downloadingTemplates.remove(templateKey)
            callback.onError("DownloadException", e.message)
        }
    }

    // 实现 ComponentRender 接口方法
    override fun bind(holder: DxViewHolder, item: RenderableItem, position: Int) {
        // A null payload, a missing or invalid link, or any exception leaves the spinner visible
        // and no template view shown.
        try {
            // 将 payload 转换为 JSONObject
            val dxData = item.payload as? JSONObject
            // This is set before any check, so a pending download callback from an earlier bind
            // sees a different object and does nothing.
            holder.boundData = dxData
            if (dxData == null) {
                holder.progressBar?.visibility = View.VISIBLE
                return
            }
            // The old content is hidden while the new payload is checked, so stale content is not
            // shown if the checks fail.
            holder.dxContentView?.visibility = View.INVISIBLE
            // 从原始URL中解析出模板信息
            val templateUrl = dxData.get("dxTemplate") as String?
            if (templateUrl == null ||
                !isValidTemplateUrl(templateUrl)) {
                holder.progressBar?.visibility = View.VISIBLE
                return
            }
            val processedTemplate = parseUrl(templateUrl)
            // 尝试从引擎中获取模板
            if (holder.dxContentView == null) {
                val cachedTemplate = dxEngine.fetchTemplate(processedTemplate)
                // The cached version must equal the requested one, so a cached older version still
                // leads to a download.
                if (cachedTemplate != null && processedTemplate != null &&
                    cachedTemplate.version == processedTemplate.version) {
                    // 模板已存在，直接渲染
                    holder.progressBar?.visibility = View.GONE
                    val context = holder.itemView.context
                    holder.dxContentView = renderTemplate(context, processedTemplate, dxData)
                    (holder.itemView as ViewGroup).addView(holder.dxContentView)
                    holder.dxContentView?.visibility = View.VISIBLE
                } else {
                    // 下载模板
                    if (processedTemplate != null) downloadTemplate(
                        processedTemplate,
                        object : DXDownloadCallback {
                            override fun onSuccess(dxTemplateItem: DXTemplateItem) {
                                // The identity check drops the result if the holder was rebound to
                                // other data, or if another callback has already attached a view.
                                if (holder.boundData !== dxData || holder.dxContentView != null) {
                                    return
                                }
                                val context = holder.itemView.context
                                holder.dxContentView = renderTemplate(
                                    context,
                                    dxTemplateItem,
                                    dxData
                                )
                                (holder.itemView as ViewGroup).addView(holder.dxContentView)
                                holder.dxContentView?.visibility = View.VISIBLE
                                holder.progressBar?.visibility = View.GONE
                            }

                            // The error is only logged, and the spinner stays visible until the
                            // holder is bound again.
                            override fun onError(errorCode: String, message: String?) {
                                TLog.loge(
                                    "DinamicXEntry",
                                    "downloadTemplate error $templateUrl, $message"
                                )
                                holder.progressBar?.visibility = View.VISIBLE
                            }
                        })
                    holder.progressBar?.visibility = View.VISIBLE
                }
            } else {
                holder.progressBar?.visibility = View.GONE
                holder.dxContentView?.visibility = View.VISIBLE
                // 更新数据
                val renderOptions = DXRenderOptions.Builder().build()
                // The existing root view is reused, and only the new data is rendered into it.
                dxEngine.renderTemplate(
                    holder.itemView.context,
                    holder.dxContentView,
                    processedTemplate,
                    dxData,
                    -1,
                    renderOptions
                )
            }
        } catch (e: Exception) {
            TLog.loge("DinamicXEntry", "bind error $e")
            holder.progressBar?.visibility = View.VISIBLE
        }
    }

    override fun onViewRecycled(holder: DxViewHolder) {

    }

    override fun destroy() {
        // After this, later requests download again, and a listener still waiting finds no task to
        // remove, so it calls no callbacks.
        downloadingTemplates.clear()
        downloadedTemplates.clear()
    }

}
