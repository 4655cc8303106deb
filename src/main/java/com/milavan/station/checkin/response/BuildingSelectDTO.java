/*
 * Payload of a building selection query: a list of estates, each holding its buildings, plus two
 * boolean flags sent by the server. BUILDING_GROUP and STORE_GROUP are the string values for the
 * two grouping types.
 */
package com.milavan.station.checkin.response;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @Desc 封装的接口返回结果
 */
public class BuildingSelectDTO implements IMTOPDataObject {
    // 栋号分组类型
    public static final String BUILDING_GROUP = "buildingGroup";
    // 库区分组类型
    public static final String STORE_GROUP = "storeGroup";

    public List<BeanEstate> estateList;
    public boolean showSignBuilding;
    public boolean isGrey;

    /**
     * One estate entry; buildingList carries the BeanBuilding entries declared below, each with
     * its own name, id and type.
     */
    public static class BeanEstate {
        /**
         * 小区ID
         */
        public String estateId;
        /**
         * 小区名称
         */
        public String estateName;
        /**
         * 小区类型
         */
        public String estateType;
        /**
         * 楼栋集合
         */
        public List<BeanBuilding> buildingList;
    }

    public static class BeanBuilding implements IMTOPDataObject {
        /**
         * 楼栋名称
         */
        public String buildingName;
        /**
         * 楼栋ID
         */
        public String buildingId;
        /**
         * 楼栋类型
         */
        public String buildingType;
    }
}
