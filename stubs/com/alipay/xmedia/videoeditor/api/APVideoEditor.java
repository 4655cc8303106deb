// Stand-in for the xMedia video editor (not served by any registry). The video's length and its
// thumbnails are read with Android's MediaMetadataRetriever; there is no editing engine in this
// build, so an edit fails through its callback (errCode -1).
package com.alipay.xmedia.videoeditor.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoCutCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoThumbnailListener;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp;

public class APVideoEditor {
    private final VideoInfo videoInfo = new VideoInfo();
    private MediaMetadataRetriever retriever;
    private APVideoThumbnailListener thumbnailListener;

    /** What the editor read of its video. */
    public static class VideoInfo {
        public int duration;
        public int width;
        public int height;
        public int rotation;
    }

    public void init(Context context, String videoPath) {
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            videoInfo.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoInfo.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoInfo.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoInfo.rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            // unreadable video: the info stays 0
        }
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoThumbnalListener(APVideoThumbnailListener listener) {
        this.thumbnailListener = listener;
    }

    /** Reads the frame at positionMs and hands it to the thumbnail listener (null bitmap when unreadable). */
    public void getThumbnail(APVideoThumbnailReq req, long positionMs) {
        req.position = positionMs;
        APVideoThumbnailRsp rsp = new APVideoThumbnailRsp();
        if (retriever != null) {
            try {
                Bitmap frame = retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                rsp.bitmap = frame;
            } catch (RuntimeException e) {
                rsp.bitmap = null;
            }
        }
        if (thumbnailListener != null) {
            thumbnailListener.onGetThumbnail(req, rsp);
        }
    }

    public void startEdit(APVideoEditReq req, APVideoCutCallback callback) {
        APVideoCutRsp rsp = new APVideoCutRsp();
        rsp.errCode = -1;
        rsp.errMsg = "no video editing engine";
        callback.onVideoCutFinished(rsp);
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
            retriever = null;
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
