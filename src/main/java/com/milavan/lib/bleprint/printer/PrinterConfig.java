/*
 * Mutable holder of print settings, kept in public fields: a version string, a print id, the
 * template type, a logo flag, and several scale and size values with their defaults.
 */
package com.milavan.lib.bleprint.printer;

public class PrinterConfig {

    /**
     * Values for templateType. TEMPLATE_DEFAULT (-1) equals that field's initial value, so a fresh
     * config is on the default template.
     */
    public static final int TEMPLATE_40 = 0;
    public static final int TEMPLATE_60 = 1;
    public static final int TEMPLATE_80 = 2;
    public static final int TEMPLATE_DEFAULT = -1;

    public String version = "";
    public int printId = -1;
    public int templateType = -1;// 模板类型,值可参考 TEMPLATE_***
    public boolean isPrintLogo;// 是否打印 Logo
    /**
     * These scale fields are bytes, so a value assigned through a cast above 127 would wrap to a
     * negative number.
     */
    public byte scale_64_60 = 4;
    public byte scale_72_40 = 5;
    public byte scale_72_60 = 6;
    public byte scale_72_80 = 3;

    public int ts_sf = 26;

    public int ts_sf_letter = 20;

    public int ts_sf1_center_40 = 12;

    public int ts_sf1_left_40 = 20;

    public int ts_sf2_center_40 = 38;

    public int ts_sf2_left_40 = 50;

}
