/*
 * Holds one box group's number, type and count as a plain bean, filled through either constructor
 * or its setters.
 */
package com.milavan.wenger_entities.model.cabinet;

public class SubCabinetInfo {
    private String boxGroupNo;
    private String boxGroupType;
    private int boxGroupCount;


    /**
     * Leaves boxGroupNo and boxGroupType null and boxGroupCount 0 until the setters run.
     */
    public SubCabinetInfo() {
    }

    public int getBoxGroupCount() {
        return boxGroupCount;
    }

    public String getBoxGroupNo() {
        return boxGroupNo;
    }

    public String getBoxGroupType() {
        return boxGroupType;
    }

    public void setBoxGroupCount(int boxGroupCount) {
        this.boxGroupCount = boxGroupCount;
    }

    public void setBoxGroupNo(String boxGroupNo) {
        this.boxGroupNo = boxGroupNo;
    }

    public void setBoxGroupType(String boxGroupType) {
        this.boxGroupType = boxGroupType;
    }

    /**
     * Sets all three fields in one call, with no checks on the values.
     */
    public SubCabinetInfo(String boxGroupNo, String boxGroupType, int boxGroupCount) {
        this.boxGroupNo = boxGroupNo;
        this.boxGroupType = boxGroupType;
        this.boxGroupCount = boxGroupCount;
    }

}
