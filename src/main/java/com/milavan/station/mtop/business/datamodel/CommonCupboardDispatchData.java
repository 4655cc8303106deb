/*
 * Holds one dispatch result: a list of package orders, a mail number, the delivery result, a flag
 * saying whether the dispatch may be changed, and a numeric station id. Every member is a plain
 * getter or setter.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonCupboardDispatchData implements IMTOPDataObject {
    /**
     * Typed as ArrayList, not List, so the setter only accepts an ArrayList. The reference is kept
     * as given and not copied.
     */
    private ArrayList<CollectGoodsOrderMtopDto> packageInfo;
    private String mailNo;
    private CupboardDispatchResult delivery;
    private boolean canModifyDispatch;
    /**
     * A long here, so it reads 0 when unset, unlike the String station ids in other data models.
     */
    private long stationId;

    public CupboardDispatchResult getDelivery() {
        return delivery;
    }

    public String getMailNo() {
        return mailNo;
    }

    public ArrayList<CollectGoodsOrderMtopDto> getPackageInfo() {
        return packageInfo;
    }

    public long getStationId() {
        return stationId;
    }

    /**
     * False unless set, so a fresh instance reports that the dispatch cannot be changed.
     */
    public boolean isCanModifyDispatch() {
        return canModifyDispatch;
    }

    public void setCanModifyDispatch(boolean canModifyDispatch) {
        this.canModifyDispatch = canModifyDispatch;
    }

    public void setDelivery(CupboardDispatchResult delivery) {
        this.delivery = delivery;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setPackageInfo(ArrayList<CollectGoodsOrderMtopDto> packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }
}
