package com.milavan.station.phone.weex.component.qrcode;

public class BarcodeAlgorithmConvert {

    public static final String MAYI = "mayi";

    public static final String MILAVAN = "milavan";

    /**
     * Only "milavan" maps to 3, and every other name maps to 1. A null name throws
     * NullPointerException in the switch.
     */
    public static int convert(String algorithm) {

        switch (algorithm) {
            case MILAVAN:
                return 3;
            case MAYI:
            default:
                return 1;
        }
    }
}
