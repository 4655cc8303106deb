package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.check.healthy.code.perm.
 */
public class MtopCNCheckHealthyCodePermData extends MtopCNBaseData implements IMTOPDataObject {

    private String longitude;
    private String latitude;

    public MtopCNCheckHealthyCodePermData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.check.healthy.code.perm";
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
