/*
 * Plain bean pairing an avatar's stored file name with its URL; neither field is checked, and both
 * stay null until their setters run.
 */
package com.milavan.cnloginsdk.network.responseData;

/**
 * The stored avatar of the account: file name and URL.
 */
public class CnAvatarUrl {
    private String avatarFileName;
    private String avatarUrl;

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
