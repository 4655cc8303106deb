/*
 * Maps each upload purpose to the OSS endpoint, region ID and bucket it writes to, fixed once per
 * constant when the enum loads. Several purposes share the same endpoint, region and bucket, so
 * callers choose by purpose rather than by destination.
 */
package com.milavan.station.upload;

/**
 * 上传根据不同的业务需求，OSS需要使用不同的bucket
 */
public enum StationOSSConfig {
    //取件业务OSS bucket
    CHECK_IN( "http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-send-private"),


    //站点入库OSS bucket
    CHECK_OUT( "http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-gpy-private"),


    //ums上传OSS bucket
    SEND( "http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-send-private"),

    //寄件上传OSS bucket
    SEND_OSS( "http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-send-private"),

    //送件到家上传OSS bucket
    SEND_HOME( "http://oss-cn-zhangjiakou.aliyuncs.com", "cn-zhangjiakou", "station-send-private"),

    //加速上传OSS bucket
    OSS_ACCE( "http://oss-accelerate.aliyuncs.com","cn-zhangjiakou",  "station-collect-private"),

    //普通上传OSS bucket
    OSS_NORMAL( "http://oss-cn-hangzhou.aliyuncs.com", "cn-hangzhou", "station-private");

    /**
     * Each constant passes its three values here exactly once. The fields are public and not
     * final, so anything assigned through one constant is seen by every caller that uses that
     * constant.
     */
    StationOSSConfig(String endpoint, String regionId, String bucket) {
        this.endpoint = endpoint;
        this.regionId = regionId;
        this.bucket = bucket;
    }

    public String endpoint;//上传OSS R端
    /**
     * This is paired with the endpoint by hand. OSS_ACCE uses the accelerate endpoint but keeps
     * cn-zhangjiakou as its region.
     */
    public String regionId;//获取图片URL需要所处区域ID，与上传OSS地址对应
    public String bucket;//上传OSS桶名
}
