package com.taobao.downloader.request;

/**
 * Settings of one download request. network is a bit set of the network types allowed
 * (1 metered Wi-Fi, 2 mobile, 4 free Wi-Fi). callbackCondition: 0 ends the request at the first
 * failure, 1 reports every failure, 2 keeps failed files waiting for a network change.
 */
public class Param {
    public String bizId;
    public String fileStorePath;
    public boolean useCache = true;
    public boolean fileValidityCheck = true;
    public int network = 7;
    public int priority;
    public boolean foreground;
    public int callbackCondition;
    public boolean askIfNetLimit;
    public int downloadStrategy;

    public Param() {
    }

    @Override
    public String toString() {
        return "Param{bizId='" + bizId + "', fileStorePath='" + fileStorePath + "', network=" + network
                + ", priority=" + priority + ", foreground=" + foreground + ", callbackCondition="
                + callbackCondition + '}';
    }
}
