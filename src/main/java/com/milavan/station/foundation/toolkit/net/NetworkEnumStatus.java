/*
 * Fixed network types, each pairing an integer key with its display text.
 */
package com.milavan.station.foundation.toolkit.net;

public enum NetworkEnumStatus implements INetWorkEnum {
    NETWORK_NONE(0, "没有网络连接"), NETWORK_WIFI(1, "WIFI"), NETWORK_2G(2, "2G"), NETWORK_3G(3, "3G"), NETWORK_4G(4, "4G"), NETWORK_MOBILE(5, "手机流量");

    private String  netWorkValue;
    private Integer netKey;

    NetworkEnumStatus(Integer netKey, String netWorkValue) {
        this.netKey = netKey;
        this.netWorkValue = netWorkValue;
    }


    /**
     * Linear scan over the constants that unboxes each key for the comparison; an unmatched key
     * such as 6 or -1 returns null.
     */
    public static String getValue(int key) {
        for (NetworkEnumStatus enumStatus : NetworkEnumStatus.values()) {
            if (enumStatus.getNetKey() == key) {
                return enumStatus.getValue();
            }
        }
        return null;
    }

    @Override
    public Integer getNetKey() {
        return netKey;
    }

    @Override
    public String getValue() {
        return netWorkValue;
    }
}
