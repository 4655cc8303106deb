// Stand-in for CCDN's pre-download sync command (not served by any registry): the resources to fetch
// ahead and how (random spread and delay in ms, network, priority, background, cache kind,
// retries, validity).
package com.alipay.mobile.network.ccdn.model;

import java.util.List;

public class SyncCommand2 {
    public String bizId;
    public String syncId;
    public List<SyncResource> resources;
    public Integer random;
    public Integer network;
    public Integer priority;
    public Boolean allowBgdl;
    public CacheType cacheType;
    public Integer retries;
    public Long validation;
    public int delay;
}
