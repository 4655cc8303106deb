/*
 * Turns the share param's path into a FileProvider content URI and launches a send chooser for it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.milavan.station.bridge.share.module.StationShareParam;
import com.milavan.station.foundation.toast.ToastUtil;

import java.io.File;

/**
 * Shares a local audio, video, image or other file (content is its path or file:// URI) through
 * the system share chooser, with the MIME type the share type names.
 */
public class MediaFileShare implements ShareHandler {
    @Override
    public void share(Context context, StationShareParam param) {
        if (param == null || TextUtils.isEmpty(param.content)) {
            return;
        }
        String path = param.content.startsWith("file://") ? Uri.parse(param.content).getPath() : param.content;
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.show(context, "文件不存在");
            return;
        }
        // The authority must match a provider the app declares. getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType(param.type));
        // This flag lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(intent, "请选择微信分享"));
    }

    private static String mimeType(String type) {
        if ("audio".equals(type)) {
            return "audio/*";
        } else if ("video".equals(type)) {
            return "video/*";
        } else if ("image".equals(type)) {
            return "image/*";
        }
        return "*/*";
    }
}
