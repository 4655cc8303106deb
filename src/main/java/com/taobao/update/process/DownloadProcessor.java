/*
 * Downloads the update apk for the task, either the full package or an incremental patch, and
 * blocks until the downloader reports completion. execute fills a one-item request from the task's
 * UpdateResult and stores it and the cache directory on the TaskInfo. It then starts the download
 * with a DownloadListener2 built by createListener. That listener sets task.apkPath and success,
 * then releases the latch.
 */
package com.taobao.update.process;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.AppUtils;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** 
 * 下载安装包 
 * 
 */
public class DownloadProcessor implements Processor {

    /**
     * Identifier the downloader returned for the latest request; 0 until execute has started a
     * download.
     */
    int downloadId;

    public DownloadProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        downloadId = 0;
    }

    @Override
    public void execute(TaskInfo task) {
        final String downloadDir = AppUtils.getCacheDirPath(task.context);
        UpdateResult item = task.getValue(UpdateResult.class);
        List<Item> list = new ArrayList<>(1);
        Item ditem = new Item();
        list.add(ditem);
        task.downloadItems = list;
        task.downloadDir = downloadDir;
        // A null or empty fileName means a full download, with url, size and MD5 taken from
        // downloadUrl, fileSize and content. Otherwise fileName is the patch url, patchSize the
        // size, and no MD5 is set on the item.
        if (item.fileName == null || item.fileName.length() == 0) {
            ditem.url = item.downloadUrl;
            ditem.size = item.fileSize;
            ditem.md5 = item.content;
        } else {// Incremental Update
            ditem.url = item.fileName;
            ditem.size = item.patchSize;
        }
        Param param = new Param();
        DownloadRequest request = new DownloadRequest();
        request.downloadList = list;
        request.downloadParam = param;
        param.network = 7;
        param.fileStorePath = downloadDir;
        param.callbackCondition = 0;
        param.bizId = "update";
        param.priority = 20;
        final CountDownLatch latch = new CountDownLatch(1);
        // The listener receives task.needsInstall as its confirmed flag; UpdateCheckProcessor sets
        // that flag when it showed a prompt.
        downloadId = UpdateRuntime.getDownloader2()
                .download(request, createListener(latch, task, task.needsInstall));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            task.success = false;
        }
    }

    public DownloadListener createListener(final CountDownLatch latch, final TaskInfo task,
            final boolean confirmed) {
        return new DownloadListener2(this, confirmed, task, latch);
    }


}
