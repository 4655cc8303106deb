/*
 * Holds the settings of a check-in reminder notice: content, link, expiry text, an open flag, a
 * start time and a duration. All are reached through plain getters and setters, with Java defaults
 * of null, false and 0.
 */
package com.milavan.station.common_business.model;

public class CheckinRemindNoticeDTO {
    private int durationTime;
    private String content;
    private String linkUrl;
    private String expireContent;

    private boolean open;
    /**
     * startTime is a long and durationTime an int. Nothing here combines them or fixes their
     * units.
     */
    private long startTime;

    public String getContent() {
        return content;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public String getExpireContent() {
        return expireContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isOpen() {
        return open;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setExpireContent(String expireContent) {
        this.expireContent = expireContent;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
