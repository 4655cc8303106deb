package com.taobao.tao.image;

import com.taobao.verify.Verifier;

/**
 * Implementations supply config strings plus WebP and slow-network flags.
 */
public interface IImageStrategySupport {

    // Always String.class; only keeps a reference to Verifier.
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public String getConfigString(String namespace, String key, String def);

    public boolean isSupportWebP();
    public boolean isNetworkSlow();
}
