/*
 * An MTOP response data object holding a list of BannnerDTO entries, which is read and replaced
 * through plain accessors.
 */
package com.milavan.station.mtop.business.datamodel;

import com.taobao.verify.Verifier;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNMainPageDataDTO implements IMTOPDataObject {

    /**
     * Null until setBanners is called; the setter keeps the caller's list reference without
     * copying.
     */
    private List<BannnerDTO> banners;

    public CNMainPageDataDTO() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public List<BannnerDTO> getBanners() {
        return banners;
    }

    public void setBanners(List<BannnerDTO> banners) {
        this.banners = banners;
    }

}
