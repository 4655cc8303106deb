package com.milavan.station.common_business.upload;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Temporary STS credential set for the file store: the key id, secret and security token are
 * meant to be used together. Setters fill it, so unset strings stay null.
 */
public class OSSSTSPolicyModel implements IMTOPDataObject {

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Primitive, so an absent value reads as 0 rather than null.
     */
    private long expiration;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

}
