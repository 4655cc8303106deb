// Stand-in for CCDN's synced resource model (not served by any registry): a resource to fetch
// ahead, with its expiry, digest and size.
package com.alipay.mobile.network.ccdn.model;

public class SyncResource {
    public String url;
    public Long expireTime;
    public Integer expireOffset;
    public String digest;
    public Integer size;
}
