/*
 * Gives the three balance check results (warning, insufficient and enough) Integer types 1 to 3;
 * only the type is exposed through a getter.
 */
package com.milavan.station.constants.bizconstants;

public enum SpayBalanceCheckTypeEnum {

    BALANCE_WARN(1,"余额预警"),
    BALANCE_INSUFFICIENT(2,"余额不足"),
    BALANCE_ENOUGH(3,"余额充足"),
    ;

    private Integer type;
    private String desc;

    SpayBalanceCheckTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }
}
