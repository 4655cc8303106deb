/*
 * Each loadData call starts its own thread and works on a copy of the list, so later changes to
 * the caller's list do not affect it. Callbacks run on that download thread. A url counts as done
 * only after its file is renamed into place. doneUrls is shared by all calls and never cleared
 * here, so isDownloadDone keeps answering true for urls fetched by earlier calls.
 */
package com.milavan.downloadlibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A DataFetcher on HttpURLConnection: downloads the urls one after another on a background
 * thread into the directory, each under the name the NamingStrategy gives. A file is written to a
 * temporary name first and renamed when complete.
 */
public class UrlConnectionDataFetcher implements DataFetcher {
    private static final int TIMEOUT_MS = 15000;

    private final File dir;
    private final NamingStrategy namingStrategy;
    /**
     * Synchronized because the download threads add to it while isDownloadDone may read it from
     * any thread.
     */
    private final Set<String> doneUrls = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    public UrlConnectionDataFetcher(String dir, NamingStrategy namingStrategy) {
        this.dir = new File(dir);
        this.namingStrategy = namingStrategy;
    }

    @Override
    public void loadData(final List<String> urls, final DataCallback callback) {
        // A null list becomes empty. Then the loop never runs, so no progress and no onDataReady
        // are reported, and onDataFinish comes at once.
        final List<String> list = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The set drops a url listed twice, and LinkedHashSet keeps failures in list
                // order.
                Set<String> failed = new LinkedHashSet<>();
                boolean ready = false;
                for (int i = 0; i < list.size(); i++) {
                    String url = list.get(i);
                    try {
                        // The name may contain subdirectories; download creates the missing
                        // parents of the target.
                        download(url, new File(dir, namingStrategy.transformName(url)));
                        doneUrls.add(url);
                        // Fires once, after the first url that succeeds, which need not be the
                        // first url in the list.
                        if (!ready && callback != null) {
                            ready = true;
                            callback.onDataReady();
                        }
                    } catch (IOException e) {
                        failed.add(url);
                    }
                    if (callback != null) {
                        // Reported after failures as well. For 3 urls, integer division gives 33,
                        // 66 and then 100.
                        callback.onProgress((i + 1) * 100 / list.size());
                    }
                }
                if (callback != null) {
                    if (failed.isEmpty()) {
                        callback.onDataFinish();
                    } else {
                        callback.onDataFinishWithFailUrls(failed);
                    }
                }
            }
        }, "UrlConnectionDataFetcher").start();
    }

    @Override
    public boolean isDownloadDone(String url) {
        return doneUrls.contains(url);
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        File tmp = new File(target.getPath() + ".tmp");
        try {
            // getResponseCode performs the request. Any code of 400 or more fails before a temp
            // file is created.
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // Renaming makes the finished file appear at the target in one step, so the target
            // never holds a partial download. If the rename fails, the url counts as failed.
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot move " + tmp + " to " + target);
            }
        } finally {
            // After a successful rename the temp file no longer exists and this does nothing.
            // After any failure it removes the partial temp file.
            tmp.delete();
            conn.disconnect();
        }
    }
}
