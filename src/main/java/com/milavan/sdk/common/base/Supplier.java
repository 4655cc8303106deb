package com.milavan.sdk.common.base;

import android.support.annotation.NonNull;

/**
 * A supplier.
 */
public interface Supplier<T> {

    /**
     * Gets an instance.
     */
    @NonNull
    T get();
}
