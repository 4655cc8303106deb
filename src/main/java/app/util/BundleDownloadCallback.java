/*
 * Receives a template download result for a MuisePageController. It hides the loading indicator if
 * the controller showed one, then posts a BundleRenderTask so rendering runs on the UI thread.
 * Finally it reports the time since the download started as a Performance event.
 */
package app.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.HashMap;
import java.util.Map;

class BundleDownloadCallback implements IMUSTemplateManager.DownloadCallback {
    final MuisePageController pageController;
    final JSONObject requestParams;
    final Map bundleParams;
    /**
     * Taken by loadBundle just before the download call, so the reported cost covers only the
     * download or cache load.
     */
    final long startTime;
    final String bundleUrl;

    BundleDownloadCallback(MuisePageController container, JSONObject requestParams, Map bundleParams, long startTime, String bundleUrl) {
        this.pageController = container;
        this.requestParams = requestParams;
        this.bundleParams = bundleParams;
        this.startTime = startTime;
        this.bundleUrl = bundleUrl;
    }

    @Override
    public void onSuccess(IMUSTemplateManager.TemplateFile file) {
        LogUtils.logInfo("pageAPM", "download bundle success: " + System.currentTimeMillis());
        if (this.pageController.showLoading) {
            this.pageController.hideLoading();
        }
        try {
            // The callback thread is not assumed to be the UI thread, so rendering is posted
            // there. A failure in posting or in tracking is only printed.
            this.pageController.activity.runOnUiThread(new BundleRenderTask(this, file));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("downloadBundleCost", System.currentTimeMillis() - startTime);
            EventTracker.getInstance().trackEvent("Performance", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
