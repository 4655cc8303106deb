/*
 * Pairs each IoT business line with an integer entity type, a string business key equal to the
 * constant's own name, and a Chinese description; only the type and the key have getters.
 */
package com.milavan.station.constants;

public enum DmcEntityTypeEnum {

    STATION_IoT(1,"STATION_IoT","驿站IoT业务线"),
    LOCKER_IoT(2,"LOCKER_IoT","柜子IoT业务线");
    ;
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
