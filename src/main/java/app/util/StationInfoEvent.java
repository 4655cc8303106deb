package app.util;

import com.milavan.station.common_business.response.CnStationInfoData;

/**
 * Posted on the event bus by StationInfoApi with the outcome of a station info request: the
 * station data on success, else the error message.
 */
public class StationInfoEvent {
    private final CnStationInfoData data;
    private final boolean success;
    private String message;

    public StationInfoEvent(CnStationInfoData data, boolean success) {
        this.data = data;
        this.success = success;
    }

    public CnStationInfoData getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public StationInfoEvent setMessage(String message) {
        this.message = message;
        return this;
    }
}
