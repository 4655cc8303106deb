package com.taobao.downloader.request;

/**
 * Changes to a running request. A null field leaves the current value.
 */
public class ModifyParam {
    public Integer status;
    public Boolean foreground;
    public Integer network;
    public Integer callbackCondition;

    public ModifyParam() {
    }
}
