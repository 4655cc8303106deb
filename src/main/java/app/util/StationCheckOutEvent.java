package app.util;

import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;

/**
 * Carries the station check-out answer (its popup, signable parcels) to the query screens.
 */
public class StationCheckOutEvent {
    private final MtBCommonCheckOutResultData checkOutData;

    public StationCheckOutEvent(MtBCommonCheckOutResultData checkOutData) {
        this.checkOutData = checkOutData;
    }

    public MtBCommonCheckOutResultData getCheckOutData() {
        return checkOutData;
    }
}
