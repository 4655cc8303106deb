package com.milavan.station.mtop.api;

import com.milavan.station.common_business.upload.OSSSTSPolicyModel;

/**
 * The requests of GetOssWriteUrlAPI; results come back on the event bus.
 */
public interface IGetOssWriteUrlAPI {
    OSSSTSPolicyModel getOssStsPolicy(String type);

    String getosswriteurl(String type);
}
