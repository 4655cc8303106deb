/*
 * Downloads archives for the bundles named in UpdateContext.bundleNames into a lightapk folder
 * under the app's files directory, then blocks until the downloader reports back. Only listing
 * entries that were requested and whose framework lookup returns null are queued, each with its
 * URL, md5 and size. DownloadCallback releases the latch and clears context.success on error. When
 * start returns, the context holds the download directory and the item list that
 * BundleInstallProcessor reads next.
 */
package com.taobao.update.lightapk.processor;

import android.taobao.atlas.bundleInfo.BundleListing;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.BundleInstallFlowController;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BundleDownloadProcessor implements Processor{
    int downloadTaskId = 0;
	@Override
	public void execute(TaskInfo context) {
		start((UpdateContext)context);
	}
    public void setProgressListener(BundleInstallFlowController.ProgressListener listener) {
        this.progressListener = listener;
    }
    public void start(UpdateContext context) {
        downloadBundles(context);
    }
    protected void downloadBundles(UpdateContext context) {
        List<String> bundles = context.bundleNames;
        // The absolute path is stored on the context and also passed to the downloader as
        // fileStorePath.
        File downloadDir = new File(context.context.getFilesDir().toString(),File.separator+"lightapk" + File.separator);   
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        context.downloadDir = downloadDir.getAbsolutePath();
        
        DownloadRequest request = new DownloadRequest();
        // Items are kept on the context because BundleInstallProcessor iterates this same list to
        // install each download.
        context.downloadItems = this.buildDownloadItems(bundles);
        request.downloadList = context.downloadItems;
        Param params = new Param();
        params.fileStorePath = context.downloadDir;
        params.bizId ="update";
        this.configureDownload(params);
        request.downloadParam = params;
        // A count of one: the first callback that counts down releases this thread.
        CountDownLatch countdownLacth = new CountDownLatch(1);
        downloadTaskId = UpdateRuntime.getDownloader2().download(request, this.createListener(context,countdownLacth));
        try{
            // Blocks the calling thread until DownloadCallback counts down, which turns the
            // asynchronous download into a synchronous processor step.
            countdownLacth.await();
        }catch(InterruptedException e){
        	e.printStackTrace();
        	// Restores the interrupt flag so code further up can still see the interruption; the
        	// step is marked failed.
        	Thread.currentThread().interrupt();
        	context.success = false;
        }
    }
    /**
     * Subclasses can override these settings; the numbers are handed to the downloader unchanged.
     */
    protected void configureDownload(Param param) {
        param.network = 7;
        param.callbackCondition = 0;
        param.foreground = true;
        param.priority = 20;
    }
    protected DownloadListener createListener(UpdateContext context,CountDownLatch countdownLacth) {
        return new DownloadCallback(this, context,countdownLacth);
    }
    protected List<Item> buildDownloadItems(List<String> bundles) {
        BundleListing listing = android.taobao.atlas.bundleInfo.a.a().b();
        List<Item> downloadItems = new ArrayList<Item>();
        for (BundleListing.a item : listing.a()) {
            // Both checks must pass: j() is among the requested names and the framework lookup by
            // it returns null.
            if (bundles.contains(item.j()) && android.taobao.atlas.framework.a.a().a(item.j()) == null) {
                Item downItem = new Item();
                downItem.url = item.g();
                // Dots in j() become underscores, so com.a.b is saved as com_a_b.so;
                // BundleInstaller skips paths without an underscore.
                downItem.name = item.j().replace(".", "_") + ".so";
                downItem.md5 = item.f();
                downItem.size = item.k();
                downloadItems.add(downItem);
            }
        }
        return downloadItems;
    }
    private BundleInstallFlowController.ProgressListener progressListener;
}
