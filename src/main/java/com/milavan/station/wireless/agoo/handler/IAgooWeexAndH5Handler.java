/*
 * Contract for handlers that take an already parsed JSON push payload.
 */
package com.milavan.station.wireless.agoo.handler;

import com.alibaba.fastjson.JSONObject;

public interface IAgooWeexAndH5Handler {

    /**
     * 处理推送消息
     *
     * @param jsonObject 推送消息体
     */
    void handle(JSONObject jsonObject);
}
