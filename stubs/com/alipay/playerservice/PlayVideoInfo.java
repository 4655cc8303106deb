// Stand-in for the player service's play request (not served by any registry): what the caller asks
// to play: the vid, or a direct URL or segment list, with the wished quality (-1 = chosen from the
// answer), start time, language and titles.
package com.alipay.playerservice;

import com.alipay.playerservice.data.StreamSegItem;

import java.util.List;

public class PlayVideoInfo {
    public String vid;
    public int sourceVersion = 1;
    public boolean live;
    public int quality = -1;
    public int startTime;
    public String title;
    public String requestId;
    public String showTitle;
    public String sourceId;
    public String localPlayUrl;
    public String languageCode = "";
    public boolean directPlay;
    public String playUrl;
    public List<StreamSegItem> segmentItems;
    public long segmentTotalDuration;
    public int segmentStartTime;

    public int getQuality() {
        return quality;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getVid() {
        return vid;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getLocalPlayUrl() {
        return localPlayUrl;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isDirectPlay() {
        return directPlay;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public List<StreamSegItem> getSegmentItems() {
        return segmentItems;
    }

    public long getSegmentTotalDuration() {
        return segmentTotalDuration;
    }

    public int getSegmentStartTime() {
        return segmentStartTime;
    }
}
