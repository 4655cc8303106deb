// Stand-in for the player service's media map (not served by any registry): the format of a stream
// type name, read from the name itself: "audio" is the audio-only stream (quality 9), a Dolby or
// Atmos type quality 99, a type with "hd3" quality 4, "hd2" 0, other "hd" 1, anything else 2; a type
// naming "hevc" or "h265" is H.265 (codec 1), others H.264 (codec 0). An empty name has no format.
package com.alipay.playerservice.data;

import android.text.TextUtils;

import com.alipay.playerservice.util.MappingTable;

import java.util.Locale;

public class MediaMap {

    public static class MediaFormat {
        public final String streamType;
        public final int quality;
        public final int codec;
        public final String label;

        public MediaFormat(String streamType, int quality, int codec) {
            this.streamType = streamType;
            this.quality = quality;
            this.codec = codec;
            this.label = MappingTable.getDefinitionName(quality);
        }

        @Override
        public String toString() {
            return "MediaFormat{" + streamType + ", quality=" + quality + ", codec=" + codec + "}";
        }
    }

    public static MediaFormat getMediaFormat(String streamType) {
        if (TextUtils.isEmpty(streamType)) {
            return null;
        }
        String name = streamType.toLowerCase(Locale.ROOT);
        int quality;
        if ("audio".equals(name)) {
            quality = 9;
        } else if (name.contains("dolby") || name.contains("atmos")) {
            quality = 99;
        } else if (name.contains("hd3")) {
            quality = 4;
        } else if (name.contains("hd2")) {
            quality = 0;
        } else if (name.contains("hd")) {
            quality = 1;
        } else {
            quality = 2;
        }
        int codec = name.contains("hevc") || name.contains("h265") ? BitStream.CODEC_H265 : 0;
        return new MediaFormat(streamType, quality, codec);
    }
}
