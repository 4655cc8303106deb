/*
 * A count row for one unit, with estate, building and unit names. The class is public but its
 * fields are package-private, so code outside the db package must go through the accessors.
 */
package com.milavan.station.offline.db;

public class AggregatedUnitBeanDB {
    String buildingName;
    /**
     * A plain int, so it is 0 when never set.
     */
    int count;
    String estateName;
    String unit;

    public String getBuildingName() {
        return buildingName;
    }

    public int getCount() {
        return count;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getUnit() {
        return unit;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
