package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.supersearch.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.ui.keyboard.KeyboardUtil;

/**
 * Keyboard page of the check-in form for a plain field (waybill number, receiver): number keys
 * with an ABC layout that type into the bound field, and a row of extra keys above them. Control
 * keys (negative codes, e.g. -3 hide) and the extra keys (-15 reset the form, -14 clear) go to the
 * OnKeyCodeListener.
 */
public class NormalKeyboardView extends KeyboardViewBase {

    public interface OnKeyCodeListener {
        void onKeyCode(int code);
    }

    protected WirelessKeyboardView keyboardView;
    private LinearLayout extraKeys;
    private Keyboard numberKeyboard;
    private Keyboard alphabetKeyboard;
    private boolean shifted;
    private OnKeyCodeListener onKeyCodeListener;

    public NormalKeyboardView(Context context, WirelessKeyboardExView keyboardLayout) {
        super(context, keyboardLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.in_package_keyboard_page;
    }

    @Override
    protected void initViews(View rootView) {
        extraKeys = rootView.findViewById(R.id.keyboard_page_extra_keys);
        keyboardView = rootView.findViewById(R.id.keyboard_page_view);
        numberKeyboard = new Keyboard(context, R.xml.keyboard_number_in_pack);
        alphabetKeyboard = new Keyboard(context, R.xml.keyboard_alphabet);
        keyboardView.setKeyboard(numberKeyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                onKeyPressed(primaryCode);
            }

            @Override
            public void onText(CharSequence text) {
                insert(text);
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        addExtraKeys();
    }

    /**
     * The extra keys of this page: reset the whole form and clear the field.
     */
    protected void addExtraKeys() {
        addExtraKey("重置", -15);
        addExtraKey("清空", -14);
    }

    protected TextView addExtraKey(String label, final int code) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        key.setPadding(padding, padding, padding, padding);
        key.setOnClickListener(v -> dispatchKeyCode(code));
        extraKeys.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return key;
    }

    /**
     * Characters are typed into the field; delete, layout switch and shift are handled here; every
     * other negative code goes to the listener.
     */
    private void onKeyPressed(int code) {
        if (code >= 0) {
            String text = String.valueOf((char) code);
            insert(shifted ? text.toUpperCase() : text);
            return;
        }
        switch (code) {
            case Keyboard.KEYCODE_DELETE:
                delete();
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                keyboardView.setKeyboard(keyboardView.getKeyboard() == numberKeyboard ? alphabetKeyboard : numberKeyboard);
                break;
            case Keyboard.KEYCODE_SHIFT:
                shifted = !shifted;
                alphabetKeyboard.setShifted(shifted);
                keyboardView.invalidateAllKeys();
                break;
            default:
                dispatchKeyCode(code);
                break;
        }
    }

    /** Replaces the selection (or inserts at the cursor) with the text. */
    private void insert(CharSequence text) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** Deletes the selection, or the character before the cursor. */
    private void delete() {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    protected void dispatchKeyCode(int code) {
        if (onKeyCodeListener != null) {
            onKeyCodeListener.onKeyCode(code);
        }
    }

    @Override
    public void bindEditText(EditText editText) {
        super.bindEditText(editText);
        // Only this page types into the field, so the system keyboard stays down.
        KeyboardUtil.hideSoftInput(editText);
    }

    public void setOnKeyCodeListener(OnKeyCodeListener listener) {
        this.onKeyCodeListener = listener;
    }

    /**
     * The page is set up before it is first attached, so this builds its view when needed.
     */
    public WirelessKeyboardView getKeyboardView() {
        createView();
        return keyboardView;
    }

    public void setExtraKeysVisibility(int visibility) {
        createView();
        extraKeys.setVisibility(visibility);
    }

    public static class NormalKeyboardViewFactory implements KeyboardViewBase.KeyboardViewFactory<NormalKeyboardView> {

        @Override
        public NormalKeyboardView create(Context context, WirelessKeyboardExView layout) {
            return new NormalKeyboardView(context, layout);
        }
    }
}
