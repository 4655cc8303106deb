package app.util;

import android.content.Context;

import com.milavan.station.bridge.share.module.StationShareParam;
import com.milavan.station.foundation.toast.ToastUtil;

/**
 * Used for share types no handler is registered for: tells the user the type is not supported.
 */
public class DefaultShareHandler implements ShareHandler {
    @Override
    public void share(Context context, StationShareParam param) {
        ToastUtil.show(context, "不支持的类型");
    }
}
