/*
 * Runs on the UI thread and passes the downloaded template's binary, together with the request and
 * bundle parameters held by the callback, to MuisePageController.renderBundle.
 */
package app.util;

import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

class BundleRenderTask implements Runnable {
    final BundleDownloadCallback callback;
    final IMUSTemplateManager.TemplateFile file;

    BundleRenderTask(BundleDownloadCallback callback, IMUSTemplateManager.TemplateFile file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        this.callback.pageController.renderBundle(this.file.getBinary(), this.callback.requestParams, this.callback.bundleParams);
    }
}
