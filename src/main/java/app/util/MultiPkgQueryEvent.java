package app.util;

import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.eventbus.event.BaseEvent;

import java.util.List;

/**
 * Result of a parcel query for check-out (by mail number, or by mobile, mail number or pick-up
 * code): the parcels found, null on failure.
 */
public class MultiPkgQueryEvent extends BaseEvent {
    private final List<MultiPkgQueryData> multiPkgList;

    public MultiPkgQueryEvent(boolean isSuccess, List<MultiPkgQueryData> multiPkgList) {
        super(isSuccess);
        this.multiPkgList = multiPkgList;
    }

    public List<MultiPkgQueryData> getMultiPkgList() {
        return multiPkgList;
    }
}
