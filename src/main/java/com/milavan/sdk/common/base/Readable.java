package com.milavan.sdk.common.base;

/**
 * 负责读取SDK的静态文件
 */
public interface Readable {

    /**
     * 读取文本文件内容
     *
     * @param fileName 文件名
     */
    String getTxtFile(String fileName);
}
