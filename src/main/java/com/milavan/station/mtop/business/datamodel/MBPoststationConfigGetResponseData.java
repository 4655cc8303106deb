/*
 * Holds two lists of home-page function entries, named basic and enlarge, plus a red-point flag,
 * as an MTOP data object.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBPoststationConfigGetResponseData implements IMTOPDataObject {

    /**
     * Both lists stay null until their setters are called, so readers may get null rather than an
     * empty list.
     */
    private List<MBPhoneHomePageFunctionDTO> basic;
    private List<MBPhoneHomePageFunctionDTO> enlarge;
    /**
     * False until set.
     */
    private boolean showRedPoint;

    public void setBasic(List<MBPhoneHomePageFunctionDTO> basic) {
        this.basic = basic;
    }

    public void setEnlarge(List<MBPhoneHomePageFunctionDTO> enlarge) {
        this.enlarge = enlarge;
    }

    public List<MBPhoneHomePageFunctionDTO> getBasic() {
        return basic;
    }

    public List<MBPhoneHomePageFunctionDTO> getEnlarge() {
        return enlarge;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
}
