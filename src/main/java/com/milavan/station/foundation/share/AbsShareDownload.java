package com.milavan.station.foundation.share;

import android.content.Context;

import com.milavan.station.foundation.toolkit.callback.ProgressCallback;

/**
 * A download started from a share page: the JSON parameters in, progress and the result (or the
 * failure) out through the callback.
 */
public abstract class AbsShareDownload<S, F, P> {

    public abstract void download(Context context, String json, ProgressCallback<S, F, P> callback);

    /**
     * Reports a failure message; a download that reports failures this way overrides it.
     */
    protected void handleError(String errorMsg, ProgressCallback<S, F, P> callback) {
    }
}
