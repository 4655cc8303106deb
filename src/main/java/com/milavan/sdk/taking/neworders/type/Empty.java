/*
 * Data item for a placeholder row; text is the message EmptyViewProvider shows, and the no-arg
 * constructor leaves it null.
 */
package com.milavan.sdk.taking.neworders.type;

import com.taobao.verify.Verifier;

/**
 * 空占位符
 *
 * */
public class Empty {

    public Empty() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public Empty(String text) {
        this.text = text;
    }

    public String text;

}
