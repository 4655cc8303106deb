/*
 * Holds the data part of the update-list response, filled through its setters: the availability
 * flag kept as text, reminder fields and the update details.
 */
package com.milavan.station.update;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class  MtopAtlasBaseUpdateModel implements IMTOPDataObject {
    /**
     * Kept as text; hasAvailableUpdate treats it as true only for "true" in any letter case, so
     * null, empty or other values mean no update.
     */
    private String hasAvailableUpdate;
    private String remindInfo;
    private int remindNum;
    private MtopAtlasBaseUpdateInfo updateInfo;

    public MtopAtlasBaseUpdateModel() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public String getHasAvailableUpdate() {
        return hasAvailableUpdate;
    }

    public boolean hasAvailableUpdate(){
        return "true".equalsIgnoreCase(hasAvailableUpdate);
    }

    public void setHasAvailableUpdate(String hasAvailableUpdate) {
        this.hasAvailableUpdate = hasAvailableUpdate;
    }

    public String getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(String remindInfo) {
        this.remindInfo = remindInfo;
    }

    public int getRemindNum() {
        return remindNum;
    }

    public void setRemindNum(int remindNum) {
        this.remindNum = remindNum;
    }

    public MtopAtlasBaseUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(MtopAtlasBaseUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
