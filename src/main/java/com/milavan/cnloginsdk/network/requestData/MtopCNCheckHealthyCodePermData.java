/*
 * Payload carrying a location as longitude and latitude, with no session id. The constructor sets
 * the inherited API_NAME.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.check.healthy.code.perm.
 */
public class MtopCNCheckHealthyCodePermData extends MtopCNBaseData implements IMTOPDataObject {

    /**
     * Primitive doubles default to 0.0, so an unset coordinate reads as 0.0 and can't be told
     * apart from a real zero.
     */
    private double longitude;
    private double latitude;

    public MtopCNCheckHealthyCodePermData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.check.healthy.code.perm";
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
