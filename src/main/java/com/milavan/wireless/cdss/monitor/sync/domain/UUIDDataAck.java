package com.milavan.wireless.cdss.monitor.sync.domain;

/**
 * Acknowledgement of one synced row, sent as JSON: sn the sync id, id the row uuid, m the method,
 * s whether it was applied, msg why not.
 */
public class UUIDDataAck {
    public String sn;
    public String id;
    public int m;
    public boolean s;
    public String msg;
}
