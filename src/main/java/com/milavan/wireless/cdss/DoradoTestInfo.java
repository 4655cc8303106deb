/*
 * Global test switch, false by default, read and written as a public static field.
 */
package com.milavan.wireless.cdss;

public class DoradoTestInfo {

    /**
     * 测试时设置为true，表示忽略通道数据
     */
    public static boolean ignoreAccsOnData = false;
}
