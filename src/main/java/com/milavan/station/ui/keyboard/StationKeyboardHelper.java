/*
 * Drives an on-screen KeyboardView for one target text field at a time: a StationScanClearEditText
 * or a ScanClearEditText, chosen through setEditText or setScanClearEditText, which also hide the
 * system keyboard. Key presses reach the listener's onKey. Negative codes switch layouts, shift,
 * delete or hide the view, and non-negative codes become characters written at the caret, upper-
 * or lower-cased by the shift state. Characters are written only while a KeyboardCallBack is set,
 * and that callback then hears every key code. show and hide notify the visibility listener only
 * when the visibility actually changes.
 */
package com.milavan.station.ui.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milavan.station.common_business.widget.text.ScanClearEditText;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.core.R;

public class StationKeyboardHelper {
    public static final int NEXT = -7;
    private Keyboard alphabet26KB;
    private Keyboard alphabetCapitalKB;
    private StationKeyboardHelper.KeyboardCallBack callBack;
    private Context context;
    private StationScanClearEditText editText;
    private KeyboardView keyboardView;
    private Keyboard numberKB;
    private StationKeyboardHelper.KeyboardVisibilityListener keyboardVisibilityListener;
    private boolean isCapital = false;
    private boolean isUpper = false;
    private ScanClearEditText scanClearEditText;
    private android.inputmethodservice.KeyboardView.OnKeyboardActionListener listener = new android.inputmethodservice.KeyboardView.OnKeyboardActionListener() {
        public void onPress(int code) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onKey(int primaryCode, int[] keyCodes) {

            Editable editable = null;
            int start = 0;
            int end = 0;

            // The target's text and selection are read first; with no target set, editable stays
            // null and start and end stay 0.
            if(StationKeyboardHelper.this.editText != null) {
                editable = StationKeyboardHelper.this.editText.getText();
                start = StationKeyboardHelper.this.editText.getSelectionStart();
                end = StationKeyboardHelper.this.editText.getSelectionEnd();
            }else if(StationKeyboardHelper.this.scanClearEditText != null){
                editable = StationKeyboardHelper.this.scanClearEditText.getText();
                start = StationKeyboardHelper.this.scanClearEditText.getSelectionStart();
                end = StationKeyboardHelper.this.scanClearEditText.getSelectionEnd();
            }

            switch(primaryCode) {
                case NUMBER_SWITCH:
                    StationKeyboardHelper.this.keyboardView.setKeyboard(StationKeyboardHelper.this.numberKB);
                    break;
                // ALL (-9) leaves the layout as it is.
                case -9:
                    break;
                case -8:
                    StationKeyboardHelper.this.keyboardView.setKeyboard(StationKeyboardHelper.this.alphabet26KB);
                    break;
                case NEXT:
                    StationKeyboardHelper.this.hide();
                    break;
                // With no selection, the one character before the caret is removed; with a
                // selection, the whole range is removed. At caret 0, delete(-1, 0) throws, and the
                // catch leaves the text unchanged.
                case -5:
                    if (editable != null && editable.length() > 0) {
                        try {
                            if (start == end) {
                                editable.delete(start - 1, start);
                            } else {
                                editable.delete(start, end);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case -3:
                    StationKeyboardHelper.this.hide();
                    break;
                // Flips between the number layout and the lowercase-letter layout; isCapital is
                // true while the letters are shown.
                case -2:
                    if (StationKeyboardHelper.this.isCapital) {
                        StationKeyboardHelper.this.isCapital = false;
                        StationKeyboardHelper.this.keyboardView.setKeyboard(StationKeyboardHelper.this.numberKB);
                    } else {
                        StationKeyboardHelper.this.isCapital = true;
                        StationKeyboardHelper.this.keyboardView.setKeyboard(StationKeyboardHelper.this.alphabet26KB);
                    }
                    break;
                // Shift redraws the letter layout's keys as shifted, and isUpper also decides the
                // case of letters written further down.
                case -1:
                    StationKeyboardHelper.this.isUpper = !StationKeyboardHelper.this.isUpper;
                    StationKeyboardHelper.this.alphabet26KB.setShifted(StationKeyboardHelper.this.isUpper);
                    StationKeyboardHelper.this.keyboardView.invalidateAllKeys();
            }

            if (StationKeyboardHelper.this.callBack != null) {
                // Example: code 97 is 'a'; with isUpper true it becomes "A" and primaryCode
                // becomes 65, which is both inserted and passed to keyCall. Negative codes never
                // match isWord, so they pass through unchanged.
                String str = Character.toString((char) primaryCode);
                if (StationKeyboardHelper.this.isWord(str)) {
                    str = StationKeyboardHelper.this.isUpper ? str.toUpperCase() : str.toLowerCase();
                    char[] keyCode = str.toCharArray();
                    if (keyCode.length > 0) {
                        primaryCode = keyCode[0];
                    }
                }
                // A typed character replaces the selection. Control keys skip this step, so a
                // delete that already removed the range is not applied a second time.
                if (start != end && StationKeyboardHelper.this.isAcceptableKeycode(primaryCode)) {
                    editable.delete(start, end);
                }

                if(StationKeyboardHelper.this.editText != null) {
                    // No insert when start is past the text length. isAcceptableKeycode keeps the
                    // negative control codes out of the text.
                    if ( start <= StationKeyboardHelper.this.editText.getText().length() && StationKeyboardHelper.this.isAcceptableKeycode(primaryCode)) {
                        editable.insert(start, Character.toString((char) primaryCode));
                    }
                }else if(StationKeyboardHelper.this.scanClearEditText !=  null){
                    if (start <= StationKeyboardHelper.this.scanClearEditText.getText().length()&& StationKeyboardHelper.this.isAcceptableKeycode(primaryCode)){
                        editable.insert(start, Character.toString((char) primaryCode));
                    }
                }

                // Every key reaches the callback after the text is updated, control codes
                // included.
                StationKeyboardHelper.this.callBack.keyCall(primaryCode);
            }

        }

        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {
        }

        // Replaces everything from the start of the text up to the selection end with the given
        // text. For example, "abcdef" with the caret at 3 and text "12" becomes "12def".
        public void onText(CharSequence text) {

            Editable editable = null;
            int start = 0;

            if(StationKeyboardHelper.this.editText != null) {
                editable = StationKeyboardHelper.this.editText.getText();
                start = StationKeyboardHelper.this.editText.getSelectionEnd();
            }else if(StationKeyboardHelper.this.scanClearEditText != null){
                editable = StationKeyboardHelper.this.scanClearEditText.getText();
                start = StationKeyboardHelper.this.scanClearEditText.getSelectionEnd();
            }

            editable.delete(0, start);
            editable.insert(0, text);
        }
    };

    public StationKeyboardHelper(Context context, KeyboardView keyboardView) {
        this(context, keyboardView, (StationKeyboardHelper.KeyboardCallBack) null);
    }

    /**
     * The keyboard starts on the number layout, with key previews turned off.
     */
    public StationKeyboardHelper(Context context, KeyboardView keyboardView, StationKeyboardHelper.KeyboardCallBack callBack) {
        this.context = context;
        this.numberKB = new Keyboard(context, com.milavan.station.core.R.xml.keyboard_number);
        this.alphabet26KB = new Keyboard(context, com.milavan.station.core.R.xml.keyboard_alphabet);
        this.alphabetCapitalKB = new Keyboard(context, com.milavan.station.core.R.xml.keyboard_alphabet_uppercase_letter);
        this.keyboardView = keyboardView;
        keyboardView.setOnKeyboardActionListener(this.listener);
        keyboardView.setKeyboard(this.numberKB);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        this.callBack = callBack;
    }

    public void setCallBack(StationKeyboardHelper.KeyboardCallBack callBack) {
        this.callBack = callBack;
    }

    private boolean isWord(String str) {
        String wordStr = "[a-zA-Z]";
        return str.matches(wordStr);
    }

    /**
     * Makes this field the only target by clearing scanClearEditText, then hides the system
     * keyboard for it through InputMethodManager and KeyboardUtil.
     */
    public void setEditText(StationScanClearEditText editText) {
        this.editText = editText;
        this.scanClearEditText = null;
        InputMethodManager imm = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        KeyboardUtil.hideSoftInput(editText);
    }

    /**
     * Does the same as setEditText for the other field type; after either setter, only one target
     * is set.
     */
    public void setScanClearEditText(ScanClearEditText editText) {
        this.scanClearEditText = editText;
        this.editText = null;
        InputMethodManager imm = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        KeyboardUtil.hideSoftInput(editText);
    }

    /**
     * Both GONE and INVISIBLE count as hidden, and the listener hears true only when the view
     * changes from hidden to visible.
     */
    public void show() {
        int visibility = this.keyboardView.getVisibility();
        if(visibility == View.GONE || visibility == View.INVISIBLE) {
            this.keyboardView.setVisibility(View.VISIBLE);
            if(keyboardVisibilityListener != null) {
                keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
            }
        }
    }

    /**
     * GONE is used, so the hidden keyboard also gives up its layout space.
     */
    public void hide() {
        if (this.keyboardView.getVisibility() == View.VISIBLE) {
            this.keyboardView.setVisibility(View.GONE);
            if(keyboardVisibilityListener != null) {
                keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
            }
        }
    }

    public boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void setKeyboardVisibilityListener(KeyboardVisibilityListener keyboardVisibilityListener) {
        this.keyboardVisibilityListener = keyboardVisibilityListener;
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean isShown);
    }

    public interface KeyboardCallBack {
        void keyCall(int keyCode);
    }

    /**
     * In onKey, ALL does nothing, ALPHABET shows the letter layout, NUMBER_SWITCH shows the number
     * layout and NEXT hides the keyboard; ALPHABET_SWITCH has the value that onKey handles as
     * shift.
     */
    public static final int ALL = -9;
    public static final int ALPHABET = -8;
    private static final int ALPHABET_SWITCH = -1;
    private static final int NUMBER_SWITCH = -11;

    /**
     * Non-negative codes are characters to write; negative ones are control keys and are never
     * inserted.
     */
    private boolean isAcceptableKeycode (int keycode){
        return keycode >= 0;
    }
}
