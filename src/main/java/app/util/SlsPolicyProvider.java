package app.util;

import com.milavan.station.common_business.upload.SLSSTSPolicyModel;

/**
 * Hands out temporary credentials for writing to a log store of the log service.
 */
public interface SlsPolicyProvider {
    SLSSTSPolicyModel getSlsPolicy(String logStore);
}
