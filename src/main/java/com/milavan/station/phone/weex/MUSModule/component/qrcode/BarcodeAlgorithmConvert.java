/*
 * Maps a barcode algorithm name to the integer code the scanner takes: "milavan" gives 3, and
 * "mayi" or any other name gives 1.
 */
package com.milavan.station.phone.weex.MUSModule.component.qrcode;

public class BarcodeAlgorithmConvert {

    public static final String MAYI = "mayi";
    public static final String MILAVAN = "milavan";

    public static int convert(String algorithm) {
        int result;
        switch (algorithm) {
            case MAYI:
                result = 1;
                break;
            case MILAVAN:
                result = 3;
                break;
            default:
                result = 1;
                break;
        }

        return result;
    }

}
