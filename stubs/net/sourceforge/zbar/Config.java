/* Stand-in for ZBar's native engine (net.sourceforge.zbar) on the JVM host, decoding with ZXing: only the members this project calls. */
package net.sourceforge.zbar;

/** Settings an ImageScanner takes through setConfig. */
public class Config {
    /** 1 turns a symbology on, 0 off. */
    public static final int ENABLE = 0;
    /** Scan every n-th column (vertical scan lines); 0 turns the vertical scan off. */
    public static final int X_DENSITY = 256;
    /** Scan every n-th row (horizontal scan lines); 0 turns the horizontal scan off. */
    public static final int Y_DENSITY = 257;
}
