package com.milavan.station.common_business.socket;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 表示Socket推送的单条消息内容
 */
public class AppNotifyMsgDTO implements Serializable {

    //驿站id
    public String stationId;

    //消息内容
    public JSONObject data;

    //消息唯一id
    public String msgId;

    //消息key
    public String msgKey;

    //过期时间
    public Long expireTimeStamp;

    //消息动作
    public String action;
}
