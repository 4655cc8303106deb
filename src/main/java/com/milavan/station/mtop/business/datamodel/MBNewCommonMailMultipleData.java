/*
 * Groups two lists of MultiPkgQueryData, homePkgList and selfPkgList, as an MTOP data object; the
 * getters return the stored references, which are null if never set.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBNewCommonMailMultipleData implements IMTOPDataObject {
    private List<MultiPkgQueryData> homePkgList;
    private List<MultiPkgQueryData> selfPkgList;

    public List<MultiPkgQueryData> getHomePkgList() {
        return this.homePkgList;
    }

    public List<MultiPkgQueryData> getSelfPkgList() {
        return this.selfPkgList;
    }

    public void setHomePkgList(List<MultiPkgQueryData> homePkgList) {
        this.homePkgList = homePkgList;
    }

    public void setSelfPkgList(List<MultiPkgQueryData> selfPkgList) {
        this.selfPkgList = selfPkgList;
    }
}
