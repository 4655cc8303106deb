// Stand-in for the player engine's proxy (not served by any registry; there is no player engine in
// this build). It answers the device questions the player service asks: whether a H.264 decoder of
// the device plays 1080p (HD3) or 720p (HD2) video.
package com.alipay.uplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public class MediaPlayerProxy {
    public static boolean isHD3Supported() {
        return decodes(1920, 1080);
    }

    public static boolean isHD2Supported() {
        return decodes(1280, 720);
    }

    private static boolean decodes(int width, int height) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(type)) {
                    MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (video != null && video.isSizeSupported(width, height)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
