/* Stand-in for the MUS template manager (com.taobao.android.alimuise), which no registry serves: a page bundle is fetched by HTTP GET on a background thread and kept in memory by URL; a failed fetch is logged and not called back. */
package com.taobao.android.alimuise;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSTemplateManager {

    private static final MUSTemplateManager INSTANCE = new MUSTemplateManager();

    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    public static MUSTemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the bundle at the URL to the callback on the main thread: from the cache unless
     * noCache, else downloaded (and then cached). md5 and version, when given, are not checked.
     */
    public void downloadOrLoadCache(final String url, String md5, String version, boolean noCache,
                                    final Map<String, Object> monitorInfo,
                                    final IMUSTemplateManager.DownloadCallback callback) {
        byte[] cached = noCache ? null : cache.get(url);
        if (cached != null) {
            deliver(url, cached, callback);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = fetch(url);
                    cache.put(url, data);
                    if (monitorInfo != null) {
                        monitorInfo.put("downloadSize", data.length);
                    }
                    deliver(url, data, callback);
                } catch (Exception e) {
                    Log.w("MUSTemplateManager", "bundle " + url + " not loaded: " + e);
                }
            }
        }, "mus-template").start();
    }

    private static void deliver(final String url, final byte[] data, final IMUSTemplateManager.DownloadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new IMUSTemplateManager.TemplateFile(url, data));
            }
        });
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
