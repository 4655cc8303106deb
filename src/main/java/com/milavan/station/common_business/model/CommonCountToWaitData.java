/*
 * An MTOP data object that carries a pending count, the remaining SMS capacity and a show flag. It
 * also holds tips given by showTips, tipsContent and linkUrl, all through plain getters and
 * setters.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonCountToWaitData implements IMTOPDataObject {

    /**
     * 短信剩余容量
     */
    private long smsAvailableCapacity;

    /**
     * 待处理数量
     */
    private int count;

    /**
     * show starts true while showTips starts false, so an object with nothing set reports show as
     * true and showTips as false.
     */
    private boolean show = true;

    private boolean showTips;

    private String linkUrl;

    private String tipsContent;

    /**
     * count is an int, whereas smsAvailableCapacity above is a long.
     */
    public int getCount() {
        return count;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getSmsAvailableCapacity() {
        return smsAvailableCapacity;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setSmsAvailableCapacity(long smsAvailableCapacity) {
        this.smsAvailableCapacity = smsAvailableCapacity;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }
}
