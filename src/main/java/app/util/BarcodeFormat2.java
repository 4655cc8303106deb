/*
 * Pairs each ZBar symbol type constant with a name in shared constants, and maps a decoded type
 * number back to its constant. ALL_FORMATS lists the fifteen real symbologies. fromSymbolType
 * searches that list and falls back to PARTIAL or NONE, so callers get one of the shared constants
 * and never null.
 */
package app.util;

import net.sourceforge.zbar.Symbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A barcode symbology that ZBar decodes: its ZBar symbol type and its name.
 */
public class BarcodeFormat2 {

    /**
     * Values come straight from ZBar's Symbol, so getValue can be compared with a decoded symbol's
     * type.
     */
    public static final BarcodeFormat2 NONE = new BarcodeFormat2(Symbol.NONE, "NONE");
    public static final BarcodeFormat2 PARTIAL = new BarcodeFormat2(Symbol.PARTIAL, "PARTIAL");
    public static final BarcodeFormat2 EAN8 = new BarcodeFormat2(Symbol.EAN8, "EAN8");
    public static final BarcodeFormat2 UPCE = new BarcodeFormat2(Symbol.UPCE, "UPCE");
    public static final BarcodeFormat2 ISBN10 = new BarcodeFormat2(Symbol.ISBN10, "ISBN10");
    public static final BarcodeFormat2 UPCA = new BarcodeFormat2(Symbol.UPCA, "UPCA");
    public static final BarcodeFormat2 EAN13 = new BarcodeFormat2(Symbol.EAN13, "EAN13");
    public static final BarcodeFormat2 ISBN13 = new BarcodeFormat2(Symbol.ISBN13, "ISBN13");
    public static final BarcodeFormat2 I25 = new BarcodeFormat2(Symbol.I25, "I25");
    public static final BarcodeFormat2 DATABAR = new BarcodeFormat2(Symbol.DATABAR, "DATABAR");
    public static final BarcodeFormat2 DATABAR_EXP = new BarcodeFormat2(Symbol.DATABAR_EXP, "DATABAR_EXP");
    public static final BarcodeFormat2 CODABAR = new BarcodeFormat2(Symbol.CODABAR, "CODABAR");
    public static final BarcodeFormat2 CODE39 = new BarcodeFormat2(Symbol.CODE39, "CODE39");
    public static final BarcodeFormat2 PDF417 = new BarcodeFormat2(Symbol.PDF417, "PDF417");
    public static final BarcodeFormat2 QRCODE = new BarcodeFormat2(Symbol.QRCODE, "QRCODE");
    public static final BarcodeFormat2 CODE93 = new BarcodeFormat2(Symbol.CODE93, "CODE93");
    public static final BarcodeFormat2 CODE128 = new BarcodeFormat2(Symbol.CODE128, "CODE128");

    /** Every decodable format (NONE and PARTIAL left out). */
    public static final List<BarcodeFormat2> ALL_FORMATS;

    static {
        // The constants above are declared first, so they are already set when this static block
        // adds them; placed above them, the block would fill the list with nulls.
        List<BarcodeFormat2> all = new ArrayList<>();
        Collections.addAll(all, EAN8, UPCE, ISBN10, UPCA, EAN13, ISBN13, I25, DATABAR, DATABAR_EXP,
                CODABAR, CODE39, PDF417, QRCODE, CODE93, CODE128);
        // Callers can't add or remove formats through this list.
        ALL_FORMATS = Collections.unmodifiableList(all);
    }

    private final int value;
    private final String name;

    /**
     * No equals is defined, so an instance made here equals a shared constant only when it is the
     * same object; comparing getValue works for any instance.
     */
    public BarcodeFormat2(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /** The format of a ZBar symbol type; NONE when unknown. */
    public static BarcodeFormat2 fromSymbolType(int symbolType) {
        // Linear search over the fifteen entries, e.g. Symbol.QRCODE returns QRCODE.
        for (BarcodeFormat2 format : ALL_FORMATS) {
            if (format.value == symbolType) {
                return format;
            }
        }
        // PARTIAL is kept out of ALL_FORMATS and needs its own check; any other unmatched type,
        // Symbol.NONE included, gives NONE.
        return symbolType == Symbol.PARTIAL ? PARTIAL : NONE;
    }

    public static BarcodeFormat2 fromId(int id) {
        return fromSymbolType(id);
    }
}
