/*
 * A public-field data object for a popup: whether to show it, its title, message, two button URLs
 * and an interval in milliseconds.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CnPrePlanPopupData implements IMTOPDataObject {

    public boolean show;

    public String title;

    public String msg;

    public String btnOkUrl;

    public String btnCancelUrl;

    /**
     * Defaults to Long.MAX_VALUE rather than 0 when no value is assigned.
     */
    public long popIntervalInMilli = Long.MAX_VALUE;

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
