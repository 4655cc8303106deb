/*
 * Pairs each of two IoT business lines with an integer entity type (1 or 2) and a string bizKey
 * that matches the constant's own name.
 */
package com.milavan.station.common_business.constants;

public enum DmcEntityTypeEnum {

    STATION_IoT(1,"STATION_IoT","驿站IoT业务线"),
    LOCKER_IoT(2,"LOCKER_IoT","柜子IoT业务线");

    private int entityType;
    private String bizKey;
    private String desc;

    DmcEntityTypeEnum(int entityType, String bizKey, String desc) {
        this.entityType = entityType;
        this.bizKey = bizKey;
        this.desc = desc;
    }

    public String getBizKey() {
        return bizKey;
    }

    public int getEntityType() {
        return entityType;
    }
}
