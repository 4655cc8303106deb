/*
 * Callback contract that receives an Intent together with its Context, shaped like a broadcast
 * receiver's onReceive.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;

import com.taobao.verify.Verifier;

public interface IAppMessager {
    public final static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public void onReceive(Context context, Intent intent);
}
