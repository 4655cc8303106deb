/*
 * Holds the estates offered for building selection together with two flags. Each BeanEstate groups
 * its BeanBuilding entries, and each BeanBuilding carries one building's id, name and type.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuildingSelectDTO implements IMTOPDataObject {
    public static final String BUILDING_GROUP = "buildingGroup";
    public static final String STORE_GROUP = "storeGroup";

    public List<BeanEstate> estateList;
    /**
     * Both booleans read false when not set.
     */
    public boolean isGrey;
    public boolean showSignBuilding;

    /**
     * BeanEstate does not implement IMTOPDataObject, unlike its BeanBuilding entries and the outer
     * class.
     */
    public static class BeanEstate {
        public String estateId;

        public String estateName;

        public String estateType;
        /**
         * 楼栋列表
         */
        public List<BeanBuilding> buildingList;

    }


    public static class BeanBuilding implements IMTOPDataObject{

        /**
         * 楼栋ID
         */
        public String buildingId;

        /**
         * 楼栋名称
         */
        public String buildingName;

        /**
         * 楼栋类型
         */
        public String buildingType;

    }
}
