/*
 * Declares a single call that starts the personal info fetch and returns nothing.
 */
package com.milavan.station.mtop.api;

/**
 * 获取站点个人信息
 */
public interface IPhonePersonalGetAPI {
    void personalGet();
}
