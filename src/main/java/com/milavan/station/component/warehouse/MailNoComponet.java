package com.milavan.station.component.warehouse;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.common_business.widget.text.StationStateEditText;

import mtopsdk.common.util.StringUtils;

/**
 * Binds a scan input box to a callback and turns scanned or typed mail numbers into onMailNoSubmit
 * calls.
 */
public class MailNoComponet {

    private MailNoCallback listener;

    public StationScanClearEditText editText;
    /**
     * scanPending means typed text is waiting to be submitted on focus loss. bulkInput is true
     * after the last change inserted two or more characters.
     */
    private boolean scanPending, bulkInput;
    private boolean textChangeSuppressed;

    public MailNoComponet(StationScanClearEditText editText, MailNoCallback listener) {
        this.editText = editText;
        this.editText.requestFocus();

        this.listener = listener;

        initListeners();
    }

    private void initListeners() {
        this.editText.requestFocus();

        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Blank text is never submitted on focus loss, and a pending flag stays set while
                // the box is blank.
                if (StringUtils.isBlank(MailNoComponet.this.editText.getText().toString()))
                    return;

                // The flag is cleared before submitting, so a later focus change does not submit
                // the same text again.
                if (!hasFocus && scanPending) {
                    scanPending = false;
                    if (MailNoComponet.this.listener != null) {
                        MailNoComponet.this.listener.onMailNoSubmit(MailNoComponet.this.editText.getText().toString());
                    }
                }
            }
        });

        this.editText.setSelfTextWatcher(new MailNoTextWatcher());
        this.editText.setOnEditorActionListener(new MyOnEditorActionListener());
        this.editText.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        this.editText.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        this.editText.setRightDrawableEmptyClickListener(new StationStateEditText.OnRightDrawableClickListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onRightDrawableClick();
                }
            }
        });
        this.editText.setClearListener(new StationScanClearEditText.ClearListener() {
            @Override
            public void onClear() {
                if (listener != null) listener.onClear();
            }
        });
    }


    /**
     * 去掉单号里面的*字符.
     *
     * @param mailNo 扫码单号
     * @return 去掉*的单号字符串
     */
    public String removeMaskChars(@NonNull String mailNo) {
        return mailNo.replace("*", "");
    }

    /**
     * Screens name the submit, scan and clear events either onMailNoSubmit/onRightDrawableClick/
     * onClear, onQuery/onScan/onReset or onScanResult/onScanClick/onClear; each name hands on to
     * the next, so a screen implements the names it uses.
     */
    public interface MailNoCallback {

        default void onMailNoSubmit(String mailNo) {
            onQuery(mailNo);
        }

        default void onQuery(String mailNo) {
            onScanResult(mailNo);
        }

        default void onScanResult(String mailNo) {
        }

        void beforeTextChanged(@NonNull CharSequence s, int start,
                               int count, int after);

        void onTextChanged(@NonNull CharSequence s, int start,
                           int before, int count);

        default void onRightDrawableClick() {
            onScan();
        }

        default void onScan() {
            onScanClick();
        }

        default void onScanClick() {
        }

        default void onClear() {
            onReset();
        }

        default void onReset() {
        }
    }

    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            // Either the search action or a hardware Enter key press submits the whole
            // text. The pending flag is cleared only when a listener exists.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (actionId == EditorInfo.IME_NULL && event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (listener != null) {
                    scanPending = false;
                    listener.onMailNoSubmit(v.getText().toString());
                }
            }
            // Every editor action is reported as handled, so the default IME behaviour never runs.
            return true;
        }
    }

    protected class MailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            if (listener != null)
                listener.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                if (!textChangeSuppressed) {
                    // Two or more characters in one change count as a scan or paste. Only the
                    // inserted slice is submitted, not the whole text. Example: inserting "AB*12"
                    // at start 3 gives count 5, and "AB12" is submitted.
                    if (count >= 2) {
                        scanPending = false;
                        bulkInput = true;
                        CharSequence nextChar = s.subSequence(start, start + count);

                        String mailNo = removeMaskChars(nextChar.toString());

                        if (listener != null) {
                            listener.onMailNoSubmit(mailNo);
                        }
                    } else {
                        // A single-character edit marks text as pending only once the box holds at
                        // least 2 characters.
                        scanPending = (s.length() < 2) ? false : true;
                        bulkInput = false;
                    }

                    // This is forwarded even after a bulk submit.
                    if (listener != null)
                        listener.onTextChanged(s, start, before, count);
                }
            } catch (Exception ex) {
                // Errors from the listener are swallowed so the text widget keeps working.
                ex.printStackTrace();
            }
        }
    }

    /**
     * While this is true, onTextChanged does nothing: no submit and no forwarding.
     * beforeTextChanged is still forwarded.
     */
    public void setTextChangeSuppressed(boolean textChangeSuppressed) {
        this.textChangeSuppressed = textChangeSuppressed;
    }

    /**
     * While a query is running the box takes no input, so the same number is not sent twice.
     * Screens call this setQuerying or setLoading, and turn it back when the answer comes.
     */
    public void setQuerying(boolean querying) {
        editText.setEnabled(!querying);
    }

    /**
     * The return form marks its number searched from the look-up until the parcel is returned or
     * the form reset. The box stays open, so an unknown number can be corrected; the searched text
     * is no longer pending for a submit on focus loss.
     */
    public void setSearching(boolean searching) {
        if (searching) {
            scanPending = false;
        }
    }

    public void setLoading(boolean loading) {
        setQuerying(loading);
    }

}
