/*
 * Callback that receives the context, the unresolved source URI and the request extras when
 * routing finds no bound target.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 所有错误出口
 *
 */
public interface ErrorObserver {
    void onError(@NonNull Context context, @NonNull Uri source, @NonNull Bundle extras);
}
