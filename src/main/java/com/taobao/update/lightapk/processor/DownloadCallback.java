/*
 * Bridges the downloader's asynchronous callbacks to the thread waiting in
 * BundleDownloadProcessor. The error, finish and overall-finish callbacks each count the shared
 * latch down, and an error with a non-zero code marks the context as failed.
 */
package com.taobao.update.lightapk.processor;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;

import java.util.concurrent.CountDownLatch;

class DownloadCallback implements DownloadListener{
    
    final UpdateContext context;
    final BundleDownloadProcessor owner;
    final CountDownLatch latch;
    DownloadCallback(BundleDownloadProcessor processor, UpdateContext context,CountDownLatch latch) {
        this.owner = processor;
        this.context = context;
        this.latch = latch;
    }

	@Override
	public void onDownloadError(int pageId, DownloadRequest downloadRequest, int errorCode, String msg) {
		if(errorCode !=0){
			context.success = false;
		}
		latch.countDown();
	}

	@Override
	public void onDownloadFinish(DownloadRequest downloadRequest) {
		latch.countDown();
		
	}

	@Override
	public void onFinish(boolean allSuccess, int pageId) {
		latch.countDown();
	}

	@Override
	public void onDownloadProgress(int progress) {
		// progress updates are not reported
	}
}
