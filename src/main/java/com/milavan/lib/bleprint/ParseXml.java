/*
 * Exposes layout parsing and code-width measurement implemented in a native library, which is
 * loaded when the class is first used.
 */
package com.milavan.lib.bleprint;

import com.milavan.lib.bleprint.command.IPrintCommand;

import java.util.List;

public class ParseXml {

    static {
        System.loadLibrary("ble-parse-xml-lib");
    }

    /**
     * Returns the command list that BlePrinterManager replays on the current printer.
     */
    public static native List<IPrintCommand> parse(String xmlStr, int rotation, int widthMm);

    public static native int getQrcodeWidth(String content, int height);

    public static native int getBarcodeWidth(String content, int height);
}
