/*
 * Describes one building entry for a package: estate id, name and type, building user id, house
 * number, unit and building names, plus deprecated id, recommend and selected fields. EstateType
 * groups the string codes that estateType is documented to take. All accessors are plain and
 * validate nothing.
 */
package com.milavan.station.ocr.model.userinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 包裹建筑信息DTO
 */
public class PackageBuildingInfoData implements IMTOPDataObject {
    /**
     * A boxed Long, so it can be null, unlike the primitive flags; unboxing a null value into a
     * long throws NullPointerException.
     */
    private Long estateId;
    private String buildingUserId;
    private String houseNumber;
    private String unitName;
    /**
     * The deprecated buildingName and buildingNameNew are separate fields, and setting one leaves
     * the other unchanged.
     */
    @Deprecated private String buildingName;
    private String buildingNameNew;
    /**
     * 见 {@link EstateType}
     */
    private String estateType;

    private String estateName;
    @Deprecated
    private String id;
    /**
     * The deprecated recommend and selected flags are primitive booleans that read false until
     * set.
     */
    @Deprecated
    private boolean recommend;
    @Deprecated
    private boolean selected;

    /**
     * Holds String constants rather than an enum, so estateType is compared with equals, for
     * example "2".equals(data.getEstateType()) for a store group; setEstateType accepts any
     * string, including values outside these two.
     */
    public static class EstateType {
        /**
         * 楼栋分组(1)
         */
        public static final String BUILD_GROUP = "1";

        /**
         * 门店分组(2)
         */
        public static final String STORE_GROUP = "2";
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getBuildingNameNew() {
        return buildingNameNew;
    }

    public String getBuildingUserId() {
        return buildingUserId;
    }

    public Long getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getEstateType() {
        return estateType;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getId() {
        return id;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setBuildingNameNew(String buildingNameNew) {
        this.buildingNameNew = buildingNameNew;
    }

    public void setBuildingUserId(String buildingUserId) {
        this.buildingUserId = buildingUserId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public void setEstateType(String estateType) {
        this.estateType = estateType;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
