/*
 * Holds a popup's visibility flag, title, message, two button URLs and a display interval, and
 * prints them all through toString.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CnPrePlanPopupData implements IMTOPDataObject {
    public boolean show;
    public String title;
    public String msg;
    public String btnOkUrl;
    public String btnCancelUrl;
    /**
     * Defaults to Long.MAX_VALUE, so it keeps that value when never set.
     */
    public long popIntervalInMilli = Long.MAX_VALUE;

    /**
     * Quotes string fields in single quotes, so a null title prints as 'null'.
     */
    @Override
    public String toString() {
        return "CnPrePlanPopupData{" +
                "show=" + show +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", btnOkUrl='" + btnOkUrl + '\'' +
                ", btnCancelUrl='" + btnCancelUrl + '\'' +
                ", popIntervalInMilli=" + popIntervalInMilli +
                '}';
    }
}
