/*
 * Renders and drives an on-screen keyboard built on the platform KeyboardView, with a number
 * layout, a letter layout and a symbol layout loaded from XML. Construction reads styled
 * attributes, builds all three layouts, picks the starting one from inputType and installs the key
 * listener. Each press reaches the listener's onKey, which either reports the key code alone when
 * no EditText is bound, or edits the bound EditText's text at its selection start and notifies the
 * delete, confirm and key-action listeners. Layout switches replace mKeyboard and call
 * setKeyboard, and onDraw paints every key itself from the current mode flags. Hiding goes through
 * the Dialog that bindEditText fetches from KeyboardDialogManager.
 */
package com.milavan.android.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.util.KeyboardKeyLookup;
import app.util.SoundPlayer;

/**
 * Key handling and drawing share the mode flags isUpper, isSymbolMode, enableConfirm and
 * enableSymbol, so changing one affects both what a key does and how it is painted.
 */
public class CNKeyboardView extends KeyboardView {

    public static final String LABEL_ABC_UPCASE = "ABC";

    public static final String LABEL_ABC_LOWCASE = "abc";

    /**
     * Custom codes for the two layout-switch keys are negative, like the platform's own special
     * codes, so they stay apart from any character code.
     */
    public static final int KEYCODE_SHIFT_LETTER = -99;

    public static final int KEYCODE_SHIFT_SYMBOL = -98;

    // 确定键的别名
    public static final int KEYCODE_DONE_ALIA = -998;

    /**
     * Values of inputType; TYPE_NUMBER is also the fallback when the type attribute is absent.
     */
    public static final int TYPE_NUMBER = 0;

    public static final int TYPE_LETTER = 1;

    private static final String TAG = "CNKeyboardView";

    private Context mContext;

    private Resources mRes;

    private Keyboard mKeyboard;

    private EditText mEditText;

    private Dialog mDialog;

    /**
     * Starts true; each case toggle passes the current value to switchLetterCase, then flips it,
     * and the toggle key's label is set from the new value.
     */
    private boolean isUpper = true;

    /**
     * True while the symbol layout is shown; set only by the symbol key and cleared only by the
     * shift-letter key.
     */
    private boolean isSymbolMode = false;

    private boolean enableConfirm = true;

    private boolean enableSymbol = true;

    private boolean mPlayVoice = true;

    private boolean isRandomKeys = false;

    /**
     * Static, so one value is shared by every instance; showKeyboard reads it in its overlap
     * calculation, and it stays -1 until something assigns it.
     */
    public static int screenContentHeight = -1;

    private int mScrollDistance = 0;

    private int inputType = TYPE_NUMBER;

    private Keyboard letterKeyboard;

    private Keyboard numberKeyboard;

    private Keyboard symbolKeyboard;

    /**
     * Both sizes are overwritten in pixels by initResources during construction, and onDraw
     * recomputes mKeyTextSize per key.
     */
    private float mKeyTextSize = 60;

    private float mKeyDoneTextSize = 30;

    private OnDeleteListener onDeleteListener;

    private OnConfirmListener onConfirmListener;

    private OnKeyActionListener onKeyActionListener;

    private View mContentView;

    private View mDecorView;

    private Window mWindow;

    public boolean hasInit = false;

    private KeyboardEditText.Callback2 callback;

    private KeyboardDialogManager keyboardManager = new KeyboardDialogManager();

    /**
     * Only onKey reacts; the other callbacks exist to satisfy the interface.
     */
    private OnKeyboardActionListener listener = new OnKeyboardActionListener() {

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            new StringBuilder().append("keyboardView:@").append(Integer.toHexString(CNKeyboardView.this.hashCode()));

            if (mEditText == null) {
                // 未绑定EditText时只回调onKeyAction
                if (onKeyActionListener != null) {
                    // keyText is null here, and cancel, done and layout keys are reported the same
                    // way without switching layouts or hiding anything.
                    onKeyActionListener.onKeyAction(primaryCode, null);
                }
                return;
            }

            Editable editable = mEditText.getText();

            // Insertion and deletion both act at the selection start only; the end of a selected
            // range is ignored.
            int start = mEditText.getSelectionStart();

            // Cancel hides the dialog with no click sound and no listener call.
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == KEYCODE_DONE_ALIA) {
                if (!enableConfirm) {
                    // 不可点击状态
                    return;
                }

                // The click sound plays before onConfirm runs.
                playClick(primaryCode, "done");

                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            } else if (primaryCode == KEYCODE_SHIFT_LETTER) {
                // 大小写转换
                handleShiftLetterKey(editable, start, primaryCode);
            } else if (primaryCode == KEYCODE_SHIFT_SYMBOL) {
                // 数字/字符转换
                handleShiftSymbolKey(editable, start, primaryCode);
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // 回退
                handleDeleteKey(editable, start, primaryCode);
            } else if (KeyboardKeyLookup.isLetterKey(primaryCode)
                    || KeyboardKeyLookup.isSpaceKey(primaryCode)) {
                // 输入小写字符或空格
                handleLetterKey(editable, start, primaryCode);
            } else if (KeyboardKeyLookup.isNumberKey(primaryCode)) {
                // 输入数字
                handleNumberKey(editable, start, primaryCode);
            }
        }
    };

    public CNKeyboardView(Context context, AttributeSet attrs) {
        // Inflation constructor; delegates with a zero default style.
        this(context, attrs, 0);
    }

    public CNKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        // The steps must stay in this order: initKeyboard and initResources read the inputType and
        // isRandomKeys that initAttr sets.
        super(context, attrs, defStyle);

        // 0、获取context
        mContext = context;

        // 1、初始化view的属性参数
        initAttr(context, attrs, defStyle);

        // 2、初始化键盘按键
        initKeyboard(context, attrs);

        // 3、初始化其他资源
        initResources(context);

        // 4、设置键盘按键点击监听器
        this.setOnKeyboardActionListener(listener);

        // 5、把键盘view的整体作为内容视图，用于之后键盘出现时的上移
        mContentView = this;

        // Public flag set only after the listener is installed.
        hasInit = true;

        new StringBuilder().append("keyboardView:@").append(Integer.toHexString(this.hashCode()));

    }

    private float dpToPx(Context context, int defValue) {
        // Rounds to the nearest whole pixel before returning a float, e.g. 48 dp at density 2.75
        // gives 132 + 0.5, truncated to 132.
        return (int) (defValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private Drawable getDrawable(Context ctx, int resId) {
        return ContextCompat.getDrawable(ctx, resId);
    }

    @Override
    public Keyboard getKeyboard() {
        // Returns mKeyboard rather than the superclass value; every method in this class that
        // reassigns mKeyboard also calls setKeyboard, keeping the two in step.
        return mKeyboard;
    }

    /**
     * 按键按下效果，敲击音
     */
    public void playClick(int primaryCode, String keyLabel) {
        // primaryCode and keyLabel do not affect the sound; the same one plays for every key while
        // voice is on.
        if (!mPlayVoice) {
            return;
        }
        SoundPlayer.getInstance().play();
    }

    public void setEnableConfirm(boolean enableConfirm) {
        this.enableConfirm = enableConfirm;

        // postInvalidate may be called from any thread and makes onDraw repaint the done key's
        // colour and background for the new state.
        postInvalidate();
    }

    public void setEnableSymbol(boolean enableSymbol) {
        this.enableSymbol = enableSymbol;

        // Redraw updates the symbol key's grey or normal look.
        postInvalidate();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Keyboard, defStyle, defStyle);

        // 设置确定按键是否可用
        this.enableConfirm = a.getBoolean(R.styleable.Keyboard_enable_confirm, this.enableConfirm);

        // 键盘类型
        if (a.hasValue(R.styleable.Keyboard_type)) {
            // Any integer is accepted: initResources, onDraw and getDrawableByKeyCode treat every
            // value other than TYPE_LETTER as numeric, while initKeyboard treats every value other
            // than TYPE_NUMBER as letters.
            this.inputType = a.getInt(R.styleable.Keyboard_type, 0);
        } else {
            this.inputType = TYPE_NUMBER;
        }

        // 如果是英文键盘是否显示符号键
        if (this.inputType == TYPE_LETTER) {
            // For a number keyboard enable_symbol is not read and enableSymbol keeps its default
            // of true.
            this.enableSymbol = a.getBoolean(R.styleable.Keyboard_enable_symbol, true);
        }

        // 是否键盘键值随机
        if (a.hasValue(R.styleable.Keyboard_random_keys)) {
            this.isRandomKeys = a.getBoolean(R.styleable.Keyboard_random_keys,
                    false);
        }

        a.recycle();
    }

    private void initKeyboard(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Keyboard);
        // 初始化键盘
        letterKeyboard = new Keyboard(context, R.xml.letter_input_keyboard);// ABC
        // All three layouts are built once here and reused by the shift handlers, so case changes
        // made to letterKeyboard persist across switches.
        numberKeyboard = new Keyboard(context, R.xml.number_input_keyboard);// 123
        symbolKeyboard = new Keyboard(context, R.xml.symbol_input_keyboard);// ?#

        // 设置默认键盘
        if (this.inputType == TYPE_NUMBER) {
            mKeyboard = numberKeyboard;
        } else {
            // isSymbolMode is still false during construction, so this branch picks the letter
            // layout.
            if (!isSymbolMode) {
                mKeyboard = letterKeyboard;
            } else {
                mKeyboard = symbolKeyboard;
            }
        }

        if (isRandomKeys) {
            // Shuffling changes the chosen layout in place; showKeyboard shuffles again on each
            // show.
            KeyboardKeyLookup.shuffleKeys(this.mKeyboard);
        }

        setKeyboard(mKeyboard);
        setEnabled(true);
        // Key preview popups are turned off; pressed feedback comes from the state-aware
        // backgrounds painted in onDraw.
        setPreviewEnabled(false); // disable preview

        a.recycle();
    }

    private void initResources(Context context) {
        // Sizes are stored in pixels: key text 48 dp for letters and 60 dp for numbers, done text
        // 40 dp for both.
        mRes = context.getResources();

        if (this.inputType == TYPE_LETTER) {
            this.mKeyTextSize = this.dpToPx(context, 48);
            this.mKeyDoneTextSize = this.dpToPx(context, 40);
        } else {
            this.mKeyTextSize = this.dpToPx(context, 60);
            this.mKeyDoneTextSize = this.dpToPx(context, 40);
        }
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with rounding to nearest: 132 px at density 2.75 gives 48 + 0.5,
        // truncated to 48.
        return (int) (pxValue / scale + 0.5f);
    }

    public void bindEditText(EditText editText) {
        // Binding switches onKey from report-only mode to editing mode.
        this.mEditText = editText;
        // mDialog is assigned only here, so a dialog created by the manager later is picked up
        // only by another bind.
        this.mDialog = KeyboardDialogManager.getDialog();
    }

    public void setKeyboardType(int inputType, boolean isRandomKeys) {
        this.inputType = inputType;

        this.isRandomKeys = isRandomKeys;

        if (this.inputType == TYPE_NUMBER) {
            // The new layout is a separate instance from numberKeyboard and letterKeyboard, which
            // the shift handlers still switch to.
            mKeyboard = new Keyboard(mContext, R.xml.number_input_keyboard);
        } else {
            mKeyboard = new Keyboard(mContext, R.xml.letter_input_keyboard);
        }

        if (isRandomKeys) {
            KeyboardKeyLookup.shuffleKeys(mKeyboard);
        }

        setKeyboard(mKeyboard);

        // Recomputes text sizes for the new type.
        initResources(mContext);

        invalidate();
    }

    /**
     * 为按键设置背景、绘制键盘文字
     */
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so every background, label and icon on screen comes from
        // this loop.
        List<Keyboard.Key> keys = getKeyboard().getKeys();

        for (Keyboard.Key key : keys) {
            // Each key is clipped to its own rectangle, so save and restore must pair up on every
            // path, including the skip branch.
            canvas.save();

            int offsetY = 0;

            // edge for matching whole shadow
            if (key.y == 0) {
                // A top-row key starts one pixel lower: at y 0 with height 120 it is drawn from 1
                // to 120.
                offsetY = 1;
            }

            // Keys without codes get -1 so the first code can be read without an index error.
            int keyCode = (key.codes != null && key.codes.length != 0) ? key.codes[0] : -1;

            if (keyCode == -999 || keyCode == KEYCODE_DONE_ALIA) {
                // 如果值为-999 或者-998就不绘制
                canvas.restore();
                continue;
            }

            int keyTop = key.y + offsetY;

            // Right and bottom use the unshifted y, so the offset only trims the top edge.
            Rect bound = new Rect(key.x, keyTop, key.x + key.width, key.y + key.height);
            canvas.clipRect(bound);
            Drawable drawableByKeyCode = getDrawableByKeyCode(keyCode);
            if (drawableByKeyCode != null) {
                // Passing the key's drawable state lets state-list backgrounds show the pressed
                // look.
                drawableByKeyCode.setState(key.getCurrentDrawableState());
                drawableByKeyCode.setBounds(bound);
                drawableByKeyCode.draw(canvas);
            }

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);

            // 字母键盘中数字键 '0'~'9' 使用较大字号
            if (inputType == TYPE_LETTER) {
                // keyCode is compared as a character code, e.g. the key for '5' carries 53.
                if (keyCode >= 48 && keyCode <= 57) {
                    mKeyTextSize = this.dpToPx(mContext, 60);
                } else {
                    mKeyTextSize = this.dpToPx(mContext, 48);
                }
            } else {
                mKeyTextSize = this.dpToPx(mContext, 60);
            }

            paint.setTextSize(mKeyTextSize);

            int textColor = Color.parseColor("#333333");

            // Only KEYCODE_DONE gets white text at the smaller done size; disabled, the white has
            // alpha 0x1A, about 10 percent.
            if (keyCode == Keyboard.KEYCODE_DONE) {
                textColor = this.enableConfirm ? Color.parseColor("#FFFFFF") : Color.parseColor("#1AFFFFFF");
                paint.setTextSize(this.mKeyDoneTextSize);
            }

            // The symbol key is greyed when symbol mode is already on or symbols are disabled,
            // matching the background chosen in getDrawableByKeyCode.
            if (keyCode == KEYCODE_SHIFT_SYMBOL) {
                // 符号按键
                textColor = (!isSymbolMode && enableSymbol) ? Color.parseColor("#333333") : Color.parseColor("#666666");
            }

            paint.setColor(textColor);

            // CENTER alignment centres the label on x; the baseline is keyTop + (height + textSize
            // - descent) / 2, e.g. keyTop 0, height 120, size 60, descent 12 gives 84.
            if (key.label != null) {
                // 绘制键盘上的文字
                canvas.drawText(key.label.toString(), (key.x + (key.width / 2)),
                        (keyTop + (key.height + paint.getTextSize() - paint.descent()) / 2), paint);

            } else if (key.icon != null) {
                // 绘制键盘上的icon
                int drawableWidth = key.icon.getIntrinsicWidth();
                int drawableHeight = key.icon.getIntrinsicHeight();
                // Icons keep their intrinsic size and are centred in the key; a key with a label
                // never draws its icon.
                int drawableX = key.x + (key.width - drawableWidth) / 2;
                int drawableY = keyTop + (key.height - drawableHeight) / 2;
                key.icon.setBounds(drawableX, drawableY, drawableX + drawableWidth, drawableY + drawableHeight);
                key.icon.draw(canvas);
            }

            canvas.restore();
        }
    }

    public void setCallback(KeyboardEditText.Callback2 callback) {

    }

    /**
     * On the letter layout every key gets a background; on the number layout a key matching none
     * of the lookups gets null and is drawn without one. The done check runs first, so it wins
     * over the others.
     */
    private Drawable getDrawableByKeyCode(int keyCode) {

        if (this.inputType == TYPE_LETTER) {
            if (KeyboardKeyLookup.isDoneKey(keyCode)) {
                return this.enableConfirm ?
                        this.getDrawable(this.mContext, R.drawable.letter_keyboard_done_normal) :
                        this.getDrawable(this.mContext, R.drawable.letter_keyboard_done_disable);
            } else if (KeyboardKeyLookup.isDeleteKey(keyCode)) {
                return this.getDrawable(this.mContext, R.drawable.btn_keyboard_letter_delete_key);
            } else if (keyCode == KEYCODE_SHIFT_SYMBOL) {
                return (!this.isSymbolMode && this.enableSymbol) ? this.getDrawable(this.mContext, R.drawable.btn_keyboard_letter_key) : this.getDrawable(this.mContext, R.drawable.btn_keyboard_letter_key_disable);
            } else {
                return this.getDrawable(this.mContext, R.drawable.btn_keyboard_letter_key);
            }
        } else if (KeyboardKeyLookup.isDoneKey(keyCode)) {
            return this.enableConfirm ?
                    this.getDrawable(this.mContext, R.drawable.btn_keyboard_key_confirm) :
                    this.getDrawable(this.mContext, R.drawable.btn_keyboard_key_confirm_disable);
        } else if (KeyboardKeyLookup.isZeroKey(keyCode)) {
            return this.getDrawable(this.mContext, R.drawable.btn_keyboard_zero_key);
        } else if (KeyboardKeyLookup.isDeleteKey(keyCode)) {
            return this.getDrawable(this.mContext, R.drawable.btn_keyboard_key_delete);
        } else if (KeyboardKeyLookup.isLetterKey(keyCode)) {
            return this.getDrawable(this.mContext, R.drawable.btn_keyboard_letter_key);
        } else if (KeyboardKeyLookup.isNumberKey(keyCode)) {
            return this.getDrawable(this.mContext, R.drawable.btn_keyboard_letter_number_key);
        }

        return null;
    }

    /**
     * 键盘回退
     */
    private void handleDeleteKey(Editable editable, int start, int keyCode) {
        // Null or empty text is a no-op with no sound.
        if (editable == null || editable.length() <= 0) {
            return;
        }

        // At position 0 nothing is removed and neither the listener nor the sound fires; otherwise
        // the character before the cursor goes, e.g. "1234" with cursor 2 becomes "134".
        if (start > 0) {
            editable.delete(start - 1, start);

            if (onDeleteListener != null) {
                onDeleteListener.onDelete();
            }

            playClick(keyCode, "delete");
        }
    }

    /**
     * 键盘字母输入
     */
    private void handleLetterKey(Editable editable, int start, int keyCode) {
        if (isSymbolMode && keyCode == KEYCODE_SHIFT_SYMBOL) {
            // 符号模式下，符号切换键不响应
            return;
        }

        // The label comes from the key in the current layout, so a letter's case follows the last
        // switchLetterCase call.
        Keyboard.Key key = KeyboardKeyLookup.findKey(mKeyboard, keyCode);

        // Space keys play the click with an empty label, yet the key's own label is still what
        // gets inserted.
        String label = KeyboardKeyLookup.isSpaceKey(keyCode) ? "" : (String) key.label;

        playClick(keyCode, label);

        editable.insert(start, key.label);

        if (onKeyActionListener != null) {
            onKeyActionListener.onKeyAction(keyCode, key.label);
        }
    }

    /**
     * 键盘数字输入
     */
    private void handleNumberKey(Editable editable, int start, int keyCode) {
        // Number key codes are taken as character codes: 55 becomes "7". Unlike letters, the text
        // is inserted before the sound plays.
        char code = (char) keyCode;

        String keyLabel = Character.toString(code);

        editable.insert(start, keyLabel);

        playClick(keyCode, keyLabel);

        if (onKeyActionListener != null) {
            onKeyActionListener.onKeyAction(keyCode, Character.toString(code));
        }
    }

    private void handleShiftLetterKey(Editable editable, int start, int keyCode) {
        if (!isSymbolMode) {
            // Outside symbol mode this forces the letter layout, even when inputType is
            // TYPE_NUMBER.
            mKeyboard = letterKeyboard;

            // 设置一个反转值
            KeyboardKeyLookup.switchLetterCase(isUpper, mKeyboard);

            // The toggle key shows the case it will switch to: after flipping to upper it reads
            // abc, after flipping to lower it reads ABC.
            Keyboard.Key upperkey = KeyboardKeyLookup.findKey(mKeyboard, keyCode);

            isUpper = !isUpper;

            if (isUpper) {
                upperkey.label = LABEL_ABC_LOWCASE;
            } else {
                upperkey.label = LABEL_ABC_UPCASE;
            }
        } else {
            // 退出符号模式，返回原键盘
            if (inputType == TYPE_NUMBER) {
                mKeyboard = numberKeyboard;
            } else {
                mKeyboard = letterKeyboard;
            }
            // The same key that toggles case leaves symbol mode, returning to the layout for
            // inputType.
            isSymbolMode = false;
        }

        this.setKeyboard(mKeyboard);
    }

    private void handleShiftSymbolKey(Editable editable, int start, int keyCode) {
        // With symbols disabled, or symbol mode already on, the key does nothing.
        if (enableSymbol) {
            if (!isSymbolMode) {
                mKeyboard = symbolKeyboard;
                isSymbolMode = true;
                this.setKeyboard(mKeyboard);
            }

        }
    }

    // ------------------ 公开方法 ---------------------- //

    public void hideKeyboard() {
        // Does nothing before bindEditText has supplied a dialog, or when the dialog is already
        // hidden.
        if (mDialog == null) {
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showKeyboard() {
        // Shuffles on every call, before the already-showing check, so a random layout changes
        // even if the keyboard is already visible.
        if (this.isRandomKeys) {
            KeyboardKeyLookup.shuffleKeys(this.mKeyboard);
        }

        setKeyboard(mKeyboard);

        // This checks the manager's static state, not mDialog.
        if (KeyboardDialogManager.isDialogShowing()) {
            return; //already show
        }

        //add keyboard to dialog
        if (!this.keyboardManager.showDialogIfHidden(this.mDialog)) {
            // If the dialog could not be shown, the manager builds its keyboard view and the show
            // is retried once.
            this.keyboardManager.createKeyboardView(this.mContext);
            this.keyboardManager.showDialogIfHidden(this.mDialog);
        }

        //check is built correctly
        if (mDecorView == null || mContentView == null) {
            // Without a decor view or content view the dialog is shown but nothing scrolls.
            return;
        }

        //get screen information
        int[] location = new int[2];
        this.getLocationOnScreen(location);   // view top left corner on screen
        // The keyboard height is taken as a fixed 240 dp rather than measured.
        float keyboardHeight = this.dpToPx(getContext(), 240);
        int[] decorViewPos = new int[2];
        mDecorView.getLocationOnScreen(decorViewPos);   // from screen top left corner
        Rect rect = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(rect);  // visible display frame

        int screenContentHeight = CNKeyboardView.screenContentHeight;
        // How far the view's bottom lies below the keyboard's top, measured from the visible
        // frame: view at y 900, height 200, rect.top 50, content height 1600, keyboard 600 px
        // gives 900 + 200 - 50 - 1000 = 50.
        int viewBottom = (int) (location[1] + this.getMeasuredHeight() - rect.top - (screenContentHeight - keyboardHeight));

        //scroll if keyboard will block the view
        mScrollDistance = viewBottom;
        if (mScrollDistance > 0) {
            // A positive distance scrolls the content up by that amount; zero or less means the
            // view is clear and nothing moves.
            mContentView.scrollBy(0, mScrollDistance);
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnKeyActionListener(OnKeyActionListener onKeyActionListener) {
        this.onKeyActionListener = onKeyActionListener;
    }

    public void setPlayVoice(boolean playVoice) {
        // Only gates the click sound; key handling is unchanged.
        this.mPlayVoice = playVoice;
    }

    public void reset() {
        //do nothing
    }

    /**
     * Called only for a done key pressed while an EditText is bound and confirm is enabled.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Fired after text insertion for letter and number keys, and for every key when no EditText is
     * bound.
     */
    public interface OnKeyActionListener {
        /**
         * 当点击某个键值时调用
         *
         * @param keyCode 按键值
         * @param keyText 按键对应的文字，未绑定EditText时为null
         */
        void onKeyAction(int keyCode, CharSequence keyText);
    }

    /**
     * Called after a character has been removed, before the click sound.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
