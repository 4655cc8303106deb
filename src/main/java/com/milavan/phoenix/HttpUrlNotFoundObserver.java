/*
 * Error observer for http or https sources with no bound target; it turns the source URI into a
 * string and hands it to the subclass's onHandleUrl.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

public abstract class HttpUrlNotFoundObserver implements ErrorObserver {
    /**
     * 你可以在这里做如下操作:
     * - 使用WebView/Activity跳到WebView/Activity加载URL.
     */
    @Override
    public void onError(@NonNull Context context, @NonNull Uri source, @NonNull Bundle extras) {
        onHandleUrl(context, source.toString());
    }

    public abstract void onHandleUrl(@NonNull Context context, @NonNull String url);
}
