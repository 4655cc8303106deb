/*
 * Contract for objects that report an integer value through valueOf.
 */
package com.alibaba.wukong.auth;

public interface Typed {

    public int valueOf();

}
