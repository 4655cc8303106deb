/*
 * Keeps a ScanClearEditText's right icon in step with whether it has text, showing the scan icon
 * when empty and the clear icon otherwise. It forwards changes to the field's mSelfTextWatcher
 * when one is set. Without such a watcher, it treats a multi-character insertion as a finished
 * scan.
 */
package com.milavan.station.customview.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.taobao.verify.Verifier;

class ScanClearTextWatcher implements TextWatcher {
    final ScanClearEditText editText;

    ScanClearTextWatcher(ScanClearEditText scanClearEditText) {
        this.editText = scanClearEditText;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (this.editText.mSelfTextWatcher != null) {
            this.editText.mSelfTextWatcher.beforeTextChanged(charSequence, i, i2, i3);
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Empty text shows the scan icon, passes the change to the watcher set on the field, and
        // returns early.
        if (charSequence.length() == 0) {
            this.editText.isEmpty = true;
            this.editText.setScanDrawble();
            if (this.editText.mSelfTextWatcher != null) {
                this.editText.mSelfTextWatcher.onTextChanged(charSequence, i, i2, i3);
            }
            return;
        }
        // The isEmpty flag makes the clear icon change only on the move from empty to non-empty,
        // not on every keystroke.
        if (this.editText.isEmpty) {
            this.editText.isEmpty = false;
            this.editText.setClearDrawble();
        }
        // A watcher set on the field takes over here, and the scan handling below is skipped.
        if (this.editText.mSelfTextWatcher != null) {
            this.editText.mSelfTextWatcher.onTextChanged(charSequence, i, i2, i3);
            return;
        }
        // i3 is the number of characters just inserted. A single typed character never counts as a
        // scan, but a burst of two or more does.
        if (i3 > 1) {
            // If other text was already present, only the inserted span is kept. For example, "AB"
            // plus 6 characters at start 2 gives length 8 > 6, so the text becomes those 6
            // characters. If this watcher is attached to the field, that setText comes back here
            // with length equal to the count, and afterScan runs.
            if (charSequence.length() > i3) {
                this.editText.setText(charSequence.subSequence(i, i + i3).toString());
            } else if (this.editText.mScanFinishListener != null) {
                this.editText.mScanFinishListener.afterScan(charSequence.toString());
            }
        }
    }
}
