/*
 * Line dash styles; valueOf2 returns null instead of throwing for an unknown or null name.
 */
package com.milavan.print.graphics.basic;

public enum LineStyle {
    solid,
    dashed,
    dotted;

    public static LineStyle valueOf2(String v) {
        for (LineStyle k : values()) if (k.name().equals(v)) return k;
        return null;
    }
}
