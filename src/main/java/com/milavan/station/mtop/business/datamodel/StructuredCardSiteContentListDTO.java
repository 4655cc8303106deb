/*
 * Middle level of the card structure under StructuredCardDTO, pairing a site id with its list of
 * StructuredCardContentListDTO entries; plain accessors store and return the list by reference.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StructuredCardSiteContentListDTO implements IMTOPDataObject {
    private List<StructuredCardContentListDTO> contentList;
    private String siteId;

    public List<StructuredCardContentListDTO> getContentList() {
        return this.contentList;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public void setContentList(List<StructuredCardContentListDTO> contentList) {
        this.contentList = contentList;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
