/*
 * Contract for a provider of group, ttid and utdid strings and a debug-mode flag.
 */
package com.milavan.wireless.cdss;

public interface CDSSContextSetter {

    /**
     * 获取集团信息
     */

    public String getGroup();

    /**
     * 获取ttid
     */
    public String getTtid();

    /**
     * 获取utdid
     */

    public String getUtdid();

    /**
     * 是否为调试模式
     */
    public boolean openDebugMode();

}
