/*
 * Marker interface with no methods; WKManager routes registrations by which sub-interface a
 * listener implements.
 */
package com.alibaba.wukong;

import com.taobao.verify.Verifier;

/**
 * 事件监听者，不同的事件需要实现此接口中不同的子接口。
 */
public interface WKListener {
    Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;
}
