/*
 * Declares a single void call that uploads a local result string.
 */
package com.milavan.station.mtop.api;

/**
 * 插件黑盒数据处理
 */
public interface IStationPluginAPI {
    public void upLoadLocalData(final String result);
}
