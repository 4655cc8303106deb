/*
 * Carries one observed network request (type, address, duration, result and context) in public
 * mutable fields, filled either one by one after the no-arg constructor or all at once through the
 * five-argument constructor.
 */
package com.milavan.wenger_apm.nrm.domain;

public class NetworkEvent {
    public String networkType;//MTOP/CDN/OSS
    public String networkAddress;
    public long duration;
    public String networkResult;
    public String context;

    public NetworkEvent() {
    }

    public NetworkEvent(String networkType, String networkAddress, long duration, String networkResult, String context) {
        this.networkType = networkType;
        this.networkAddress = networkAddress;
        this.duration = duration;
        this.networkResult = networkResult;
        this.context = context;
    }
}
