// Stand-in for CCDN's cached resource (not served by any registry): its description and body.
package com.alipay.mobile.network.ccdn.api;

public interface Resource {
    ResourceInfo getResourceInfo();

    ResourceContent getContent();
}
