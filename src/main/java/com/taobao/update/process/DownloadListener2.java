package com.taobao.update.process;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.update.framework.TaskInfo;
import com.taobao.verify.Verifier;

import java.util.concurrent.CountDownLatch;

class DownloadListener2 implements DownloadListener {
    
    final DownloadProcessor processor;
    final boolean confirmed;
    final TaskInfo task;
    final CountDownLatch latch;
    int downloadState;

    DownloadListener2(final DownloadProcessor processor, final boolean confirmed, final TaskInfo task,
            final CountDownLatch latch) {
        this.processor = processor;
        this.confirmed = confirmed;
        this.task = task;
        this.latch = latch;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.downloadState = -1;
    }

}
