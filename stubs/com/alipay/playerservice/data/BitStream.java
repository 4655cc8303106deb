// Stand-in for the player service's bit stream (not served by any registry): one playable stream of
// a video: playlist URL, shown label, quality type, stream type, audio language, codec type (0
// H.264, 1 H.265), length in ms, size in bytes, id, language code, extra and segments.
package com.alipay.playerservice.data;

import java.util.List;

public class BitStream {
    public static final int CODEC_H265 = 1;

    private final String url;
    private final String label;
    private final int qualityType;
    private final String streamType;
    private final String audioLang;
    private final int codecType;
    private final int duration;
    private final long size;
    private String streamId;
    private String languageCode;
    private String streamExtra;
    private List<StreamSegItem> segments;

    public BitStream(String url, String label, int qualityType, String streamType, String audioLang,
                     int codecType, int duration, long size) {
        this.url = url;
        this.label = label;
        this.qualityType = qualityType;
        this.streamType = streamType;
        this.audioLang = audioLang;
        this.codecType = codecType;
        this.duration = duration;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public int getQualityType() {
        return qualityType;
    }

    public int getCodecType() {
        return codecType;
    }

    public boolean isH265() {
        return codecType == CODEC_H265;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setStreamExtra(String streamExtra) {
        this.streamExtra = streamExtra;
    }

    public void setSegments(List<StreamSegItem> segments) {
        this.segments = segments;
    }

    @Override
    public String toString() {
        return "BitStream{" + streamType + ", " + label + ", quality=" + qualityType + ", codec=" + codecType
                + ", lang=" + languageCode + ", segments=" + (segments == null ? 0 : segments.size()) + "}";
    }
}
