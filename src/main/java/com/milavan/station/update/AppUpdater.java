/*
 * Declares the single call that starts an app update check for a given Android context.
 */
package com.milavan.station.update;

import android.content.Context;

import com.taobao.verify.Verifier;

public interface AppUpdater {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public abstract void checkUpdate(Context context);
}
