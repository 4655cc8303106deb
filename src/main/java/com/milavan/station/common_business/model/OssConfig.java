/*
 * Groups the bucket, file name, folder, stsPolicy and a native-loading flag used for an upload.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.common_business.upload.OSSSTSPolicyModel;
import com.milavan.station.common_business.upload.StationOSSConfig;

import java.io.Serializable;

/**
 * Java serialization fails with NotSerializableException unless bucket and stsPolicy are null or
 * of serializable types.
 */
public class OssConfig implements Serializable {
    public StationOSSConfig bucket;
    public String fileName;
    public String folder;
    public boolean needNativeLoading = false;
    public OSSSTSPolicyModel stsPolicy;

    public OssConfig() {
    }
}
