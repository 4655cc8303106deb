/*
 * An MTOP data object tying a mail number and a station id to its package orders and a dispatch
 * result. It also carries a flag saying whether the dispatch may be changed. Getters and setters
 * read and write the fields with no checks. setPackageInfo stores the caller's ArrayList reference
 * itself, so later edits to that list show through getPackageInfo.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.CollectGoodsOrderMtopDto;
import com.milavan.station.mtop.business.datamodel.CupboardDispatchResult;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonCupboardDispatchData implements IMTOPDataObject {
    private String mailNo;
    /**
     * This is a primitive long, so it reads 0 until set. CupboardCollectGoodsOrderDTO keeps its
     * station id as a String instead.
     */
    private long stationId;
    private boolean canModifyDispatch;
    private ArrayList<CollectGoodsOrderMtopDto> packageInfo;
    private CupboardDispatchResult delivery;

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public boolean isCanModifyDispatch() {
        return canModifyDispatch;
    }

    public void setCanModifyDispatch(boolean canModifyDispatch) {
        this.canModifyDispatch = canModifyDispatch;
    }

    public ArrayList<CollectGoodsOrderMtopDto> getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(ArrayList<CollectGoodsOrderMtopDto> packageInfo) {
        this.packageInfo = packageInfo;
    }

    public CupboardDispatchResult getDelivery() {
        return delivery;
    }

    public void setDelivery(CupboardDispatchResult delivery) {
        this.delivery = delivery;
    }
}
