package com.milavan.wenger_base.time;

/**
 * The server's clock, epoch ms.
 */
public class ServerTime {
    public long result;
}
