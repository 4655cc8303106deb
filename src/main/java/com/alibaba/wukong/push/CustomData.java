/*
 * Plain holder for a typed byte payload that WKPushListener receives in lists.
 */
package com.alibaba.wukong.push;

import com.taobao.verify.Verifier;

public class CustomData {

    public int type;

    public byte[] content;

    public CustomData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public int getType() {
        return type;
    }

    public byte[] getContent() {
        return content;
    }
}
