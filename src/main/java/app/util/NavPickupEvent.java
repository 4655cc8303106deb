package app.util;

import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;

/**
 * Sticky event handing the parcels to pick up (self pick-up and home delivery lists), with the
 * rack they stand on, to the query screen that is opened next.
 */
public class NavPickupEvent {
    private final MBNewCommonMailMultipleData pkgList;
    private final String rackInfo;

    public NavPickupEvent(MBNewCommonMailMultipleData pkgList, String rackInfo) {
        this.pkgList = pkgList;
        this.rackInfo = rackInfo;
    }

    public MBNewCommonMailMultipleData getPkgList() {
        return pkgList;
    }

    public String getRackInfo() {
        return rackInfo;
    }
}
