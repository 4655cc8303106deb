/*
 * Holds the log-service connection settings attached to a creative: host, project, logstore, an
 * access id and key, a security token and an expiration string. AdMtopListener passes it with the
 * feedback URLs to FeedbackUrlExposureMgr.doExposure; this class only stores the values,
 * performing no validation and never parsing expiration. Every field is private and null until its
 * setter runs, and being Serializable lets it travel inside AdxFlyAd.
 */
package com.milavan.station.ads.engine.response.model.adx;

import java.io.Serializable;

public class SlsInfo implements Serializable {
    private String accessId;
    private String accessKey;
    private String expiration;
    private String host;
    private String logstore;
    private String project;
    private String securityToken;

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getHost() {
        return host;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getProject() {
        return project;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
