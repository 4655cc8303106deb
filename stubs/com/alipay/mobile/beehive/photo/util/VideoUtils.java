// Stand-in for Beehive photo's video helpers (not served by any registry): the file path of an edit
// model's video, and a frame size turned by the video's rotation.
package com.alipay.mobile.beehive.photo.util;

import com.alipay.mobile.beehive.photo.data.VideoEditInfo;

public class VideoUtils {

    /** The video's path without a "file://" prefix; null when the model has none. */
    public static String getVideoAbsPath(VideoEditInfo info) {
        if (info == null || info.path == null) {
            return null;
        }
        return info.path.startsWith("file://") ? info.path.substring("file://".length()) : info.path;
    }

    /** {width, height} as shown: swapped for a rotation of 90 or 270 degrees. */
    public static int[] getWidthAndHeightConsiderRotation(int width, int height, int rotation) {
        if (rotation % 180 != 0) {
            return new int[]{height, width};
        }
        return new int[]{width, height};
    }
}
