/*
 * Static argument, state and null checks. checkState and checkArgument throw whenever the
 * expression is false, while checkNotNull throws only when the SDK reports debug mode.
 */
package com.milavan.sdk.common.base;

import android.support.annotation.NonNull;

import com.milavan.sdk.CourierSDK;

/**
 * 断言工具,checkNotNull 只在 Debug 模式下报错
 */
@SuppressWarnings("UnusedDeclaration")
public final class Preconditions {

    public static void checkState(boolean expression, @NonNull String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkArgument(boolean expression, @NonNull String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    @NonNull
    public static <T> T checkNotNull(@NonNull T reference) {
        // Outside debug mode a null reference is returned unchanged, so callers can still receive
        // null.
        if (reference == null && CourierSDK.instance().isDebug()) {
            throw new NullPointerException();
        }
        return reference;
    }

    private Preconditions() {
        // no instance
    }
}
