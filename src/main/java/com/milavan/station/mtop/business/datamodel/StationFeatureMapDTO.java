/*
 * Four string-valued station features held in public fields that also have getters and setters.
 * Unlike its neighbours it does not implement IMTOPDataObject.
 */
package com.milavan.station.mtop.business.datamodel;

public class StationFeatureMapDTO {
    public String i_p_s;
    public String lastTrafficMinute;
    public String shelfMode;
    public String station_type;

    /**
     * Accessor names mirror the field names exactly, underscores included, as in getI_p_s and
     * getStation_type.
     */
    public String getI_p_s() {
        return this.i_p_s;
    }

    public String getLastTrafficMinute() {
        return this.lastTrafficMinute;
    }

    public String getShelfMode() {
        return this.shelfMode;
    }

    public String getStation_type() {
        return this.station_type;
    }

    public void setI_p_s(String i_p_s) {
        this.i_p_s = i_p_s;
    }

    public void setLastTrafficMinute(String lastTrafficMinute) {
        this.lastTrafficMinute = lastTrafficMinute;
    }

    public void setShelfMode(String shelfMode) {
        this.shelfMode = shelfMode;
    }

    public void setStation_type(String station_type) {
        this.station_type = station_type;
    }
}
