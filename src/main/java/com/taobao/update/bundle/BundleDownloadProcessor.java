/*
 * Downloads updated bundle files for a task and blocks until the downloader is done. execute
 * builds the item list from the task's UpdateResult group and records the list and target
 * directory on the TaskInfo. It then starts the download with a BundleDownloadListener and waits
 * on a one-count latch that the listener releases in onFinish. When no item qualifies, the task
 * fails with error code -44 and the downloader is never called.
 */
package com.taobao.update.bundle;

import android.text.TextUtils;

import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.DownloadHelper;
import com.taobao.update.common.business.UpdateGroup;
import com.taobao.update.common.business.UpdateItem;
import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.verify.Verifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BundleDownloadProcessor implements Processor {

    public BundleDownloadProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(final TaskInfo task) {
        // Files go to a bundleupdate subdirectory of the app's internal files directory; mkdir
        // creates only that last level.
        final File dir = new File(task.context.getFilesDir().toString(), File.separator
                + "bundleupdate" + File.separator);
        if (!dir.exists()) {
            dir.mkdir();
        }
        UpdateResult result = task.getValue(UpdateResult.class);
        // A null group yields an empty list, which leads to the -44 failure below rather than an
        // exception.
        List<Item> itemArray = buildDownloadList(result.getGroup(), dir.getAbsolutePath());
        if (itemArray != null && !itemArray.isEmpty()) {
            final CountDownLatch latch  = new CountDownLatch(1);
            BundleDownloadListener listener = new BundleDownloadListener(this, task, latch);
            task.downloadItems = itemArray;
            task.downloadDir = dir.getAbsolutePath();
            DownloadRequest request = new DownloadRequest();
            request.downloadList = itemArray;
            Param param =  new Param();
            param.network = 7;
            param.fileStorePath = dir.getAbsolutePath();
            param.callbackCondition = 0;
            param.foreground = false;
            request.downloadParam = param;
            param.priority = 20;
            param.bizId = "update";
            UpdateRuntime.getDownloader2().download(request, listener);
            try {
                // Blocks the calling thread until onFinish; on interrupt the flag is restored and
                // the task is marked failed.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                task.success = false;
            }
        } else {
            task.success = false;
            task.errorCode = -44;
        }
    }

    /**
     * Picks the bundles to download, considering only items the atlas check accepts. The first
     * rule applies when downloadUrl is set, publishTime is positive and the MD5 of the current
     * bundle file equals item.packageName; it then uses downloadUrl and publishTime as url and
     * size. The fallback rule uses item.md5 as url, item.size as size and item.changelog as
     * expected MD5, provided size is positive and item.md5 is non-empty. Items meeting neither
     * rule are skipped.
     */
    private List<Item> buildDownloadList(UpdateGroup group, String targetDir) {
        final List<Item> itemArray;
        if (group == null) {
            itemArray = new ArrayList<>(0);
        } else {
            List<UpdateItem> items = group.getItems();
            itemArray = new ArrayList<>(items.size());
            for (UpdateItem item : items) {
                final String bundleName = item.version;
                final boolean isInstalled = android.taobao.atlas.framework.a.a().a(bundleName, item.title);
                if (isInstalled) {
                    Item ditem = new Item();
                    // Example: a bundle named com.foo.bar gives the file name com_foo_bar.so.
                    ditem.name = bundleName.replace(".", "_") + ".so";
                    if (!TextUtils.isEmpty(item.downloadUrl) && item.publishTime > 0) {
                        File bundlefile = android.taobao.atlas.framework.a.a().d(bundleName);
                        String oldMd5 = "";
                        if (bundlefile != null && bundlefile.exists()) {
                            oldMd5 = DownloadHelper.getMD5(bundlefile.getAbsolutePath());
                        }
                        // When the MD5s differ, control falls through to the fallback rule with
                        // the same ditem.
                        if (oldMd5.equals(item.packageName)) {
                            ditem.url = item.downloadUrl;
                            ditem.size = item.publishTime;
                            itemArray.add(ditem);
                            // Skips the fallback, so each item is added at most once.
                            continue;
                        }
                    }
                    if (item.size > 0 && !TextUtils.isEmpty(item.md5)) {
                        ditem.url = item.md5;
                        ditem.size = item.size;
                        ditem.md5 = item.changelog;
                        itemArray.add(ditem);
                    }
                }
            }
        }
        return itemArray;
    }

}
