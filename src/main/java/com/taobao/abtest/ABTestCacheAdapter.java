package com.taobao.abtest;

/**
 * Storage the app hands in for fetched tests and tracking marks, read and written by block and
 * key.
 */
public interface ABTestCacheAdapter {

    void initialize(String path, android.content.Context context);

    boolean isInitialized();

    Object readCache(String block, String key);

    boolean writeCache(String block, String key, Object value);
}
