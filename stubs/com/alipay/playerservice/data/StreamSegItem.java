// Stand-in for the player service's stream segment (not served by any registry): one segment of a
// bit stream: file id, length in seconds, size in bytes, key, CDN and RTMP URLs, private data and
// extra.
package com.alipay.playerservice.data;

public class StreamSegItem {
    private final String fileId;
    private final int duration;
    private final long fileSize;
    private final String key;
    private final String url;
    private final String rtmpUrl;
    private final String privateData;
    private String segmentExtra;

    public StreamSegItem(String fileId, int duration, long fileSize, String key, String url, String rtmpUrl,
                         String privateData) {
        this.fileId = fileId;
        this.duration = duration;
        this.fileSize = fileSize;
        this.key = key;
        this.url = url;
        this.rtmpUrl = rtmpUrl;
        this.privateData = privateData;
    }

    public void setSegmentExtra(String segmentExtra) {
        this.segmentExtra = segmentExtra;
    }

    @Override
    public String toString() {
        return "StreamSegItem{" + fileId + ", " + duration + "s, " + (url != null ? url : rtmpUrl) + "}";
    }
}
