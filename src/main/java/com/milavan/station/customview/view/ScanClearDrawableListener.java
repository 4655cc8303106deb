/*
 * Handles taps on the right-hand drawable of a ScanClearEditText by setting its text to empty.
 * This fires the field's text watchers with a zero-length change.
 */
package com.milavan.station.customview.view;

import com.milavan.wireless.uikit.view.StateEditText;
import com.taobao.verify.Verifier;

class ScanClearDrawableListener implements StateEditText.RightDrawableClickListener {
    final ScanClearEditText editText;

    ScanClearDrawableListener(ScanClearEditText scanClearEditText) {
        this.editText = scanClearEditText;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // com.milavan.wireless.uikit.view.StateEditText.RightDrawableClickListener
    public void onRightDrawableClick() {
        this.editText.setText("");
    }
}
