/*
 * Base for IDecode implementations that stores the Context, the DecodeConfig passed to config, and
 * an optional hint callback. callHintCallback forwards an int hint only when a callback is set, so
 * subclasses may call it unconditionally.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;

public abstract class AbsDecode implements IDecode {
    protected final Context context;
    protected DecodeConfig config;
    private IHintCallback callback;

    public AbsDecode(Context context) {
        this.context = context;
    }

    @Override
    public void config(DecodeConfig config) {
        this.config = config;
    }

    public IHintCallback getCallback() {
        return callback;
    }

    @Override
    public void setHintCallback(IHintCallback callback) {
        this.callback = callback;
    }

    public void callHintCallback(int hint) {
        if (callback != null) {
            callback.hint(hint);
        }
    }
}
