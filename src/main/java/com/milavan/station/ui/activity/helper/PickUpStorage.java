/*
 * Keeps the two phone-scan preference flags, continuous scanning and folding, in memory and
 * mirrors them to SharedPreUtils storage. Both are loaded once in the constructor and default to
 * false. Each setter updates the cached value and storage together, so getters never re-read
 * storage, and changes written by another instance are not seen.
 */
package com.milavan.station.ui.activity.helper;

import android.content.Context;

import com.milavan.station.foundation.utils.SharedPreUtils;

public class PickUpStorage {

    private static final String PHONE_SCAN_CONTINUE = "phoneScanContinue";
    private static final String PHONE_SCAN_FOLDING = "phoneScanFolding";

    private final SharedPreUtils sharedPreUtils;

    private boolean phoneScanContinue;
    private boolean phoneScanFolding;

    public PickUpStorage(Context context) {

        sharedPreUtils = SharedPreUtils.getInstance(context);
        this.phoneScanFolding = sharedPreUtils.getBooleanStorage(PHONE_SCAN_FOLDING, false);
        this.phoneScanContinue = sharedPreUtils.getBooleanStorage(PHONE_SCAN_CONTINUE, false);
    }

    public boolean phoneScanContinue() {
        return phoneScanContinue;
    }

    public boolean phoneScanFolding() {
        return phoneScanFolding;
    }

    /**
     * The cache and the stored value are updated together so the two stay consistent for this
     * instance.
     */
    public void phoneScanContinue(boolean continueScan) {
        this.phoneScanContinue = continueScan;
        sharedPreUtils.saveStorage(PHONE_SCAN_CONTINUE, continueScan);
    }

    public void phoneScanFolding(boolean phoneScanFolding) {
        this.phoneScanFolding = phoneScanFolding;
        sharedPreUtils.saveStorage(PHONE_SCAN_FOLDING, phoneScanFolding);
    }
}
