package com.milavan.station.ocraliyun.idcard;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * Temporary credentials of the cloud OCR calls: access key pair, security token and expiration
 * (an ISO-8601 UTC time such as 2024-01-01T08:00:00Z, or epoch seconds/milliseconds).
 */
public class STSToken implements Serializable {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * The expiration in epoch seconds; 0 when it is missing or unreadable, so the token counts as
     * expired.
     */
    public long getExpirationLong() {
        if (TextUtils.isEmpty(expiration)) {
            return 0;
        }
        try {
            long value = Long.parseLong(expiration.trim());
            return value > 100000000000L ? value / 1000 : value;
        } catch (NumberFormatException ignored) {
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(new SimpleTimeZone(0, "UTC"));
            Date date = format.parse(expiration.trim());
            return date == null ? 0 : date.getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
