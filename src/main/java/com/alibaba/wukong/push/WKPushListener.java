/*
 * Base listener for push data. Its onReceived does nothing, so a subclass overrides it to act on
 * each delivered list.
 */
package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;
import com.taobao.verify.Verifier;

import java.util.List;

public abstract class WKPushListener implements WKListener {

    public WKPushListener() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void onReceived(List<CustomData> data) {
    }
}
