/*
 * Wraps a list of NetworkInfo label and value pairs, with a mutable getter and setter and no
 * copying.
 */
package com.milavan.wenger_apm.nrm.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The facts a network diagnosis collected (device, app, network), reported together.
 */
public class NetworkStatusInfo {
    /**
     * Starts as an empty list, so the getter returns null only if null is passed in; the
     * constructor and setter keep the caller's own list, so later changes to it show here.
     */
    private List<NetworkInfo> networkInfos = new ArrayList<>();

    public NetworkStatusInfo() {
    }

    public NetworkStatusInfo(List<NetworkInfo> networkInfos) {
        this.networkInfos = networkInfos;
    }

    public List<NetworkInfo> getNetworkInfos() {
        return networkInfos;
    }

    public void setNetworkInfos(List<NetworkInfo> networkInfos) {
        this.networkInfos = networkInfos;
    }
}
