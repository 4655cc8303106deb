/*
 * Builds a code-entry widget by inflating one layout that holds a row of entry boxes (InputGroup),
 * a CNKeyboardView and an empty container for caller views. The constructor reads the XML
 * attributes first and then inflates, so maxCount and the voice flag already hold their final
 * values when the group and keyboard are set up. The widget registers itself as the keyboard's key
 * listener: onKeyAction turns each key code into an insert into or a delete from the group, then
 * plays the key's click. Per-key input counts and delete events are passed on to the listeners the
 * caller sets.
 */
package com.milavan.android.keyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.milavan.android.keyboard.CNKeyboardView;
import com.milavan.android.keyboard.R;

import app.util.KeyboardKeyLookup;

/**
 * 验证码输入控件：输入框组 + 虚拟键盘
 */
public class InputCodeView extends FrameLayout implements CNKeyboardView.OnKeyActionListener {

    /**
     * Values of the Keyboard_type attribute; keyboardType falls back to TYPE_NUMBER when the
     * attribute is absent.
     */
    public final static int TYPE_NUMBER = 0; //纯数字键盘
    public final static int TYPE_LETTER = 1;  //字母数字键盘

    private static final String TAG = "InputCodeView";

    private LinearLayout mCustomView;
    private Context mContext;
    private View mContentView;
    private InputGroup inputGroupView;
    private CNKeyboardView mKeyboardView;

    private CodeCompleteListener mListener;
    /**
     * Set to true by showError and back to false by reset.
     */
    private boolean isError = false;


    // 属性
    private boolean isRandomKeys = false; //是否随机键盘数字顺序
    private boolean mPlayVoice = false;
    private int keyboardType = 0;
    private boolean enableConfirm = true;
    private int inputType;


    private int DEFAULT_MAX_COUNT = 6;
    /**
     * Number of entry boxes, taken from InputGroup_maxCount with 6 as the default, and pushed into
     * the group by initInputGroup.
     */
    private int maxCount = DEFAULT_MAX_COUNT; //验证码长度

    private InputGroup.InputListener onInputListener;
    private CNKeyboardView.OnDeleteListener onDeleteListener;
    private CodeConfirmListener onConfirmListener;

    public interface CodeCompleteListener {

    }

    public interface CodeConfirmListener {

    }

    public InputCodeView(Context context) {
        this(context, null);
    }

    public InputCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes must run before initView, because initView hands maxCount and mPlayVoice to
     * the child views.
     */
    public InputCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttributes(context, attrs);
        initView(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Each TypedArray is recycled once its values are read, so the variable can then be reused
        // for the second styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Keyboard);
        if (a.hasValue(R.styleable.Keyboard_type)) {
            keyboardType = a.getInt(R.styleable.Keyboard_type, TYPE_NUMBER);
        } else {
            keyboardType = TYPE_NUMBER;
        }
        if (a.hasValue(R.styleable.Keyboard_random_keys)) {
            isRandomKeys = a.getBoolean(R.styleable.Keyboard_random_keys, false);
        }

        mPlayVoice = a.getBoolean(R.styleable.Keyboard_play_voice, false);
        enableConfirm = a.getBoolean(R.styleable.Keyboard_enable_confirm, true);
        a.recycle();

        // Reads the same attribute set against the InputGroup styleable, so a maxCount set on this
        // widget in XML sizes the inner group.
        a = context.obtainStyledAttributes(attrs, R.styleable.InputGroup);
        maxCount = a.getInt(R.styleable.InputGroup_maxCount, DEFAULT_MAX_COUNT);
        a.recycle();
    }

    private void initInputGroup(Context context, AttributeSet attrs) {
        // The group comes from the inflated content view, so this has to run after inflation in
        // initView.
        inputGroupView = (InputGroup) mContentView.findViewById(R.id.inputGroup);
        inputGroupView.setOnInputCompleteListener(new InputGroup.InputCompleteListener() {

            @Override
            public void onInputComplete(String code) {
                if (mListener != null) {
                }
            }
        });
        // The wrapper listener reads onInputListener at call time, so setOnInputListener still
        // works when it is called after construction.
        inputGroupView.setOnInputListener(new InputGroup.InputListener() {

            @Override
            public void onInput(int count, String text) {
                if (onInputListener != null) {
                    onInputListener.onInput(count, text);
                }
            }
        });
        // setMaxCount rebuilds every box, so this count replaces whatever count the group read
        // from its own attributes.
        inputGroupView.setMaxCount(maxCount);
    }

    private void initKeyboard(Context context, AttributeSet attrs) {
        mKeyboardView = (CNKeyboardView) mContentView.findViewById(R.id.keyboardView);
        mKeyboardView.setOnKeyActionListener(this);
        mKeyboardView.setPlayVoice(mPlayVoice);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {

        // Inflating with a null parent drops the root's XML layout_ params; addView then gives it
        // this FrameLayout's default params.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_input_code, null);
        mCustomView = (LinearLayout) mContentView.findViewById(R.id.customView);
        addView(mContentView);

        initInputGroup(context, attrs);
        initKeyboard(context, attrs);
    }

    /**
     * 清空已输入的数据
     */
    public void clear() {
        // Only the typed entries are emptied; isError keeps its value.
        inputGroupView.clear();
    }

    /**
     * 获取输入框中的验证码
     */
    public String getCurrentCode() {
        return inputGroupView.getInputResult();
    }

    public ViewGroup getCustomView() {
        return mCustomView;
    }

    /**
     * Each call appends one more child to the container; Android throws IllegalStateException when
     * the view already has a parent.
     */
    public void setCustomView(View view) {
        mCustomView.addView(view);
    }

    public void setEnableConfirm(boolean enable) {
        mKeyboardView.setEnableConfirm(enable);
    }

    public void setOnConfirmListener(CodeConfirmListener listener) {


    }

    public void setOnDeleteListener(CNKeyboardView.OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    public void setOnInputCompleteListener(CodeCompleteListener listener) {

    }

    public void setOnInputListener(InputGroup.InputListener listener) {
        this.onInputListener = listener;
    }

    /**
     * 重置可重新输入
     */
    public void reset() {
        // Only the flag changes; boxes keep the selected state set by showError until an insert,
        // delete or clear redraws them.
        isError = false;
    }

    /**
     * 显示error状态
     *
     * @param cleatInput 是否清空当前输入
     */
    public void showError(boolean cleatInput) {
        // The clear comes before the shake because clearing resets every box's selected state,
        // which would undo the error highlight.
        isError = true;
        if (cleatInput) {
            inputGroupView.clear();
        }
        inputGroupView.showError();
    }





    @Override
    public void onKeyAction(int keyCode, CharSequence text) {
        switch (keyCode) {
            // Removes the last entry, notifies the delete listener, then plays the click labelled
            // "delete".
            case Keyboard.KEYCODE_DELETE:
                inputGroupView.deleteText();
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
                mKeyboardView.playClick(keyCode, "delete");
                break;
            case Keyboard.KEYCODE_DONE:
            // -998 is handled exactly like KEYCODE_DONE: only the click sound plays and no code is
            // sent anywhere.
            case -998: // 自定义完成键
                mKeyboardView.playClick(keyCode, "done");
                break;
            default:
                // Codes 0 to 127 are used directly as characters, for example keyCode 55 inserts
                // "7".
                if (keyCode >= 0 && keyCode <= 127) {
                    inputGroupView.insertText(Character.toString((char) keyCode));
                    mKeyboardView.playClick(keyCode, Character.toString((char) keyCode));
                } else if (keyCode > 127) {
                    Keyboard.Key key = KeyboardKeyLookup.findKey(mKeyboardView.getKeyboard(), keyCode);
                    inputGroupView.insertText(key.label.toString());
                    mKeyboardView.playClick(keyCode, key.label.toString());
                }
                break;
        }
    }

}
