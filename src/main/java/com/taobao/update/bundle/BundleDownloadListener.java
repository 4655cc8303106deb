package com.taobao.update.bundle;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.update.framework.TaskInfo;
import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

class BundleDownloadListener implements DownloadListener {
    
    final BundleDownloadProcessor processor;
    final TaskInfo task;
    final CountDownLatch latch;

    BundleDownloadListener(final BundleDownloadProcessor processor, final TaskInfo task,
            final CountDownLatch latch) {
        this.processor = processor;
        this.task = task;
        this.latch = latch;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    
}
