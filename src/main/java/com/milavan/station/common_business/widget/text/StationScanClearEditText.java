/*
 * Hands text changes to callers. With a SelfTextWatcher set, every change except suppressed ones
 * is forwarded to it; without one, a multi-character insertion is cut down to the inserted slice
 * and the resulting text is reported to ScanFinishListener. The same RuntimeGlobals mail-number
 * filtering applies, and the setTextWithout* methods arm one-shot flags that are matched against
 * the next text. The right icon is recomputed after every edit and shows the clear icon only while
 * the field is focused and non-empty. Focus changes are passed on only to listeners added through
 * appendOnFocusChangeListener.
 */
package com.milavan.station.common_business.widget.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.R;
import com.milavan.station.foundation.navigation.RuntimeGlobals;

import java.util.ArrayList;
import java.util.List;

import app.util.MailNoChecker;

public class StationScanClearEditText extends StationStateEditText {

    private String model;
    private int kitkatInt;
    private int sdkInt;
    private OnRightDrawableClickListener mRightDrawableEmptyClickListener;
    private ScanFinishListener mScanFinishListener;
    private SelfTextWatcher mSelfTextWatcher;
    private ClearListener mClearListener;

    /**
     * True while the last change left the field empty, so setClearDrawble runs only when the field
     * goes from empty to non-empty.
     */
    private boolean isEmpty = true;

    String tempString;

    private List<OnFocusChangeListener> onFocusChangeListeners;

    private int scanDrawableResId = R.drawable.selector_icon_scan_bg;
    private boolean mIsBaqiangMode;

    public StationScanClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 初始化
        model = android.os.Build.MODEL;
        kitkatInt = 19;
        sdkInt = android.os.Build.VERSION.SDK_INT;

        setScanDrawble();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The caller's watcher sees the change before the mail-number snapshot is taken.
                if (mSelfTextWatcher != null) {
                    mSelfTextWatcher.beforeTextChanged(s, start, count, after);
                }

                // Only text passing MailNoChecker is saved, so a revert restores a valid number.
                if (RuntimeGlobals.filterMailNO && s != null && s.length() > 0 && MailNoChecker.isMailNo(s.toString())) {
                    charSequenceBeforeTextChanged = s.toString();
                    charSequenceBeforeTextChangedTimestamp = System.currentTimeMillis();
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                // Empty text does not return here but falls through the filtering. With count 0
                // the scan path below does nothing, but a SelfTextWatcher is still told about the
                // change.
                if (s.length() == 0) {
                    isEmpty = true;
                    setScanDrawble();
                } else if (isEmpty) {
                    isEmpty = false;
                    setClearDrawble();
                }

                CharSequence charSequence = getText();
                if (RuntimeGlobals.filterMailNO && RuntimeGlobals.filterBlank) {//删除所有空格
                    String textFromEditText = charSequence.toString();
                    // setText re-enters onTextChanged with the stripped text, so this pass returns
                    // and neither listener hears about the spaced version.
                    if (textFromEditText.indexOf(" ") != -1) {
                        String s0 = textFromEditText.replace(" ", "");
                        setText(s0);
                        return;
                    }
                }
                // This check does not depend on the mail-number flag. Whenever the pair is armed
                // and the text matches, the whole pass is skipped, so neither listener is told.
                if (ignoreNextTextChange && TextUtils.equals(ignoreCharSequence, charSequence)) {
                    ignoreNextTextChange = false;
                    ignoreCharSequence = null;
                    return;
                }

                // Set to false only when an insertion was reverted, which keeps both listeners
                // silent for this pass.
                boolean shouldVerify = true;
                if (doNotVerifyNextTextChange && TextUtils.equals(charSequence, doNotVerifyCharSequence)) {
                    doNotVerifyNextTextChange = false;
                    doNotVerifyCharSequence = null;
                } else if (RuntimeGlobals.filterMailNO && count > 1 && charSequence != null && charSequence.length() > 0 && !MailNoChecker.isMailNo(charSequence.toString())) {
                    shouldVerify = false;
                    // A snapshot at least 100 ms old is not reused: with a snapshot at 1000 ms, a
                    // change at 1050 ms restores it and a change at 1150 ms clears the field.
                    CharSequence c0 = (System.currentTimeMillis() - charSequenceBeforeTextChangedTimestamp >= 100) ? "" : charSequenceBeforeTextChanged;
                    ignoreNextTextChange = true;
                    ignoreCharSequence = c0;
                    if (!TextUtils.equals(c0, charSequence)) {
                        setText(c0);
                    }
                }

                if (mSelfTextWatcher != null) {
                    if (shouldVerify) {
                        // The notify pair is consumed only on a pass that would have notified; a
                        // matching change that was reverted or ignored leaves it armed.
                        if (doNotNotifyNextTextChange && TextUtils.equals(doNotNotifyCharSequence, charSequence)) {
                            doNotNotifyNextTextChange = false;
                            doNotNotifyCharSequence = null;
                        } else {
                            mSelfTextWatcher.onTextChanged(s, start, before, count);
                        }

                    }
                } else {
                    // Without a watcher, only multi-character insertions are acted on; single
                    // keystrokes are never reported.
                    if (count > 1) {
                        // For an insertion into existing text, the range from start to start+count
                        // is set as the whole text. That re-enters here with length equal to count
                        // and, if the text passes the mail-number check, reaches the scan
                        // listener. Example: "AB" plus a scanned "123456" becomes "123456", and
                        // then onScanFinished("123456") is called.
                        if (s.length() > count) {// 只保留新插入的内容
                            tempString = s.subSequence(start, count + start).toString();
                            if (model.contains("simphone")
                                    && sdkInt < kitkatInt)
                                setSelection(0);
                            setText(tempString);

                        } else if (mScanFinishListener != null) {
                            // Reached when length equals count, meaning the insertion replaced all
                            // the text, as in a scan into an empty field.
                            tempString = s.toString();
                            if (shouldVerify) {
                                if (doNotNotifyNextTextChange && TextUtils.equals(doNotNotifyCharSequence, charSequence)) {
                                    doNotNotifyNextTextChange = false;
                                    doNotNotifyCharSequence = null;
                                } else {
                                    mScanFinishListener.onScanFinished(tempString);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText calls that clear the field.
                showClearIconIfNeeded();
            }
        });

        // This listener only passes focus changes on to appended listeners; calling
        // setOnFocusChangeListener elsewhere would replace it and stop that.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusChangeListeners != null) {
                    for (OnFocusChangeListener listener : onFocusChangeListeners) {
                        listener.onFocusChange(v, hasFocus);
                    }
                }
            }
        });


    }

    public void appendOnFocusChangeListener(OnFocusChangeListener listener) {
        if (onFocusChangeListeners == null) {
            onFocusChangeListeners = new ArrayList<>();
        }
        onFocusChangeListeners.add(listener);
    }


    private double charSequenceBeforeTextChangedTimestamp;
    private CharSequence charSequenceBeforeTextChanged;

    private boolean ignoreNextTextChange;
    private CharSequence ignoreCharSequence;

    private boolean doNotVerifyNextTextChange;// 不验证
    private CharSequence doNotVerifyCharSequence;

    private boolean doNotNotifyNextTextChange;// 不通知
    private CharSequence doNotNotifyCharSequence;

    public StationScanClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationScanClearEditText(Context context) {
        super(context);
        init();
    }


    public void setScanDrawableResId(int scanDrawableResId) {
        this.scanDrawableResId = scanDrawableResId;
    }

    /**
     * In this icon onClear runs before the text is cleared, so it still sees the old text; the
     * icon built in showClearIconIfNeeded clears first.
     */
    public void setClearDrawble() {
        setRightDrawable(R.drawable.icon_clear_selector,
                new OnRightDrawableClickListener() {
                    @Override
                    public void onClick() {
                        if (mClearListener != null) {
                            mClearListener.onClear();
                        }
                        setText("");
                    }
                });
    }

    public void setBaqiangMode(boolean isBaqiangMode) {
        mIsBaqiangMode = isBaqiangMode;
    }

    public void setClearListener(ClearListener listener) {
        mClearListener = listener;
    }

    /**
     * Later calls only swap the stored listener.
     */
    public void setRightDrawableEmptyClickListener(OnRightDrawableClickListener listener) {
        if (mRightDrawableEmptyClickListener == null) {
            mRightDrawableEmptyClickListener = listener;
            setScanDrawble();
        } else {
            mRightDrawableEmptyClickListener = listener;
        }
    }

    public void setScanDrawble() {
    }

    public void setScanFinishListener(ScanFinishListener scanFinishListener) {
        this.mScanFinishListener = scanFinishListener;
    }

    public void setSelfTextWatcher(SelfTextWatcher selfTextWatcher) {
        mSelfTextWatcher = selfTextWatcher;
    }

    /**
     * Each setter arms its pair only when the text differs. Unchanged text fires no change, and
     * the flag would then linger and swallow a later matching edit.
     */
    public void setTextWithoutNotification(CharSequence textWithoutNotification) {
        if (!TextUtils.equals(textWithoutNotification, getText())) {
            doNotNotifyNextTextChange = true;
            doNotNotifyCharSequence = textWithoutNotification;
            setText(textWithoutNotification);
        }
    }

    public void setTextWithoutVerification(CharSequence textWithoutVerification) {
        if (!TextUtils.equals(textWithoutVerification, getText())) {
            doNotVerifyNextTextChange = true;
            doNotVerifyCharSequence = textWithoutVerification;
            setText(textWithoutVerification);
        }
    }

    public void setTextWithoutVerificationAndNotification(CharSequence textWithoutVerificationAndNotification) {
        if (!TextUtils.equals(textWithoutVerificationAndNotification, getText())) {
            ignoreNextTextChange = true;
            ignoreCharSequence = textWithoutVerificationAndNotification;
            setText(textWithoutVerificationAndNotification);
        }
    }

    private String traceFlowId;
    private String traceModule;

    public void setTraceFlowId(String traceFlowId) {
        this.traceFlowId = traceFlowId;
    }

    public void setTraceModule(String traceModule) {
        this.traceModule = traceModule;
    }

    public void showClearIconIfNeeded() {
        // Uses the view's live focus state; clicking this icon clears the text first and then
        // notifies mClearListener.
        if (hasFocus() && getText().length() > 0) {
            setRightDrawable(R.drawable.icon_clear_selector,
                    new OnRightDrawableClickListener() {
                        @Override
                        public void onClick() {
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

    /**
     * Receives the whole field text after a multi-character insertion, and only when no
     * SelfTextWatcher is set.
     */
    public interface ScanFinishListener {
        void onScanFinished(String scanText);
    }

    /**
     * When set, this replaces the trimming and ScanFinishListener path entirely.
     */
    public interface SelfTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
