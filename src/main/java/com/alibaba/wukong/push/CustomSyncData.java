/*
 * Plain holder for one sync message, a type code and raw content, that WKSyncPushListener receives
 * in lists.
 */
package com.alibaba.wukong.push;

import com.taobao.verify.Verifier;

/**
 * 同步消息数据
 */
public class CustomSyncData {

    public int type;

    public byte[] content;

    public CustomSyncData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 获取消息类型
     * 
     * @return 消息类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取消息内容
     * 
     * @return 消息内容
     */
    public byte[] getContent() {
        // Returns the array itself, so changes made by the caller show in this object.
        return content;
    }

}
