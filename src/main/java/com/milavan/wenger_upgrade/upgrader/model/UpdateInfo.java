package com.milavan.wenger_upgrade.upgrader.model;

/**
 * A package to download: its URL, its OSS key (the file name is taken from it) and the kind of
 * update.
 */
public class UpdateInfo {
    public String url;
    public String key;
    public int updateType;
}
