/*
 * Edit text whose right icon is a scan icon while empty and a clear icon once text appears, and
 * which screens multi-character insertions before reporting them. One text watcher does the work:
 * beforeTextChanged snapshots the last value that passed StringUtils.canFillInMailNOInput. With
 * the OCRConfigUtility switches on, onTextChanged strips spaces and reverts rejected bulk input to
 * that snapshot or to empty; it then notifies the SelfTextWatcher or, if none is set, the
 * ScanFinishListener. Several of these steps call setText, so onTextChanged re-enters itself, and
 * the setTextWithout* methods arm one-shot flags, matched by text, that the re-entrant pass
 * consumes.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.station.core.R;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StationScanClearEditText extends StationStateEditText {

    /**
     * Lets onTextChanged install the clear icon only on the empty-to-non-empty transition, not on
     * every keystroke.
     */
    private boolean isEmpty = true;
    private ClearListener mClearListener;

    private List<OnFocusChangeListener> onFocusChangeListeners;
    private ScanFinishListener mScanFinishListener;
    String tempString;
    /**
     * Captured once in init to gate the setSelection(0) step in onTextChanged.
     */
    private String model;
    private int kitkatInt;
    private int sdkInt;

    /**
     * May stay null: the scan icon then still consumes taps but does nothing.
     */
    private RightDrawableClickListener    mRightDrawableEmptyClickListener;

    private int                           scanDrawableResId = R.drawable.selector_icon_scan_bg;

    /**
     * Read only by setScanDrawble, so setting it takes effect the next time that method runs.
     */
    private boolean                       mIsBaqiangMode;
    /**
     * When set, it receives accepted changes, and the built-in extraction and ScanFinishListener
     * path never run.
     */
    private SelfTextWatcher               mSelfTextWatcher;

    public StationScanClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StationScanClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationScanClearEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        model = android.os.Build.MODEL;
        kitkatInt = android.os.Build.VERSION_CODES.KITKAT;
        sdkInt = android.os.Build.VERSION.SDK_INT;
        // Runs before any setter, so the scan icon starts visible with the default resource and no
        // click listener.
        setScanDrawble();

        //设置输入框的文字改变事件监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                if (mSelfTextWatcher != null) {
                    mSelfTextWatcher.beforeTextChanged(sequence, start, count, after);
                }
                // Only non-empty values that pass the check are stored; otherwise the earlier
                // snapshot and its timestamp stay.
                if (OCRConfigUtility.filterMailNO()) {
                    if (sequence != null && sequence.length() > 0) {
                        if (StringUtils.canFillInMailNOInput(sequence.toString())) {
                            charSequenceBeforeTextChanged = sequence.toString();
                            charSequenceBeforeTextChangedTimestamp = System.currentTimeMillis();
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence sequence, int start, int before, int count) {
                // The icon update comes before every early return, so even changes that are later
                // swallowed keep the icon in step with the text.
                if (sequence.length() == 0) {
                    isEmpty = true;
                    setScanDrawble();
                } else if (isEmpty) {
                    isEmpty = false;
                    setClearDrawble();
                }
                boolean isNotifyScanFinish = true;
                Editable editable = getText();
                // With both filters on, any space triggers setText of the stripped text and this
                // pass stops; the nested pass handles the result. For example, "AB 12" comes back
                // as "AB12" with count 4, because setText replaces the whole text.
                if (OCRConfigUtility.filterMailNO() && OCRConfigUtility.filterBlank()) {
                    String s = editable.toString();
                    if (s.indexOf(" ") != -1) {
                        s = s.replace(" ", "");
                        setText(s);
                        return;
                    }
                }
                // The flag is consumed only when the text matches the value it was armed with. A
                // match skips both verification and notification.
                if (ignoreNextTextChange && TextUtils.equals(ignoreCharSequence, editable)) {
                    ignoreNextTextChange = false;
                    ignoreCharSequence = null;
                    return;
                }
                if (doNotVerifyNextTextChange && TextUtils.equals(editable, doNotVerifyCharSequence)) {
                    doNotVerifyNextTextChange = false;
                    doNotVerifyCharSequence = null;
                } else {
                    // Only insertions of more than one character are checked, so single typed
                    // characters are never reverted.
                    if (OCRConfigUtility.filterMailNO() && count > 1 && editable != null && editable.length() > 0 && !StringUtils.canFillInMailNOInput(editable.toString())) {
                        // Example: if the prior text "A1" passed the check, beforeTextChanged
                        // stamped it just before this call, the gap is under 100 ms, and the field
                        // reverts to "A1". If the prior text was empty, the stamp is older (0 at
                        // first), and once it is 100 ms or more old the field is cleared.
                        double currentTimestamp = System.currentTimeMillis();
                        double timestamp = charSequenceBeforeTextChangedTimestamp;
                        // 时间单位为毫秒
                        boolean isInputByUser = currentTimestamp - timestamp < 100;
                        CharSequence correctCharSequence = isInputByUser ? charSequenceBeforeTextChanged : "";
                        // Armed before setText so the nested pass carrying the corrected text is
                        // swallowed rather than checked again.
                        ignoreNextTextChange = true;
                        ignoreCharSequence = correctCharSequence;
                        if (!TextUtils.equals(correctCharSequence, editable)) {
                            setText(correctCharSequence);
                        }
                        // A rejected change notifies neither the self watcher nor the scan-finish
                        // listener.
                        isNotifyScanFinish = false;
                    }
                }

                // With a self watcher set, the pass ends here even when nothing was notified.
                if (mSelfTextWatcher != null) {
                    if (isNotifyScanFinish) {
                        if (doNotNotifyNextTextChange && TextUtils.equals(doNotNotifyCharSequence, editable)) {
                            doNotNotifyNextTextChange = false;
                            doNotNotifyCharSequence = null;
                        } else {
                            mSelfTextWatcher.onTextChanged(sequence, start, before, count);
                        }
                    }
                    return;
                }

                if (count > 1) {
                    // Earlier text surrounds the insertion, so only the inserted span is kept.
                    // Example: "123" plus "ABCDE" at start 3 gives count 5 and length 8, so
                    // tempString is "ABCDE"; the nested pass then has length equal to count and
                    // reports it.
                    if (sequence.length() > count) {
                        tempString = sequence.subSequence(start, start + count).toString();
                        // Runs only when the model string contains "simphone" and the SDK is below
                        // KITKAT; the base setSelection swallows any exception it throws.
                        if (model.contains("simphone") && sdkInt < kitkatInt) {
                            setSelection(0);
                        }
                        setText(tempString);
                    } else {
                        if (mScanFinishListener != null) {
                            tempString = sequence.toString();
                            if (isNotifyScanFinish) {
                                if (doNotNotifyNextTextChange && TextUtils.equals(doNotNotifyCharSequence, editable)) {
                                    doNotNotifyNextTextChange = false;
                                    doNotNotifyCharSequence = null;
                                } else {
                                    mScanFinishListener.onScanFinish(tempString);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Focus here changes neither the type nor the icon; it only fans out to appended
        // listeners.
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusChangeListeners != null) {
                    for (OnFocusChangeListener l : onFocusChangeListeners) {
                        l.onFocusChange(v, hasFocus);
                    }
                }
            }

        });


    }

    /**
     * 添加输入框焦点改变事件监听
     *
     * @param listener
     */
    public void appendOnFocusChangeListener(OnFocusChangeListener listener) {
        if (onFocusChangeListeners == null) {
            onFocusChangeListeners = new ArrayList<>();
        }
        onFocusChangeListeners.add(listener);
    }

    public void setBaqiangMode(boolean mIsBaqiangMode) {
        this.mIsBaqiangMode = mIsBaqiangMode;
    }

    /**
     * onClear runs before the text is cleared, so it still sees the old text; the setText then
     * makes onTextChanged restore the scan icon.
     */
    public void setClearDrawble() {
        setRightDrawable(R.drawable.icon_clear_selector, new RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                if (mClearListener != null) {
                    mClearListener.onClear();
                }
                setText("");
            }
        });

    }

    public void setClearListener(ClearListener mClearListener) {
        this.mClearListener = mClearListener;
    }

    public void setRightDrawableEmptyClickListener(RightDrawableClickListener listener) {
        // The first assignment reapplies the scan icon so the listener works at once. Later
        // replacements reapply it while the text is empty.
        if (this.mRightDrawableEmptyClickListener == null) {
            this.mRightDrawableEmptyClickListener = listener;
            setScanDrawble();
        } else {
            this.mRightDrawableEmptyClickListener = listener;
            if (isEmpty) {
                setScanDrawble();
            }
        }
    }

    public void setScanDrawableResId(int scanDrawableResId) {
        this.scanDrawableResId = scanDrawableResId;
    }

    /**
     * In mIsBaqiangMode the icon and its listener are installed but hidden, and the base ignores
     * taps on a hidden icon.
     */
    public void setScanDrawble() {
        setRightDrawable(scanDrawableResId, mRightDrawableEmptyClickListener);
        setRightDrawableVisible(!mIsBaqiangMode);
    }

    public void setScanFinishListener(ScanFinishListener mScanFinishListener) {
        this.mScanFinishListener = mScanFinishListener;
    }

    public void setSelfTextWatcher(SelfTextWatcher mSelfTextWatcher) {
        this.mSelfTextWatcher = mSelfTextWatcher;
    }

    /**
     * One-shot flag and its expected text, consumed in onTextChanged only when the text matches.
     */
    private boolean doNotNotifyNextTextChange;
    private CharSequence doNotNotifyCharSequence;

    /**
     * 设置文字后，不通知ScanFinishListener
     *
     * @param charSequence
     */
    public void setTextWithoutNotification(CharSequence charSequence) {
        // Equal text fires no change, so the flag is armed only when setText will actually trigger
        // a pass that consumes it.
        if (!TextUtils.equals(charSequence, getText())) {
            doNotNotifyNextTextChange = true;
            doNotNotifyCharSequence = charSequence;
            setText(charSequence);
        }
    }

    /**
     * The matching pass skips the revert check but still notifies.
     */
    private boolean doNotVerifyNextTextChange;
    private CharSequence doNotVerifyCharSequence;

    /**
     * 不验证，设置文字，会通知ScanFinishListener
     *
     * @param charSequence
     */
    public void setTextWithoutVerification(CharSequence charSequence) {
        if (!TextUtils.equals(charSequence, getText())) {
            doNotVerifyNextTextChange = true;
            doNotVerifyCharSequence = charSequence;
            setText(charSequence);
        }
    }

    private boolean ignoreNextTextChange;
    private CharSequence ignoreCharSequence;
    /**
     * Snapshot of the last accepted pre-change text and its time in milliseconds, used to choose
     * the revert value.
     */
    private CharSequence charSequenceBeforeTextChanged;
    private double charSequenceBeforeTextChangedTimestamp;

    /**
     * 不验证，设置文字，不通知ScanFinishListener
     *
     * @param charSequence
     */
    public void setTextWithoutVerificationAndNotification(CharSequence charSequence) {
        if (!TextUtils.equals(charSequence, getText())) {
            ignoreNextTextChange = true;
            ignoreCharSequence = charSequence;
            setText(charSequence);
        }
    }

    private String traceModule;

    public void setTraceModule(String traceModule) {
        this.traceModule = traceModule;
    }

    private String traceFlowId;

    public void setTraceFlowId(String flowId) {
        this.traceFlowId = flowId;
    }

    /**
     * 显示清空按钮
     */
    public void showClearIconIfNeeded() {
        // Clears the text before calling onClear, the reverse of setClearDrawble; the setText
        // makes onTextChanged swap back to the scan icon.
        if (hasFocus() && getText().length() > 0) {
            setRightDrawable(R.drawable.icon_clear_selector, new RightDrawableClickListener() {
                @Override
                public void onRightDrawableClick() {
                    setText("");
                    if (mClearListener != null) {
                        mClearListener.onClear();
                    }
                }
            });
        } else {
            setRightDrawableVisible(false);
        }
    }

    public interface ClearListener {

        void onClear();
    }

    public interface ScanFinishListener {

        void onScanFinish(String data);
    }

    /**
     * A scan listener told through afterScan.
     */
    public interface OnScanFinishListener extends ScanFinishListener {
        void afterScan(String text);

        @Override
        default void onScanFinish(String data) {
            afterScan(data);
        }
    }

    /**
     * Gets beforeTextChanged for every edit, but onTextChanged only for passes that get past the
     * space, ignore, verification and no-notify steps.
     */
    public interface SelfTextWatcher {
        void beforeTextChanged(CharSequence sequence, int start, int count, int after);

        void onTextChanged(CharSequence sequence, int start, int before, int count);
    }


}
