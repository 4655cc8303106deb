package com.milavan.one.hybrid.weex.base;

/**
 * Maps a weex page's bundle URL to the URL it is loaded from (for example a locally cached copy).
 * A page sets one with {@link BaseWeexActivity#setWeexJsCacheProvider}.
 */
public interface WeexJsCacheProvider {
    String map(String weexUrl);
}
