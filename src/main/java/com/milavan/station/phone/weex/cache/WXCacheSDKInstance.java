/*
 * Serves Weex pages from an on-disk copy of their bundle when one exists, and falls back to a
 * backup bundle when rendering fails. renderByUrl swaps the URL for a cached file path via WXCache
 * and remembers its arguments. Every registered render listener is wrapped in CacheRenderListener.
 * On success that wrapper writes the rendered template into the cache. On listed error codes it
 * evicts the entry and calls renderBackup with the remembered arguments. The hitCache field links
 * both paths: it holds the address last rendered, which success handling reads to decide what to
 * store and report.
 */
package com.milavan.station.phone.weex.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.NetworkUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.weex.cache.backup.WeexBackup;
import com.milavan.station.phone.weex.cache.backup.WeexUrlPattern;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.Script;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WXCacheSDKInstance extends WXSDKInstance {

    private final WXCache wxCache;
    private final WeexBackup backup;

    /**
     * The cache lives in the app's files directory under wxcache, with one value per entry and a
     * cap of 1024 * 1024 * 20 = 20,971,520 bytes.
     */
    public WXCacheSDKInstance(Context context) {
        super(context);
        this.wxCache = new WXCache
                .Builder()
                .setValueCount(1)
                .setMaxSize(1024 * 1024 * 20L)
                .setDirectory(new File(context.getFilesDir(), "wxcache"))
                .builder();
        this.backup = new WeexBackup(context);
    }

    /**
     * Tears down the Weex instance first, then closes the disk cache this instance owns.
     */
    @Override
    public synchronized void destroy() {
        super.destroy();
        this.wxCache.destroy();
    }

    /**
     * Forwards every callback to the caller's listener, which may be null, and adds cache
     * eviction, backup rendering and cache writes around exceptions and render success.
     */
    private static final class CacheRenderListener implements IWXRenderListener {

        private final IWXRenderListener listener;
        private final WXCache cache;
        private final WXCacheSDKInstance sdkInstance;

        public CacheRenderListener(IWXRenderListener listener, WXCache cache, WXCacheSDKInstance sdkInstance) {
            this.listener = listener;
            this.cache = cache;
            this.sdkInstance = sdkInstance;
        }

        /**
         * The wrapped listener hears the error before any eviction or backup render starts.
         */
        @Override
        public void onException(
                WXSDKInstance wxsdkInstance,
                String errCode,
                String msg
        ) {
            if (listener != null) {
                listener.onException(wxsdkInstance, errCode, msg);
            }
            // On an instance-creation failure, starts a network quality probe against
            // cn.alicdn.com unless one is already running; probe errors are only printed.
            if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())) {
                if (!NetworkUtils.sIsPinging) {
                    try {
                        NetworkUtils.getNetworkQuality(StationAndDeviceInfoUtils.getInstance().getApplication(), "cn.alicdn.com");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // On these creation errors the entry is removed, so the next renderByUrl misses and
            // loads the remote URL again. The key comes from the performance page name, so an
            // entry is found only when that name has the cached URL's scheme, host and path.
            if (TextUtils.equals(errCode, WXErrorCode.WX_RENDER_ERR_JS_CREATE_INSTANCE_CONTEXT.getErrorCode()) ||
                    TextUtils.equals(errCode, WXErrorCode.WX_RENDER_ERR_JS_CREATE_INSTANCE.getErrorCode()) ||
                    TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode()) ||
                    TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED_JS.getErrorCode())
            ) {
                String pageName = wxsdkInstance.getWXPerformance().pageName;
                boolean delete = cache.deleteCache(pageName);
                TLogWrapper.loge(
                        "wxcache", "onException: ",
                        "delete: " + delete + " pageName : " + pageName
                );
            }
            TLogWrapper.loge(
                    "wxcache", "onException: ",
                    "isInit: " + WXSDKEngine.isInitialized() + " errCode : " + errCode + " msg : " + msg
            );
            // Download, content-type and instance-creation failures trigger the backup path. Two
            // creation codes are in both lists, so they both evict the cache and try a backup.
            if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode()) ||
                    TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode()) ||
                    TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) ||
                    TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode()) ||
                    TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED_JS.getErrorCode())
            ) {
                String url = wxsdkInstance.getBundleUrl();
                // The bundle URL is reduced by WeexUrlPattern before the backup lookup; an empty
                // result means no backup is rendered.
                String filter = WeexUrlPattern.filter(url);
                String backupUrl = sdkInstance.backup.backup(filter);
                if (!TextUtils.isEmpty(backupUrl)) {
                    XoneBLM.i("CHAIN_WEEX_LOAD", "NODE_WEEX_BACKUP");
                    Uri uri = Uri.parse(wxsdkInstance.getBundleUrl());
                    String query = TextUtils.isEmpty(uri.getQuery()) ? "" : "?" + uri.getQuery();
                    sdkInstance.renderBackup(backupUrl + query);
                    TLogWrapper.loge(
                            "wxcache", "renderBackup",
                            "bundleUrl: " + wxsdkInstance.getBundleUrl() +
                                    " , filter: " + filter +
                                    " , backupUrl : " + backupUrl +
                                    " , query : " + query
                    );
                    HashMap<String, Object> traceParam = new HashMap<>();
                    traceParam.put("filter", filter);
                    traceParam.put("backupUrl", backupUrl);
                    traceParam.put("query", query);
                    XoneBLM.o("CHAIN_WEEX_LOAD", "NODE_WEEX_BACKUP", wxsdkInstance.getBundleUrl(),
                            null, "FAILED", traceParam);
                }
            }
        }

        @Override
        public void onRefreshSuccess(
                WXSDKInstance wxsdkInstance,
                int width, int height
        ) {
            if (listener != null) {
                listener.onRefreshSuccess(wxsdkInstance, width, height);
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            if (listener != null) {
                listener.onRenderSuccess(instance, width, height);
            }
            cache.cache(sdkInstance.hitCache, instance.getTemplate());
            UTEvent.hitCache(instance.getBundleUrl(), sdkInstance.hitCache);
        }

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            if (listener != null) {
                listener.onViewCreated(instance, view);
            }
        }

    }

    /**
     * Every listener, null included, is wrapped, so caching and backup handling run even when the
     * caller supplies none.
     */
    @Override
    public void registerRenderListener(IWXRenderListener listener) {
        super.registerRenderListener(new CacheRenderListener(listener, wxCache, this));
    }

    /**
     * Address last passed to super.renderByUrl: a cached file URL, a backup URL or the original
     * URL.
     */
    private String hitCache;
    /**
     * This field and the next three keep the last renderByUrl arguments, so renderBackup can
     * repeat the render with only the URL changed.
     */
    private String pageName;
    private Map<String, Object> options;
    private String jsonInitData;
    private WXRenderStrategy flag;

    @Override
    public void renderByUrl(
            String pageName, String url, Map<String, Object> options,
            String jsonInitData, WXRenderStrategy flag
    ) {

        if (options == null) {
            options = new HashMap<>();
        }

        // Records the caller's remote URL under bundleUrl before it is swapped for a cached path;
        // an existing entry is kept.
        if (!options.containsKey("bundleUrl")) {
            options.put("bundleUrl", url);
        }

        this.options = options;
        this.jsonInitData = jsonInitData;
        this.flag = flag;

        this.hitCache = this.wxCache.hitCache(url);

        // The page-open event fires only when the name differs from the previous call, e.g.
        // rendering page A twice in a row logs once. A null name on the first call logs nothing,
        // since both names are null.
        if (!TextUtils.equals(pageName, this.pageName)) {
            UTEvent.PV(url, hitCache);
        }

        this.pageName = pageName;

        TLogWrapper.logi("STWeexNav", "onCreate", "hitCache: " + this.hitCache);

        super.renderByUrl(pageName, this.hitCache, options, jsonInitData, flag);
    }

    private void renderBackup(String backupUrl) {
        if (this.options == null) {
            this.options = new HashMap<>();
        }
        // Reached only when renderByUrl never stored options; the instance's current bundle URL is
        // then recorded.
        if (!this.options.containsKey("bundleUrl")) {
            this.options.put("bundleUrl", getBundleUrl());
        }
        this.hitCache = backupUrl;
        super.renderByUrl(this.pageName, hitCache, this.options, this.jsonInitData, this.flag);
    }

    /**
     * When options hold a String bundleUrl, it becomes the instance bundle URL, so getBundleUrl
     * reports that address rather than a local file path. onException reads it for the backup
     * lookup and query.
     */
    @Override
    public void render(
            String pageName, Script script, Map<String, Object> options,
            String jsonInitData, WXRenderStrategy flag
    ) {
        Object url = options.get("bundleUrl");
        if (url instanceof String) {
            setBundleUrl(((String) url));
        }
        super.render(pageName, script, options, jsonInitData, flag);
    }

}
