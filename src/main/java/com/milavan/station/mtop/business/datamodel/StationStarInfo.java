/*
 * MTOP data object holding three URL strings: a star link, a star picture and that picture's
 * background. Each has a plain getter and setter with no validation, so values come back exactly
 * as set, null included.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationStarInfo implements IMTOPDataObject {
    private String starBackgroundPicUrl;
    private String starPicUrl;
    private String starUrl;

    public String getStarBackgroundPicUrl() {
        return this.starBackgroundPicUrl;
    }

    public String getStarPicUrl() {
        return this.starPicUrl;
    }

    public String getStarUrl() {
        return this.starUrl;
    }

    public void setStarBackgroundPicUrl(String starBackgroundPicUrl) {
        this.starBackgroundPicUrl = starBackgroundPicUrl;
    }

    public void setStarPicUrl(String starPicUrl) {
        this.starPicUrl = starPicUrl;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }
}
