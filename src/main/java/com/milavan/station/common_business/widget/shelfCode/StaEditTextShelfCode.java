package com.milavan.station.common_business.widget.shelfCode;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.widget.text.StationClearEditText;

/**
 * Drives the shelf-code field of an order form: every edit is passed on to the callback, which is
 * told after each change and when the code is confirmed from the keyboard (enter, next or done).
 * fillShelfCode writes a code, behind the callback's prefix, into the field.
 */
public class StaEditTextShelfCode {

    private final Context context;
    private final StationClearEditText editText;
    private final ShelfCodeCallback callback;

    public interface ShelfCodeCallback {
        void onShelfCodeChanged();

        String getShelfCodePrefix();

        void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after);

        void onTextChanged(@NonNull CharSequence s, int start, int before, int count);

        /**
         * Called with false when the code is confirmed and the input should move on.
         */
        void onFocusChanged(boolean focusable);
    }

    public StaEditTextShelfCode(Context context, StationClearEditText editText, ShelfCodeCallback callback) {
        this.context = context;
        this.editText = editText;
        this.callback = callback;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                StaEditTextShelfCode.this.callback.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StaEditTextShelfCode.this.callback.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                StaEditTextShelfCode.this.callback.onShelfCodeChanged();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (enter || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    StaEditTextShelfCode.this.callback.onFocusChanged(false);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty code leaves the field as it is.
     */
    public void fillShelfCode(String shelfCode) {
        if (TextUtils.isEmpty(shelfCode)) {
            return;
        }
        String prefix = callback.getShelfCodePrefix();
        String code = TextUtils.isEmpty(prefix) ? shelfCode : prefix + shelfCode;
        editText.setText(code);
        editText.setSelection(code.length());
    }
}
