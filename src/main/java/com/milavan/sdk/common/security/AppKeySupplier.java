package com.milavan.sdk.common.security;

import com.milavan.sdk.common.base.Supplier;

/**
 * get appkey
 */
public interface AppKeySupplier extends Supplier<String> {
}
