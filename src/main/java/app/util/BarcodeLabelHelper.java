package app.util;

import com.dalsania.cnbarcode.algorithm.CNBarcodeEngine;
import com.milavan.cnalgorithm.model.AlgoResult;

/**
 * Names the code type of a CN barcode engine result from its label (see the CODE_TYPE_ values of
 * CNBarcodeEngine): QR code, or a one-dimensional code (Code 128, Code 39).
 */
public class BarcodeLabelHelper {

    public static String labelToType(int label) {
        switch (label) {
            case CNBarcodeEngine.CODE_TYPE_CODE128:
                return "CODE128";
            case CNBarcodeEngine.CODE_TYPE_QRCODE:
                return "QRCODE";
            case CNBarcodeEngine.CODE_TYPE_CODE39:
                return "CODE39";
            default:
                return "UNKNOWN";
        }
    }

    public static boolean isQrCode(AlgoResult result) {
        return result != null && result.label == CNBarcodeEngine.CODE_TYPE_QRCODE;
    }

    public static boolean isOnedCode(AlgoResult result) {
        return result != null && (result.label == CNBarcodeEngine.CODE_TYPE_CODE128
                || result.label == CNBarcodeEngine.CODE_TYPE_CODE39);
    }
}
