package com.milavan.station.phone.weex.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.phone.weex.cache.strategy.WxCacheStrategy;
import com.taobao.downloader.util.Md5Util;

import java.io.File;

import okhttp3.internal.Util;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.Okio;

public class WXCache {

    private static final String TAG = "WXCache";

    /**
     * Index of the single value written per entry; DiskLruCache names that value's clean file
     * key.0, and getString builds the path from this.
     */
    private static final int ENTRY_METADATA = 0;

    private static final String SCHEME_FILE = "file://";

    private final DiskLruCache cache;

    /**
     * Builder values go straight to DiskLruCache.create; Builder gives directory no default.
     */
    private WXCache(Builder builder) {
        this.cache = DiskLruCache.create(
                FileSystem.SYSTEM,
                builder.directory,
                builder.appVersion,
                builder.valueCount,
                builder.maxSize
        );
    }

    public final static class Builder {

        private File directory;

        private int appVersion = 0;

        private int valueCount = 1;

        /**
         * The default of 10 is in bytes; WXCacheSDKInstance sets its own limit.
         */
        private long maxSize = 10;

        public WXCache builder() {
            return new WXCache(this);
        }

        public Builder setAppVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setValueCount(int valueCount) {
            this.valueCount = valueCount;
            return this;
        }
    }

    public String getAddress(Uri uri) {
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    private String md5(Uri uri) {
        return Md5Util.getTextMd5(getAddress(uri));
    }

    private Uri parse(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return Uri.parse(url);
    }

    /**
     * Returns a file URL only when the strategy accepts the URL, a snapshot exists for its key and
     * nothing throws; otherwise the input url comes back unchanged, null included.
     */
    public final String hitCache(String url) {
        Uri uri = parse(url);
        if (WxCacheStrategy.getInstance().filter(uri)) {
            String key = md5(uri);
            try {
                DiskLruCache.Snapshot snapshot = this.cache.get(key);
                if (snapshot != null) {
                    // The snapshot only shows that a readable entry exists; it is closed at once
                    // because the caller loads the file by its path.
                    Util.closeQuietly(snapshot);
                    return getString(uri, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    private String getString(Uri uri, String key) {
        // The query comes from the current request, so this call's parameters reach the page even
        // though the stored copy is shared.
        String query = !TextUtils.isEmpty(uri.getQuery()) ? "?" + uri.getQuery() : "";
        File file = new File(this.cache.getDirectory(), key + "." + ENTRY_METADATA);
        // If the value file is absent despite the snapshot, the normalized remote URL is returned
        // instead.
        if (!file.exists()) {
            return uri.toString();
        }
        return Uri.fromFile(file).toString() + query;
    }

    public final boolean isCached(String url) {
        return TextUtils.isEmpty(url) || url.startsWith(SCHEME_FILE) || !WxCacheStrategy.getInstance().filter(parse(url));
    }

    public final void cache(final String urlStr, final String content) {

        // Empty input and already-local URLs are never written, so rendering from a cached file
        // does not store it again.
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(content) || urlStr.startsWith(SCHEME_FILE)) {
            return;
        }

        if (!WxCacheStrategy.getInstance().filter(parse(urlStr))) {
            return;
        }

        // The disk write runs on the single-thread pool, so the caller returns at once and writes
        // are handled one at a time.
        ThreadUtil.getSingleTheadPool().submit(() -> {
            String key = md5(parse(urlStr));
            try {
                DiskLruCache.Editor editor = this.cache.edit(key);
                // edit yields null while another edit of the same key is open, and this write is
                // then dropped.
                if (editor != null) {
                    BufferedSink sink = Okio.buffer(editor.newSink(ENTRY_METADATA));
                    sink.writeUtf8(content);
                    sink.flush();
                    sink.close();
                    // commit publishes the value; until then hitCache still sees the previous
                    // entry or none.
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Derives the key the same way as cache but skips the strategy check; returns false when
     * nothing was removed or removal threw.
     */
    public boolean deleteCache(String urlStr) {
        String key = md5(parse(urlStr));
        boolean result = false;
        try {
            result = cache.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void destroy() {
        Util.closeQuietly(this.cache);
    }
}
