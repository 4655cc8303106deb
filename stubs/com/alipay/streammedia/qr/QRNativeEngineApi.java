// Stand-in for the Alipay native QR/barcode engine's API class (not served by any registry): it
// carries the engine's mode and sensitivity settings that the scan configuration names. The native
// engine itself is not part of this build.
package com.alipay.streammedia.qr;

public class QRNativeEngineApi {

    /** Which codes a detection pass looks for. */
    public enum DetectMode {
        ALL,
        ONED,
        QR
    }

    /** How hard the engine tries on a frame. */
    public enum SensitivityLevel {
        LOW,
        NORMAL,
        HIGH
    }

    /** Which codes are decoded, and which kind first when both are on. */
    public enum WorkMode {
        QR,
        ONED,
        ALL_QR_FIRST,
        ALL_ONED_FIRST
    }
}
