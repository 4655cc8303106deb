package com.milavan.android.log;

/**
 * 文件大小超出时的策略
 */
enum FileSizeOverflowStrategy {
    /**
     * LogConfigs defaults to DELETE: an over-limit file is removed.
     */
    DELETE,//删除
    EXPAND//扩容
}
