/*
 * Base listener for sync messages. Its onReceived does nothing by default, so a subclass that does
 * not override it drops each delivered CustomSyncData list.
 */
package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * 同步消息数据监听器
 *
 */
public abstract class WKSyncPushListener implements WKListener {

    public WKSyncPushListener() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 同步消息来了
     *
     * @param data 同步消息
     */
    public void onReceived(List<CustomSyncData> data) {
    }
}
