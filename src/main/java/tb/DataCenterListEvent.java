/*
 * Immutable carrier of a data center query outcome: the flag and list are fixed in the constructor
 * and only read back.
 */
package tb;

import com.milavan.station.mtop.business.datamodel.DataCenterValuateDTO;

import java.util.List;

/**
 * The data center entries of the station, for the home screen.
 */
public class DataCenterListEvent {
    private final boolean success;
    private final List<DataCenterValuateDTO> dataCenterList;

    /**
     * The list reference is stored as passed, with no copy or null check, so later changes by the
     * caller show through.
     */
    public DataCenterListEvent(boolean success, List<DataCenterValuateDTO> dataCenterList) {
        this.success = success;
        this.dataCenterList = dataCenterList;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<DataCenterValuateDTO> getDataCenterList() {
        return dataCenterList;
    }
}
