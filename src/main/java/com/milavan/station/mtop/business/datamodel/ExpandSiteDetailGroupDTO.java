/*
 * Wraps a single list of site detail objects, stored and returned by reference.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpandSiteDetailGroupDTO implements IMTOPDataObject {

    private List<ExpandSiteDetailDTO> expandSiteDetail;

    public List<ExpandSiteDetailDTO> getExpandSiteDetail() {
        return expandSiteDetail;
    }

    public void setExpandSiteDetail(List<ExpandSiteDetailDTO> expandSiteDetail) {
        this.expandSiteDetail = expandSiteDetail;
    }
}
