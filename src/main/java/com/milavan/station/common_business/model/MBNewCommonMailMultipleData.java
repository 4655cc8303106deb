/*
 * Carries two separate lists of MultiPkgQueryData from one query response, homePkgList and
 * selfPkgList, through plain getters and setters.
 */
package com.milavan.station.common_business.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  自取快件查询 DTO 使用
 */
public class MBNewCommonMailMultipleData implements IMTOPDataObject {

    /**
     * Not initialised, so it is null until set; getters return the stored list itself.
     */
    private List<MultiPkgQueryData>  homePkgList;//派件信息列表
    /**
     * Kept apart from homePkgList; a caller needs both lists to see every result.
     */
    private List<MultiPkgQueryData>  selfPkgList;

    public List<MultiPkgQueryData> getHomePkgList() {
        return homePkgList;
    }

    public List<MultiPkgQueryData> getSelfPkgList() {
        return selfPkgList;
    }

    public void setHomePkgList(List<MultiPkgQueryData> homePkgList) {
        this.homePkgList = homePkgList;
    }

    public void setSelfPkgList(List<MultiPkgQueryData> selfPkgList) {
        this.selfPkgList = selfPkgList;
    }
}
