// Stand-in for the passport reader's errors (not served by any registry): one answer per failure.
package com.alipay.mobile.aompdevice.passport;

public class PassportErrors {

    public static PassportResponse systemError() {
        return new PassportResponse("10", "system error");
    }

    public static PassportResponse nfcNotSupported() {
        return new PassportResponse("11", "NFC is not supported");
    }

    public static PassportResponse nfcNotEnabled() {
        return new PassportResponse("12", "NFC is off");
    }

    public static PassportResponse userCancelled() {
        return new PassportResponse("13", "cancelled by the user");
    }

    public static PassportResponse readFailed() {
        return new PassportResponse("14", "reading failed");
    }

    public static PassportResponse unsupportedTag() {
        return new PassportResponse("15", "not a passport chip");
    }

    public static PassportResponse connectionFailed() {
        return new PassportResponse("16", "connection to the chip lost");
    }

    public static PassportResponse authenticationFailed() {
        return new PassportResponse("17", "access to the chip refused");
    }

    public static PassportResponse uploadFailed() {
        return new PassportResponse("18", "upload failed");
    }

    public static PassportResponse bundleLoadFailed() {
        return new PassportResponse("19", "reader not available");
    }
}
