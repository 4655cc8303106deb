package app.util;

/**
 * Checks a scanned code for Chinese characters, which a waybill number or a plain QR link never
 * holds.
 */
public class BarcodeChecker {

    /**
     * True when the code holds at least one CJK ideograph; null or empty gives false.
     */
    public boolean checkBarcode(String barcode) {
        if (barcode == null) {
            return false;
        }
        for (int i = 0; i < barcode.length(); i++) {
            char c = barcode.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }
}
