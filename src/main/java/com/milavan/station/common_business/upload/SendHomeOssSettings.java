/*
 * Serializable plain holder for endpoint, region id, bucket and folder strings; nothing validates
 * them or sets defaults.
 */
package com.milavan.station.common_business.upload;

import java.io.Serializable;

public class SendHomeOssSettings implements Serializable {
    public String endpoint;
    public String regionId;
    public String bucket;
    public String folder;
}
