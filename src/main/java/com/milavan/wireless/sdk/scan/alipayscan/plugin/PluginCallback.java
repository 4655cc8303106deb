package com.milavan.wireless.sdk.scan.alipayscan.plugin;

/** Receives what a PluginModel recognized in a frame. */
public interface PluginCallback<T> {

    void onResult(T result);
}
