package app.util;

import com.milavan.station.common_business.upload.OSSSTSPolicyModel;

/**
 * Hands out temporary credentials for uploading to the object storage of a region.
 */
public interface OssPolicyProvider {
    OSSSTSPolicyModel fetchPolicy(String regionId);
}
