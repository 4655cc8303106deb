/* Stand-in for ZBar's native engine (net.sourceforge.zbar) on the JVM host, decoding with ZXing: only the members this project calls. */
package net.sourceforge.zbar;

import java.nio.charset.StandardCharsets;

/** One decoded code: its symbology, its text and where it lies in the image. */
public class Symbol {
    public static final int NONE = 0;
    public static final int PARTIAL = 1;
    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int ISBN10 = 10;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int ISBN13 = 14;
    public static final int I25 = 25;
    public static final int DATABAR = 34;
    public static final int DATABAR_EXP = 35;
    public static final int CODABAR = 38;
    public static final int CODE39 = 39;
    public static final int PDF417 = 57;
    public static final int QRCODE = 64;
    public static final int CODE93 = 93;
    public static final int CODE128 = 128;

    private final int type;
    private final String data;
    private final int[] bounds;

    Symbol(int type, String data, int[] bounds) {
        this.type = type;
        this.data = data;
        this.bounds = bounds;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    /** The text as UTF-8 bytes. */
    public byte[] getDataBytes() {
        return data.getBytes(StandardCharsets.UTF_8);
    }

    /** x, y, width and height of the box around the code's located points, in image pixels. */
    public int[] getBounds() {
        return bounds.clone();
    }
}
