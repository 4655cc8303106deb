/*
 * Pairs a service key with an arbitrary id object as a request identifier; both fields are public
 * and mutable, and toString prints both.
 */
package com.alibaba.android.anynetwork.core;

public class ANRequestId {
    public String serviceKey;
    public Object idObj;

    public ANRequestId() {
        // idObj stays null here.
        serviceKey = "";
    }

    public ANRequestId(String serviceKey, Object idObj) {
        this.serviceKey = serviceKey;
        this.idObj = idObj;
    }

    public ANRequestId(Object idObj) {
        // Defaults the key to empty rather than null.
        serviceKey = "";
        this.idObj = idObj;
    }

    @Override
    public String toString() {
        return "ANRequestId{" +
                "serviceKey='" + serviceKey + '\'' +
                ", idObj=" + idObj +
                '}';
    }
}
