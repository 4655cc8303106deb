/*
 * Stand-in for the APM (page performance) SDK: how a page's visible moment is computed.
 */
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    AREA, SHADOW
}
