/*
 * An MTOP data object that wraps one list of ExpandSiteDetailDTO entries with a getter and setter.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.ExpandSiteDetailDTO;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpandSiteDetailGroupDTO implements IMTOPDataObject {

    //扩展点详情组
    private List<ExpandSiteDetailDTO> expandSiteDetail;

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<ExpandSiteDetailDTO> getExpandSiteDetail() {
        return expandSiteDetail;
    }

    public void setExpandSiteDetail(List<ExpandSiteDetailDTO> expandSiteDetail) {
        this.expandSiteDetail = expandSiteDetail;
    }
}
