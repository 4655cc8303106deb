/*
 * Opens the system chooser with a plain-text send intent that carries the share parameter's
 * content.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.station.bridge.share.module.StationShareParam;

/**
 * Shares the content as plain text through the system share chooser; empty content is ignored.
 */
public class TextShare implements ShareHandler {
    @Override
    public void share(Context context, StationShareParam param) {
        if (param == null || TextUtils.isEmpty(param.content)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, param.content);
        intent.setType("text/plain");
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(intent, "请选择微信分享"));
    }
}
