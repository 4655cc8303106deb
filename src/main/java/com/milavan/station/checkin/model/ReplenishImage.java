/*
 * Pairs an image's local file path with its remote URL; both public fields stay writable after
 * construction.
 */
package com.milavan.station.checkin.model;

public class ReplenishImage {
    public String localPath;
    public String remoteUrl;

    public ReplenishImage(String localPath, String remoteUrl) {
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
    }
}
