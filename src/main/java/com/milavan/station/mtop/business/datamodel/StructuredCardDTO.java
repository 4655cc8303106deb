/*
 * Top of a two-level card structure: a station id with a list of StructuredCardSiteContentListDTO,
 * each holding a site id and its own content list. Accessors store and return references as given.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StructuredCardDTO implements IMTOPDataObject {
    private List<StructuredCardSiteContentListDTO> siteContentList;
    private String stationId;

    public List<StructuredCardSiteContentListDTO> getSiteContentList() {
        return this.siteContentList;
    }

    public String getStationId() {
        return this.stationId;
    }

    public void setSiteContentList(List<StructuredCardSiteContentListDTO> siteContentList) {
        this.siteContentList = siteContentList;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
}
