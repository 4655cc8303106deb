/*
 * Downloads files into the app's Documents/CNCDownloadFile folder under names chosen by the
 * caller, and lists and removes files there. Each method that takes a name first checks
 * isInsideFolder, so names that resolve outside the folder are refused. downloadFile fetches one
 * URL through a UrlConnectionDataFetcher whose naming strategy always returns that name. It then
 * reports the local path or a failure through DownloadListener.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.milavan.downloadlibrary.DataFetcher;
import com.milavan.downloadlibrary.UrlConnectionDataFetcher;

public class DownloadFileUtil {

    /**
     * 文件下载
     */
    public static void downloadFile(
            Context context,
            String url,
            String name,
            DownloadListener callback) {

        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/CNCDownloadFile/";

        // A refused name is reported through onFail right away, before any network work.
        if (!isInsideFolder(filePath, name)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        DataFetcher downloader = new UrlConnectionDataFetcher(
                filePath,
                new DataFetcher.NamingStrategy() {
                    // Ignores the name the fetcher proposes, so each URL is saved under the
                    // caller's name.
                    @Override
                    public String transformName(String s) {
                        // 对下载的文件进行重命名
                        return name;
                    }
                });

        // 需要下载的url
        List<String> urls = new ArrayList<>();
        urls.add(url);

        // 声明下载监听回调
        downloader.loadData(urls, new DataFetcher.DataCallback() {
            @Override
            public void onDataReady() {
            }

            @Override
            public void onDataFinish() {
                // 代表通过下载后的回调通知
                if (callback != null) {
                    // The reported path is built from the folder and the name, not taken from the
                    // fetcher.
                    callback.onSuccess(filePath + name);
                }
            }

            @Override
            public void onDataFinishWithFailUrls(Set<String> set) {
                // 代表下载失败
                if (callback != null) {
                    // The set of failed URLs is not passed on to the listener.
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(int i) {
                // 下载进度
            }
        });
    }

    /**
     * 获取文件的完整路径，使用这个路径打开这个文件
     */
    public static String fullFilePath(Context context, String name) {
        String folderPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/CNCDownloadFile/";
        File file = new File(folderPath);
        if (!file.exists()) {
            // mkdir creates only the last level; its parent comes from getExternalFilesDir.
            file.mkdir();
        }
        if (!isInsideFolder(folderPath, name)) {
            return null;
        }
        return folderPath + name;
    }

    /**
     * Canonicalises both paths and requires the target to lie strictly below the folder. For
     * example "../x" resolves beside the folder and "." resolves to the folder itself, and both
     * are refused, while "sub/a.pdf" is accepted. A null name or an IOException also gives false.
     */
    private static boolean isInsideFolder(String folderPath, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(folderPath).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null when the folder is missing or is not a directory. An entry whose canonical path
     * cannot be resolved is left out of the list.
     */
    public static List<String> getDownloadFiles(Context context) {
        String folderPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/CNCDownloadFile/";
        File file = new File(folderPath);
        if (!file.exists()) {
            return null;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                List<String> list = new ArrayList<>();

                for (int i = 0; i < files.length; i++) {
                    try {
                        list.add(files[i].getCanonicalPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return list;
            }
        }
        return null;
    }

    public static boolean removeFile(Context context, String name) {
        String folderPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/CNCDownloadFile/";
        if (!isInsideFolder(folderPath, name)) {
            return false;
        }
        String filePath = folderPath + name;
        File file = new File(filePath);
        // A file that is already gone counts as removed; directories are refused, and otherwise
        // the result of delete is returned.
        if (!file.exists()) {
            return true;
        } else {
            if (file.isDirectory()) {
                return false;
            } else {
                return file.delete();
            }
        }
    }

    /**
     * Called once per downloadFile call, with the full local path on success.
     */
    public interface DownloadListener {

        void onSuccess(String localPath);

        void onFail();
    }
}
