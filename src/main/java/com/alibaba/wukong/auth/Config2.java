/*
 * Process-wide mutable switch, false until some code sets it.
 */
package com.alibaba.wukong.auth;

public final class Config2 {

    public static boolean enabled = false;
}
