/*
 * Downloads the share content's images through MultiImageDownloadTask and shows a toast on failure
 * or once they are saved. On success it launches the WeChat app so the user can post the saved
 * pictures from there.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.milavan.station.bridge.share.MultiImageDownloadTask;
import com.milavan.station.bridge.share.module.StationShareParam;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.callback.ProgressCallback;

/**
 * Several pictures for the WeChat timeline: they are downloaded into the album, then WeChat is
 * opened so the user posts them from there.
 */
public class TimelineImageShare implements ShareHandler {
    @Override
    public void share(final Context context, StationShareParam param) {
        new MultiImageDownloadTask().downloadImages(context, param.content, new ProgressCallback<Void, String, Integer>() {
            @Override
            public void progress(Integer progress) {
            }

            @Override
            public void error(String error) {
                ToastUtil.show(context, "图片下载失败");
            }

            @Override
            public void success(Void result) {
                ToastUtil.show(context, "图片已保存到相册");
                // getLaunchIntentForPackage returns null when WeChat is not installed, so in that
                // case only the saved-to-album toast appears.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    // NEW_TASK is needed because context may not be an Activity, and starting an
                    // activity from a non-Activity context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }
}
