/*
 * Turns an SdkVideoInfo into the playlist text handed to the player. getPlaylist picks a builder
 * by play type: segmented sources go through buildSegmentPlaylist with the item list and total
 * duration taken from either the current bit stream or the info itself, live sources go through
 * buildLivePlaylist, and one type returns the play URL unchanged. Both builders write an M3U-style
 * header, then an EXTINF line per entry with START_TIME and HD quality tags on the first entry,
 * then the entry URL, and finally a closing ENDLIST line.
 */
package com.alipay.playerservice.base;

import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.data.StreamSegItem;

import java.util.List;

public class DefaultDataSourceProcessor implements IDataSourceProcessor {

    private static String buildSegmentPlaylist(SdkVideoInfo info, List<StreamSegItem> segs, long duration) {
        StringBuffer buf = new StringBuffer();

        buf.append("#PLSEXTM3U\n");
        buf.append("#EXT-X-TARGETDURATION:");
        buf.append(duration);
        buf.append("\n");
        buf.append("#EXT-X-VERSION:2\n");
        buf.append("#EXT-X-DISCONTINUITY\n");

        // A null segment list yields just the header and the end tag.
        for (int i = 0; segs != null && i < segs.size(); i++)

        {
            StreamSegItem seg = segs.get(i);

            buf.append("#EXTINF:");
            buf.append(seg.getDuration());

            String segUrl;
            // RTMP sources use the RTMP URL with the demand type and file size appended as query
            // parameters.
            if (info.isRtmp()) {
                segUrl = seg.getRtmpUrl();
                segUrl += "&yk_demand_type=rtmpe&fileSize=" + seg.getFileSize();
            } else {
                segUrl = seg.getUrl();
            }
            // Only the first entry carries the start position and quality, and a start time above
            // 1000 wins over the DVD index. Example: durations 10 and 5 with start time 0 and
            // quality q give "#EXTINF:10 HD q" and then "#EXTINF:5".
            if (i == 0) {
                if (info.getStartTime() > 1000) {
                    buf.append(" START_TIME ");
                    buf.append(info.getStartTime());
                } else if (info.isLive() && info.isDvd() && info.getDvdIndex() > 0) {
                    buf.append(" START_TIME ");
                    buf.append(info.getDvdIndex());
                }

                buf.append(" HD ");
                buf.append(info.getCurrentQuality());
            }

            buf.append("\n");
            buf.append(segUrl);

            // Non-empty private data follows the URL after a semicolon on the same line.
            String privateDataStr = SdkVideoInfo.toPrivateDataString(seg.getPrivateData());
            if (!TextUtils.isEmpty(privateDataStr)) {
                buf.append(";");
                buf.append(privateDataStr);
            }
            buf.append("\n");
        }
        buf.append("#EXT-X-ENDLIST\n");
        Logger.d("DefaultDataSourceProcessor", "\u6784\u5efam3u8\u5217\u8868stream type:" + info.getCurrentQuality() + " vid:" + info.getVid());
        Logger.d("DefaultDataSourceProcessor", buf.toString());
        return buf.toString();
    }

    private static String buildLivePlaylist(SdkVideoInfo info) {
        String url = info.getPlayUrl();
        StringBuffer buf = new StringBuffer();
        buf.append("#PLSEXTM3U\n");
        buf.append("#EXT-X-TARGETDURATION:");
        buf.append(Integer.MAX_VALUE);
        buf.append("\n");
        buf.append("#EXT-X-VERSION:2\n");
        buf.append("#EXTINF:");
        buf.append("9223372036854775808");
        buf.append(".000000");
        // Unlike the segment builder, this has no DVD-index fallback.
        if (info.getStartTime() > 1000) {
            buf.append(" START_TIME ");
            buf.append(info.getStartTime());
        }

        buf.append(" HD ");
        buf.append(info.getCurrentQuality());
        buf.append("\n");
        buf.append(url);
        buf.append("\n");
        buf.append("#EXT-X-ENDLIST\n");
        Logger.d("DefaultDataSourceProcessor", buf.toString());
        return buf.toString();
    }

    @Override
    final public String getPlaylist(SdkVideoInfo info) {
        // Null info gives an empty string, while an unmatched play type returns null.
        if (info == null) {
            return "";
        }

        String playlist = null;
        switch (info.getPlayType()) {
            case 1:
                playlist = buildSegmentPlaylist(info, info.getCurrentBitStream().getSegItems(), info.getCurrentBitStream().getTotalDuration());
                break;
            case 2:
                playlist = info.getPlayUrl();
                break;
            case 3:
                playlist = buildSegmentPlaylist(info, info.getSegmentItems(), info.getSegmentTotalDuration());
                break;
            case 4:
                playlist = buildLivePlaylist(info);
                break;
            default:
                break;
        }
        return playlist;
    }

}
