package com.milavan.station.printer;

/**
 * The choice made in the printer firmware update dialogs of {@link BluetoothPrinterHelper}.
 */
public interface UpdateCheckCallback {
    /** This version already failed on this printer: no dialog was shown. */
    void onUpdateFailed();

    /** The user declined the optional update too often: no dialog was shown. */
    void onRepeatedCancel();

    void onConfirm();

    void onUserCancel();
}
