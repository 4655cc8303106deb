// Stand-in for the Aliyun OSS Android SDK's temporary token: keys, security token and expiry
// (seconds since the epoch).
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {
    private final String tempAk;
    private final String tempSk;
    private final String securityToken;
    private final long expiration;

    public OSSFederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    /** expirationInGMTFormat: ISO-8601 UTC time, e.g. "2017-01-01T12:00:00Z". */
    public OSSFederationToken(String tempAk, String tempSk, String securityToken, String expirationInGMTFormat) {
        this(tempAk, tempSk, securityToken, parseGmtSeconds(expirationInGMTFormat));
    }

    private static long parseGmtSeconds(String gmt) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.parse(gmt).getTime() / 1000;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad expiration time: " + gmt, e);
        }
    }

    public String getTempAK() { return tempAk; }

    public String getTempSK() { return tempSk; }

    public String getSecurityToken() { return securityToken; }

    public long getExpiration() { return expiration; }
}
