/*
 * Provides a text field that blocks the system soft keyboard and instead drives a custom keyboard
 * view, obtained through a per-field KeyboardDialogManager. The constructor reads the XML
 * attributes, installs a focus listener and builds a first keyboard. Each time focus is gained, a
 * fresh keyboard is built, bound to this field and shown, and losing focus hides it. Text changes
 * refresh the right-hand clear icon and, for phone input on the number keyboard, reformat the
 * digits and toggle the confirm key. The field also offers an error state with a shake animation,
 * undone by reset or a delete key press. Attaching needs an Activity context so the host window
 * can be told to keep the system keyboard hidden; detaching releases the keyboard, which is
 * rebuilt on the next focus or setter call.
 */
package com.milavan.android.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类为自定义键盘文本框，支持显示小键盘或者字母和数字键盘、且数字键盘支持设置按钮位置随机，提供了回调接口可以知道键盘事件
 * <p>
 * 支持自定义后面的删除按钮效果
 * <p>
 * 外层获取输入内容参照函数 {@link KeyboardEditText#getRealText()}
 * <p>
 * 如果在扫描和输入情况，需要给EditText 设置焦点提示光标，但是不能弹出系统键盘，请调用函数 {@link KeyboardEditText#showKeyboard()}来显示自定义键盘，请不要使用 requestFocus()
 * <p>
 * 调用 {@link #setEnableConfirm(boolean)} 来设置 确认按钮是否可用
 */
public class KeyboardEditText extends AppCompatEditText {

    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_LETTER = 1;//字母/数字键盘
    public static final int TYPE_PHONE = 2;

    private static final String TAG = KeyboardEditText.class.getSimpleName();

    private Context mContext;
    private Drawable mClearDrawable;
    private Drawable mIconDrawable;

    // 是否随机键盘
    private boolean isRandomKeys = false;
    /**
     * Mirrors the last value passed to the focus listener and drives the clear-icon logic.
     */
    private boolean hasFocused;// 是否获取焦点
    // 键盘类型
    private int keyboardType = TYPE_NUMBER;

    // 是否是电话号码类型
    private boolean isPhoneType = false;
    // 是能打开确定键
    private boolean enableConfirm = true;
    // 是否带字母类型键盘开启字母模式
    private boolean enableSymbol = true;
    private OnConfirmListener onConfirmListener;
    private OnPhoneInputCompleteListener onPhoneInputCompleteListener;
    // 删除键监听器
    private CNKeyboardView.OnDeleteListener onDeleteListener;
    // 清除键监听器
    private OnEditClearListener onEditClearListener;

    private CNKeyboardView mKeyboardView;
    /**
     * Taken in initAttributes before any error colouring, so reset can restore it.
     */
    private int originColor;// 字体颜色
    private ColorStateList originHintColor;// 提示字体颜色
    // 错误提示字体颜色
    private int errorColor = Color.parseColor("#FF1500");
    private boolean isError = false;// 是否为错误状态
    // 是否启用清除按钮
    private boolean enableClear;
    // 按键是否发音
    private boolean mPlayVoice = false;
    private Callback2 callback;
    /**
     * Set in onAttachedToWindow and cleared on detach; hideSysInput relies on it being set.
     */
    private Window mWindow;
    private KeyboardDialogManager keyboardManager = new KeyboardDialogManager();

    public KeyboardEditText(Context context) {
        this(context, null);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CommonEditText);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // 3 is InputType.TYPE_CLASS_PHONE, so this reads the input type in effect during
        // construction.
        isPhoneType = getInputType() == 3;
        initAttributes(context, attrs, defStyleAttr);
        initKeyboard(context);
    }

    /**
     * Lets setters work after onDetachedFromWindow has cleared the view, by rebuilding it on
     * demand.
     */
    private void checkKeyboardView() {
        if (mKeyboardView == null) {
            initKeyboard(mContext);
        }
    }

    /**
     * 隐藏系统输入法
     */
    private void hideSysInput() {
        // Without a window token there is no system keyboard to hide, so only the window mode and
        // the reflective calls below are applied.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The method is looked up by name at run time; when it is not found, the exception is
        // swallowed and the next name is tried.
        try {
            // 禁止弹出系统键盘
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(this, false);
        } catch (Exception e) {
        }

        try {
            Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(this, false);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the Keyboard styleable attributes, sets fixed layout and padding, and installs the
     * focus listener that ties focus to the custom keyboard.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Keyboard);
        if (typedArray.hasValue(R.styleable.Keyboard_type)) {
            keyboardType = typedArray.getInt(R.styleable.Keyboard_type, TYPE_NUMBER);
        } else {
            keyboardType = TYPE_NUMBER;
        }
        if (typedArray.hasValue(R.styleable.Keyboard_random_keys)) {
            isRandomKeys = typedArray.getBoolean(R.styleable.Keyboard_random_keys, false);
        }

        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setInputType(EditorInfo.TYPE_CLASS_TEXT);

        mPlayVoice = typedArray.getBoolean(R.styleable.Keyboard_play_voice, false);
        originColor = getCurrentTextColor();
        originHintColor = getHintTextColors();
        enableConfirm = typedArray.getBoolean(R.styleable.Keyboard_enable_confirm, true);
        // The symbol switch applies only to the letter keyboard; other types keep the field
        // default of true.
        if (keyboardType == TYPE_LETTER) {
            enableSymbol = typedArray.getBoolean(R.styleable.Keyboard_enable_symbol, true);
        }
        enableClear = typedArray.getBoolean(R.styleable.Keyboard_enable_clear, true);
        if (enableClear) {
            // 获取clearDrawable属性
            int clear = typedArray.getResourceId(R.styleable.Keyboard_clearDrawable, -1);
            if (clear == -1) {
                clear = R.drawable.icon_input_clear;
            }
            //获取图片,得到的就是清除按钮的图片
            mClearDrawable = ContextCompat.getDrawable(context, clear);
            //设置图片大小
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }

        // Without an icon attribute, whatever left drawable the XML already set is kept.
        int drawable = typedArray.getResourceId(R.styleable.Keyboard_iconDrawable, -1);
        if (drawable != -1) {
            mIconDrawable = ContextCompat.getDrawable(context, drawable);
            mIconDrawable.setBounds(0, 0, mIconDrawable.getIntrinsicWidth(), mIconDrawable.getIntrinsicHeight());
        } else {
            mIconDrawable = getCompoundDrawables()[0];
        }
        typedArray.recycle();

        if (getBackground() == null) {
            // 设置默认背景样式
            setBackgroundResource(R.drawable.input_bg_default);
        }
        setCursorVisible(true);

        // These values are raw pixels, not density scaled.
        int offset = 40;
        // 设置左侧图标部分的padding 数据
        int offsetVer = 10;
        setPadding(offset, offsetVer, offset, offsetVer);
        setCompoundDrawablePadding(15);

        // 设置左侧自定义 drawable ，右侧 drawable 初始不显示
        if (enableClear) {
            setCompoundDrawablesWithIntrinsicBounds(mIconDrawable, getCompoundDrawables()[1], null,
                    getCompoundDrawables()[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(mIconDrawable, getCompoundDrawables()[1], null,
                    getCompoundDrawables()[3]);
        }

        setLongClickable(false);// 禁用长按事件
        // 禁止复制和长按的时候弹出删除 复制
        removeCopyAbility();

        // Each gain of focus calls initKeyboard, so a new keyboard view and dialog are built and
        // bound every time, with the previous ones reset by the manager.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFocused = hasFocus;
                markerFocusChangeLogic();// 显示或隐藏清除按钮
                if (hasFocus) {
                    initKeyboard(mContext);
                    mKeyboardView.bindEditText(KeyboardEditText.this);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
    }

    /**
     * Builds a keyboard view through the manager and copies the current settings into it; event
     * listeners must be reattached because the view is new.
     */
    private void initKeyboard(Context context) {
        mKeyboardView = keyboardManager.createKeyboardView(context);
        mKeyboardView.setKeyboardType(keyboardType, isRandomKeys);
        mKeyboardView.setEnableConfirm(enableConfirm);
        mKeyboardView.setEnableSymbol(enableSymbol);
        mKeyboardView.setPlayVoice(mPlayVoice);
        initKeyboardEvent();
    }

    private void initKeyboardEvent() {
        mKeyboardView.setOnKeyActionListener(new CNKeyboardView.OnKeyActionListener() {
            @Override
            public void onKeyAction(int actionId, CharSequence text) {

            }
        });

        mKeyboardView.setOnConfirmListener(new CNKeyboardView.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });

        // A delete key press clears the error state before the external listener runs.
        mKeyboardView.setOnDeleteListener(new CNKeyboardView.OnDeleteListener() {
            @Override
            public void onDelete() {
                if (isError) {
                    reset();
                }
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
            }
        });
    }

    /**
     * Whitespace-only text counts as empty, so the clear icon stays hidden for it.
     */
    private boolean isTextEmpty() {
        String text = getText().toString();
        return text.trim().length() == 0;
    }

    public void setOnEditClearListener(OnEditClearListener clearListener) {
    }

    public void setOnPhoneInputCompleteListener(OnPhoneInputCompleteListener phoneInputCompleteListener) {
    }

    public void setOnDeleteListener(CNKeyboardView.OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * 根据焦点和内容显示或隐藏 EditText 右侧的清除按钮
     */
    private void markerFocusChangeLogic() {
        if (!hasFocused) {
            // 无焦点
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], null,
                    getCompoundDrawables()[3]);
        } else {
            if (isTextEmpty()) {
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], null,
                        getCompoundDrawables()[3]);
            } else if (enableClear) {
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], mClearDrawable,
                        getCompoundDrawables()[3]);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], null,
                        getCompoundDrawables()[3]);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeCopyAbility() {
        // Returning false from onCreateActionMode cancels the selection mode, so no copy or paste
        // menu appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * 获取实际放入的值 （不包含空格）
     */
    public String getRealText() {
        String text = getText().toString().toString();
        return text.replace(" ", "");
    }

    /**
     * 供外部调用，隐藏自己
     */
    public void hideKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.hideKeyboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first hides the custom keyboard and is then still handed to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Casts the context, so the field must be created with an Activity.
        mWindow = ((Activity) mContext).getWindow();
        hideSysInput();
    }

    /**
     * 释放键盘
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideKeyboard();
        // Afterwards both the dialog and the view are null; the next focus or setter rebuilds
        // them.
        keyboardManager.releaseResources();
        mWindow = null;
        mKeyboardView = null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        markerFocusChangeLogic();// 显示或隐藏清除按钮

        // Phone formatting applies only when the field was built with phone input and is on the
        // number keyboard; 13 characters fits 11 digits plus two spaces.
        if (isPhoneType && keyboardType == TYPE_NUMBER) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            if (text == null || text.length() == 0) {
                return;
            }
            CharSequence c = text.toString().trim();
            // Keeps only what follows the first '-', so "86-13812345678" becomes "13812345678".
            if (c.toString().contains("-")) {
                c = c.subSequence(c.toString().indexOf('-') + 1, c.length()).toString().trim();
            }
            // replaceAll removes every character that is neither a digit nor whitespace.
            Pattern p = Pattern.compile("[^0-9\\s]");
            Matcher m = p.matcher(c.toString());
            if (!m.matches()) {
                c = m.replaceAll("").trim();
            }
            StringBuilder sb = new StringBuilder();
            // Spaces are kept only at indices 3 and 8 of the cleaned text; a space is inserted
            // before the character that brings the result to length 4 or 9. Tracing "13812345678":
            // after "1381" it becomes "138 1", after the next four digits "138 1234 5", ending as
            // "138 1234 5678".
            for (int i = 0; i < c.length(); i++) {
                if (i != 3 && i != 8 && c.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(c.charAt(i));
                    if ((sb.length() == 4 || sb.length() == 9)
                            && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            // Text is replaced only when formatting changed it and the edit position lies inside
            // the result. Typing a fourth digit at start 3 gives "138 1"; a space sits at index 3
            // with lengthBefore 0, so the cursor goes to 5, the end.
            if (!sb.toString().equals(c.toString()) && start < sb.length()) {
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (lengthBefore == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (lengthBefore == 1) {
                        index--;
                    }
                }
                setText(sb.toString());
                if (index > sb.toString().length()
                        || index > getText().length()) {
                    setSelection(0);
                } else {
                    setSelection(index);
                }
            }

            // The confirm key is enabled only for a complete 13-character number.
            if (sb.toString().length() == 13) {
                setEnableConfirm(true);
            } else {
                setEnableConfirm(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch takes focus and shows the custom keyboard; the input type is saved and
        // restored around the hide and show, through this class's setInputType override.
        super.onTouchEvent(event);
        requestFocus();
        requestFocusFromTouch();
        int type = getInputType();
        setInputType(InputType.TYPE_NULL);
        hideSysInput();
        showKeyboard();
        setInputType(type);
        // On release, a touch inside the clear icon's box clears the text and any error text. The
        // box is the icon width left of the right padding and vertically centred: for height 100
        // and icon height 40, y must lie between 30 and 70.
        if (hasFocused && enableClear) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Rect bounds = mClearDrawable.getBounds();
                int drawableWidth = bounds.width();
                int drawableHight = bounds.height();
                int initDrawable = (this.getMeasuredHeight() - drawableHight) >> 1;
                // 判断点击位置是否落在清除按钮范围内
                boolean isInnerWidth = (event.getX() <= (this.getMeasuredWidth() - getPaddingRight())) && (event.getX() >= ((this.getMeasuredWidth() - getPaddingRight()) - drawableWidth));
                boolean isInnerHeight = (event.getY() >= initDrawable) && (event.getY() <= (initDrawable + drawableHight));
                if (isInnerWidth && isInnerHeight) {
                    setError(null);
                    setText("");
                }
            }
        }
        // Always consuming the event keeps touches from reaching the default editing behaviour
        // past the call above.
        return true;
    }

    // 用于重置自身
    public void reset() {
        isError = false;
        setSelected(false);
        setTextColor(originColor);
        setHintTextColor(originHintColor);
    }

    /**
     * 忽略所有输入类型设置
     */
    @Override
    public void setInputType(int type) {
    }

    public void setKeyboardType(int type) {
        this.keyboardType = type;
        // Random key order is turned off here whatever the random_keys attribute said.
        mKeyboardView.setKeyboardType(type, false);
    }

    public void setOnConfirmListener(OnConfirmListener mListener) {
    }

    public void setEnableConfirm(boolean enableConfirm) {
        this.enableConfirm = enableConfirm;
        checkKeyboardView();
        if (mKeyboardView != null) {
            mKeyboardView.setEnableConfirm(enableConfirm);
        }
    }

    public void setEnableSymbol(boolean enableSymbol) {
        checkKeyboardView();
        if (mKeyboardView != null) {
            mKeyboardView.setEnableSymbol(enableSymbol);
        }
    }

    /**
     * The shake moves 30 px along x for 100 ms and repeats three times, four runs in all; -1
     * leaves the colours unchanged.
     */
    public void showError(int textColor) {
        isError = true;
        Animation shake = new TranslateAnimation(0.0f, 30.0f, 0.0f, 0.0f);
        shake.setDuration(100);
        shake.setRepeatCount(3);
        shake.setInterpolator(new LinearInterpolator());
        startAnimation(shake);
        setSelected(true);
        if (textColor != -1) {
            setTextColor(textColor);
            setHintTextColor(textColor);
        }
    }

    public void showError() {
        showError(errorColor);
    }

    public interface OnPhoneInputCompleteListener {
    }

    // 供外部调用，显示自己
    public void showKeyboard() {
        // When focus is missing, requestFocus fires the focus listener, which itself rebuilds and
        // shows a keyboard before the show call below.
        if (!isFocused()) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        if (mKeyboardView != null) {
            mKeyboardView.showKeyboard();
        }
    }

    /**
     * Swaps the editor's private cursor drawables for two tinted copies, found by reflection on
     * private TextView fields; any failure, such as a missing field, is silently ignored.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setCursorDrawableColor(EditText editText, int color) {
        try {
            // 获取光标图片资源 ID
            Field textCursorDrawable = TextView.class.getDeclaredField(
                    "mCursorDrawableRes");
            textCursorDrawable.setAccessible(true);
            int drawableId = textCursorDrawable.getInt(editText);

            // 获取编辑器对象
            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object obj = editor.get(editText);

            // 修改编辑器光标的颜色
            Field cursor = obj.getClass().getDeclaredField("mCursorDrawable");
            cursor.setAccessible(true);

            Drawable[] drawables = {mContext.getDrawable(drawableId),
                    mContext.getDrawable(drawableId)};
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            cursor.set(obj, drawables);
        } catch (Throwable ignored) {
        }
    }

    public void setCallback(Callback2 callback) {
    }

    public interface OnEditClearListener {

    }

    public interface OnConfirmListener {

    }

    public interface Callback2 {

    }
}
