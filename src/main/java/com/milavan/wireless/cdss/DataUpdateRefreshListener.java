package com.milavan.wireless.cdss;

/**
 * 通知业务方需要刷新
 */
public interface DataUpdateRefreshListener {
    /**
     * 通知业务方需要刷新
     */
    void onRefresh();

    /**
     * 刷新时间
     */
    int refreshTime();

}
