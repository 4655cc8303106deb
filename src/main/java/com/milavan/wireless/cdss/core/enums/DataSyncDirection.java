/*
 * Lists the two sync directions with integer codes 1 and 2. get scans values() for a matching code
 * and returns null for any other code, so callers must handle null.
 */
package com.milavan.wireless.cdss.core.enums;

/**
 * 数据同步方向
 */
public enum DataSyncDirection {
    DOWN(1),      //下行
    UP(2);          //上行
    private int direction;

    private DataSyncDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public static DataSyncDirection get(int getDirection) {
        for (DataSyncDirection v : values()){
            if (v.getDirection() == getDirection){
                return v;
            }
        }
        return null;
    }
}
