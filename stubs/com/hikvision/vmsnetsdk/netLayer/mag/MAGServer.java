// Stand-in for the video-monitor platform SDK: the media gateway that serves streams and record
// queries.
package com.hikvision.vmsnetsdk.netLayer.mag;

public class MAGServer {
    private String magStreamSerAddr;
    private int magStreamSerPort;
    private String magHttpSerAddr;
    private int magHttpSerPort;

    public MAGServer(String magStreamSerAddr, int magStreamSerPort, String magHttpSerAddr, int magHttpSerPort) {
        this.magStreamSerAddr = magStreamSerAddr;
        this.magStreamSerPort = magStreamSerPort;
        this.magHttpSerAddr = magHttpSerAddr;
        this.magHttpSerPort = magHttpSerPort;
    }

    public String getMagStreamSerAddr() {
        return magStreamSerAddr;
    }

    public int getMagStreamSerPort() {
        return magStreamSerPort;
    }

    /**
     * The HTTP(S) address prefix of the gateway, e.g. "https://host:port".
     */
    public String getMagHttpRequestAddrHead(boolean https) {
        if (magHttpSerAddr == null) {
            return null;
        }
        return (https ? "https://" : "http://") + magHttpSerAddr + ":" + magHttpSerPort;
    }
}
