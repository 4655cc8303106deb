/*
 * Loads an image URL into a Bitmap through Glide and hands the result, or the failure message,
 * back on the Activity's UI thread. start() queues this runnable on a global dispatch queue, and
 * run() then blocks on the Glide future before posting to the listener. The Activity is checked
 * for finishing before the load and again before each post, so no callback is posted once it is
 * closing.
 */
package com.milavan.station.foundation.toolkit.image;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

public class DownloadImageThread implements Runnable {

    private final Activity mActivity;
    private final String mUrl;
    private final OnDownloadSuccess mOnDownloadSuccess;

    public DownloadImageThread(Activity activity, String url, OnDownloadSuccess onDownloadSuccess) {
        mActivity = activity;
        mUrl = url;
        mOnDownloadSuccess = onDownloadSuccess;
    }

    @Override
    public void run() {
        try {
            if (null == mActivity || mActivity.isFinishing()) {
                return;
            }
            RequestBuilder<Bitmap> b = Glide.with(mActivity)
                    .asBitmap()
                    .load(mUrl);
            // get() blocks until the load finishes or throws, which is why run() is queued through
            // start() rather than called on the UI thread.
            final Bitmap bitmap = b.submit().get();
            if (mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnUiThread(() -> {
                if (null != mOnDownloadSuccess) {
                    mOnDownloadSuccess.success(bitmap);
                }
            });

        } catch (Exception e) {
            if (!mActivity.isFinishing()) {
                mActivity.runOnUiThread(() -> {
                    if (null != mOnDownloadSuccess) {
                        mOnDownloadSuccess.fail(e.getMessage());
                    }
                });
            }
            e.printStackTrace();

        }
    }

    public interface OnDownloadSuccess {
        void success(Bitmap bitmap);

        void fail(String msg);

    }

    /**
     * Returns at once; the load and the callback happen later on the queue at default priority.
     */
    public void start() {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(this);
    }

}
