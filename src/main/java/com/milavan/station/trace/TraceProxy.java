package com.milavan.station.trace;

/**
 * A page's own trace hook, handed to a fragment through setTraceProxy.
 */
public interface TraceProxy {
}
