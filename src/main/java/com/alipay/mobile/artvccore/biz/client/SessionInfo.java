/*
 * Carries session results to SessionEvent listeners. Fields a given reply does not fill stay null
 * or 0.
 */
package com.alipay.mobile.artvccore.biz.client;

import java.util.List;

public class SessionInfo {
    public String roomId;
    public String token;
    public String rtoken;
    public List<String> otherIds;
    public int exitType;
}
