/*
 * Stand-in for the APM (page performance) SDK: runtime switches.
 */
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static boolean needShadowAlgorithm;
    public static boolean needFragment;
}
