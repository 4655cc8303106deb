/*
 * Body of the heartbeat reply, holding a single result string.
 */
package com.milavan.wenger_base.time;

public class HeartbeatResponse {
    public String result;
}
