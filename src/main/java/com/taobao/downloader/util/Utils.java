package com.taobao.downloader.util;

import android.text.TextUtils;

import com.taobao.downloader.download.huc.HUCConnection;
import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Temp files go to one shared "tmp" folder when true, beside the target file otherwise.
     */
    public static boolean sUniformTmpDir = false;

    /**
     * serial: on the one queue that keeps task changes in order; otherwise on a pool thread.
     */
    public static void execute(Runnable runnable, boolean serial) {
        if (serial) {
            SERIAL.execute(runnable);
        } else {
            POOL.execute(runnable);
        }
    }

    public static void monitorFail(String point, String arg, String errorCode, String errorMsg) {
        Log.warn("monitor", "fail point={} arg={} code={} msg={}", point, arg, errorCode, errorMsg);
    }

    public static void statDownload(DownloadStat stat) {
        Log.debug("stat", "{}", stat);
    }

    /**
     * True when no md5 is expected, or the file's md5 equals it (case ignored).
     */
    public static boolean isMd5Same(String md5, String path) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        return md5.equalsIgnoreCase(Md5Util.getFileMd5(path));
    }

    public static String getTextMd5(String text) {
        return Md5Util.getTextMd5(text);
    }

    public static boolean useUniformTmpDir() {
        return sUniformTmpDir;
    }

    public static int getBufferSize() {
        return Config.BUFFER_SIZE;
    }

    public static DLConnection getConnection(Item item, Config config) {
        return new HUCConnection();
    }

    /**
     * The url with its host replaced by the host's resolved address, so retries don't wait on
     * name lookup again. The url stays as it is when the host is already an address or can't be
     * resolved.
     */
    public static String replaceUrlByIp(String url, int connectTime) {
        try {
            URL u = new URL(url);
            String host = u.getHost();
            if (TextUtils.isEmpty(host)) {
                return url;
            }
            String ip = InetAddress.getByName(host).getHostAddress();
            if (TextUtils.isEmpty(ip) || ip.equals(host) || ip.indexOf(':') >= 0) {
                return url;
            }
            int at = url.indexOf(host);
            return url.substring(0, at) + ip + url.substring(at + host.length());
        } catch (Throwable e) {
            Log.debug("utils", "keep url {} after try {}", url, connectTime);
            return url;
        }
    }

    /**
     * Moves src onto dst, replacing it; copies and deletes when a rename is not possible.
     */
    public static boolean mvFile(File src, File dst) {
        if (dst.exists()) {
            dst.delete();
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (src.renameTo(dst)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            src.delete();
            return true;
        } catch (Exception e) {
            Log.error("utils", "move file", e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
