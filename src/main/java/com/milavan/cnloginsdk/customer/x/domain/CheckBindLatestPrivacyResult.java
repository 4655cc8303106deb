/*
 * Lombok bean for a privacy-binding check: a bindLatest flag plus the latest privacy's language,
 * URL and version.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import lombok.Data;

@Data
public class CheckBindLatestPrivacyResult {
    private Boolean bindLatest;
    private LatestPrivacy latestPrivacy;
    @Data
    public static class LatestPrivacy {
        private String lang;
        private String url;
        private String version;
    }
}
