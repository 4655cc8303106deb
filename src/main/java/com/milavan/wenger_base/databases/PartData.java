/*
 * Plain entity for one part's status: its code, a fault flag and an update time, stored by
 * PartDataDao as a PART_DATA row keyed by partCode.
 */
package com.milavan.wenger_base.databases;

/**
 * Parts Info
 */
public class PartData {

    /**  Part code */
    public String partCode;

    /**  Is the part faulty */
    public Boolean fault;

    /**  Last updated time */
    public Long updateTime;

    public PartData(String partCode, Boolean fault, Long updateTime) {
        this.partCode = partCode;
        this.fault = fault;
        this.updateTime = updateTime;
    }

    public Boolean getFault() {
        return fault;
    }

    public String getPartCode() {
        return partCode;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * fault must be non-null before the entity is saved, because PartDataDao unboxes it to fill a
     * NOT NULL column.
     */
    public void setFault(Boolean fault) {
        this.fault = fault;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public PartData() {

    }
}
