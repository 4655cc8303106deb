/*
 * A serializable holder for three lists of CheckoutTaskTagBean, named weak, normal and hard. Each
 * list is set and read as a whole through plain accessors.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;
import java.util.List;

public class CommunityPickUpTagInfo implements Serializable{

    /**
     * Each list starts null, and each setter keeps the caller's reference, so later edits to that
     * list show here.
     */
    private List<CheckoutTaskTagBean> weakTagList;
    private List<CheckoutTaskTagBean> normalTagList;
    private List<CheckoutTaskTagBean> hardTagList;

    public List<CheckoutTaskTagBean> getHardTagList() {
        return hardTagList;
    }
    public List<CheckoutTaskTagBean> getNormalTagList() {
        return normalTagList;
    }
    public List<CheckoutTaskTagBean> getWeakTagList() {
        return weakTagList;
    }
    public void setHardTagList(List<CheckoutTaskTagBean> hardTagList) {
        this.hardTagList = hardTagList;
    }
    public void setNormalTagList(List<CheckoutTaskTagBean> normalTagList) {
        this.normalTagList = normalTagList;
    }
    public void setWeakTagList(List<CheckoutTaskTagBean> weakTagList) {
        this.weakTagList = weakTagList;
    }
}
