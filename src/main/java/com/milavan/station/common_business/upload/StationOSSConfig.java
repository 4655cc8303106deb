/*
 * Describes an object storage target as an endpoint, a region id and a bucket, with preset
 * instances for each upload use. Callers pick a preset or build their own and read the public
 * fields directly.
 */
package com.milavan.station.common_business.upload;

import java.io.Serializable;

public class StationOSSConfig implements Serializable {
    /**
     * CHECK_IN, SEND and SEND_OSS hold equal values but are separate instances, so only a
     * reference comparison tells them apart.
     */
    public static StationOSSConfig CHECK_IN = new StationOSSConfig("http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-send-private");
    public static StationOSSConfig CHECK_OUT = new StationOSSConfig("http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-gpy-private");
    public static StationOSSConfig SEND = new StationOSSConfig("http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-send-private");
    public static StationOSSConfig SEND_OSS = new StationOSSConfig("http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-send-private");
    public static StationOSSConfig SEND_HOME_DEPRECATED = new StationOSSConfig("http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "tps-perform-pri");
    /**
     * OSS_ACCE pairs an accelerate endpoint with the same region id as the presets above, while
     * OSS_NORMAL uses a different region and bucket.
     */
    public static StationOSSConfig OSS_ACCE = new StationOSSConfig("http://oss-accelerate.aliyuncs.com", "cn-zhangjiakou", "station-collect-private");
    public static StationOSSConfig OSS_NORMAL = new StationOSSConfig("http://oss-cn-hangzhou.aliyuncs.com", "cn-hangzhou", "station-private");

    public StationOSSConfig(String endpoint, String regionId, String bucket){
        this.endpoint = endpoint;
        this.regionId = regionId;
        this.bucket = bucket;
    }
    /**
     * Leaves endpoint, regionId and bucket null until they are assigned.
     */
    public StationOSSConfig() {
        super();
    }
    public String endpoint;
    public String regionId;
    public String bucket;
}
