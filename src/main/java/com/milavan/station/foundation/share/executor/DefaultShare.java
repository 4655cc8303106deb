/*
 * Fallback executor for unsupported share types: it shows a toast and shares nothing.
 */
package com.milavan.station.foundation.share.executor;

import android.content.Context;

import com.milavan.station.foundation.share.module.StationShareParam;
import com.milavan.station.foundation.toast.ToastUtil;

public class DefaultShare implements IShareExecutor {
    @Override
    public void executor(Context context, StationShareParam param) {
        ToastUtil.show(context, "不支持的类型");
    }
}
