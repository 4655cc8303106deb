/*
 * Drives a custom on-screen keyboard view for one EditText. The constructor picks number and
 * letter layouts from a type code and a stored mic preference. A single action listener turns each
 * key press into layout switches, edits on the attached field and calls to the registered
 * callbacks. Callers must attach the field with setEditText before keys can change text; until
 * then presses only reach the callbacks. show and hide toggle the view, notify a visibility
 * listener and manage a tools popup anchored at a root view, and switchNumberKeyboardStyle saves
 * the mic choice that the next constructor reads back.
 */
package com.milavan.station.foundation.keyboard.turbo;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.XmlRes;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.event.TouchToSpeakEvent;
import com.milavan.station.foundation.keyboard.widget.ToolsPopupWindow;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装的管理键盘帮助类
 */
public class WirelessKeyboardHelper {


    // 当前键盘的使用类型
    public final static int TYPE_COMMON = 1001;
    public final static int TYPE_SUPER_SEARCH = 1002;//超级查询
    public final static int TYPE_IN_PACKAGE = 1003;//到件
    public final static int TYPE_IN_PACKAGE_ADD_ABC = 1004;//到件切换
    // 到件 带扫码按钮的键盘
    public final static int TYPE_IN_PACKAGE_PHONE = 1005;
    public final static int TYPE_PACKAGE_ADD_SYSTEM_KEYBOARD = 1006;
    public final static int TYPE_IN_PACKAGE_DEFAULT_ABC = 1007;
    // 无货架上架键盘
    public final static int TYPE_IN_PACKAGE_NO_SHELF = 1008;
    //自定义号码、字母布局的上架键盘
    public final static int TYPE_IN_PACKAGE_NO_SHELF_CUSTOM = 1009;

    // 正常键盘布局
    public final static int SEARCH = -4;
    public final static int ALPHABET = -8;//切换到字母键盘
    public final static int ALL = -9;
    public final static int NEXT = -7;
    public final static int DELETE = -5;
    public final static int HIDE = -3;
    public final static int LAYER_UP = -12;
    public final static int LAYER_DOWN = -13;
    public final static int CLEAR = -14;//清空输入框
    public final static int RESET = -15;
    public final static int SCAN = -16;

    public final static int NEXT_EXPRESSAGE = -17;//下一个快递
    public final static int SYSTEM_KEYBOARD = -18;//切换系统键盘
    public final static int TOUCH_TO_SPEAK = -19;//切换为触摸说话模式
    // 非正常键盘布局
    // 大小写切换
    private final static int ALPHABET_SWITCH = -1;
    // 非正常键盘布局切换
    private final static int NUMBER_SWITCH = -11;

    /**
     * 键盘显隐监听
     */
    public interface KeyboardVisibilityListener {

        /**
         * 当键盘显示或者隐藏了
         *
         * @param visible 键盘是否可见
         */
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * 针对键盘输入按键回调
     */
    public interface KeyboardCallBack {
        /**
         * 这个按键的回调
         *
         * @param primaryCode 键盘码
         */
        void keyCall(int primaryCode);
    }

    /**
     * Keys of the callback map; each non-null entry is called for every key in HashMap order,
     * which is unspecified.
     */
    public final static String CALLBACK_FUNCTION = "FUNCTION";
    public final static String CALLBACK_BUSINESS = "BUSINESS";

    /**
     * The constructor always puts the CALLBACK_BUSINESS entry, even with a null value, so this map
     * is never empty and the key-handling block at the end of onKey runs for every press.
     */
    private final Map<String, KeyboardCallBack> callBack = new HashMap<>();


    // 当前输入的文本框
    private EditText editText;
    // 26字母键盘
    private Keyboard alphabet26KB;
    // 数字键盘
    private Keyboard numberKB;
    // 数字键盘（带麦克风）
    private Keyboard numberKBWithMic;
    // 当前是否处于字母键盘
    private boolean isCapital = false;
    // 字母是否大写
    private boolean isUpper = true;

    /**
     * True while the number layout in use is the mic variant; resetNumberKeyboard reads it to
     * choose which number layout to restore.
     */
    private boolean isWithMic;
    /**
     * 键盘本身
     */
    private final WirelessKeyboardView keyboardView;
    private final Context context;
    private int mCurrentType;
    /**
     * Resource id last loaded by setKeyboard; -1 means none yet, so the first call always builds a
     * layout and later calls with the same id reuse numberKB.
     */
    @XmlRes
    private int keyboardResId = -1;
    @XmlRes
    private int getAlphabetKeyboardResId = -1;

    private KeyboardVisibilityListener keyboardVisibilityListener;
    /**
     * 是否显示底部Tools工具
     */
    private boolean mUseTools = true;
    /**
     * Built on the first show while tools are enabled and reused afterwards; hide dismisses it,
     * and show or the letter/number toggle reopens it.
     */
    private ToolsPopupWindow mToolsPopupWindow;
    /**
     * Anchor for the tools popup; showToolsPopupWindow does nothing until setRootView has supplied
     * it.
     */
    private View mRootView;
    /**
     * 点击下一步时是否隐藏键盘
     */
    private boolean nextHideKeyboard = true;

    /**
     * @param context       上下文引用
     * @param currentType   当前键盘所属的类型 每种页面都可以有各自不同的键盘样式
     * @param keyboardView  键盘界面自己
     * @param businessBack  业务回调
     */
    public WirelessKeyboardHelper(Context context, int currentType, WirelessKeyboardView keyboardView, KeyboardCallBack businessBack) {
        this.context = context;
        this.mCurrentType = currentType;
        // Each type gets its own number and letter layouts. Only TYPE_IN_PACKAGE_DEFAULT_ABC,
        // TYPE_IN_PACKAGE_ADD_ABC and TYPE_PACKAGE_ADD_SYSTEM_KEYBOARD build the mic number
        // layout, so for every other type numberKBWithMic stays null and the mic variant is never
        // shown; unknown types get the common layouts.
        switch (mCurrentType) {
            case TYPE_IN_PACKAGE_NO_SHELF_CUSTOM:
                numberKB = new Keyboard(context, R.xml.keyboard_number_in_pack_add_abc);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_with_number_row);
                break;
            case TYPE_IN_PACKAGE_NO_SHELF:
                numberKB = new Keyboard(context, R.xml.keyboard_number_in_pack_no_shelf_sequence);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_for_other);
                break;
            case TYPE_IN_PACKAGE_DEFAULT_ABC:
            case TYPE_IN_PACKAGE_ADD_ABC:
                numberKB = new Keyboard(context, R.xml.keyboard_number_in_pack_add_abc);
                numberKBWithMic = new Keyboard(context, R.xml.keyboard_number_in_pack_with_mic);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_for_other);
                break;
            case TYPE_IN_PACKAGE_PHONE:
                numberKB = new Keyboard(context, R.xml.keyboard_number_in_pack_add_scan);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_for_other);
                break;
            case TYPE_PACKAGE_ADD_SYSTEM_KEYBOARD:
                numberKB = new Keyboard(context, R.xml.keyboard_number_in_pack_add_system_keyboard);
                numberKBWithMic = new Keyboard(context, R.xml.keyboard_number_in_pack_with_mic);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_for_other);
                break;
            case TYPE_IN_PACKAGE:
                numberKB = new Keyboard(context, R.xml.keyboard_number_in_pack);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_for_other);
                break;
            case TYPE_SUPER_SEARCH:
                numberKB = new Keyboard(context, R.xml.keyboard_number_for_super_search);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_for_super_search);
                break;
            default:
                numberKB = new Keyboard(context, R.xml.keyboard_number_common);
                alphabet26KB = new Keyboard(context, R.xml.keyboard_alphabet_common);
                break;
        }
        // Letters start shifted because isUpper starts true, which matches the upper-case
        // conversion applied in onKey.
        alphabet26KB.setShifted(isUpper);
        this.keyboardView = keyboardView;
        // The listener field's initializer runs before this constructor body, so it is already
        // non-null here.
        this.keyboardView.setOnKeyboardActionListener(listener);
        if (mCurrentType != TYPE_IN_PACKAGE_DEFAULT_ABC) {
            // The stored preference has three outcomes: empty shows the mic layout on non-phone
            // devices when one exists; "enable" shows it on any device when one exists; any other
            // value, such as the "disable" that switchNumberKeyboardStyle writes, shows the plain
            // layout. isWithMic records which layout was shown.
            String useKeyboardWithMic = SharedPreUtils.getInstance(keyboardView.getContext()).getStorage("use_keyboard_with_mic", "");
            if (TextUtils.isEmpty(useKeyboardWithMic)) {
                if (!StationFoundation.isPhone()) {
                    if (numberKBWithMic != null) {
                        keyboardView.setKeyboard(numberKBWithMic);
                        isWithMic = true;
                    } else {
                        keyboardView.setKeyboard(numberKB);
                        isWithMic = false;
                    }
                } else {
                    keyboardView.setKeyboard(numberKB);
                    isWithMic = false;
                }
            } else {
                //是否使用右侧麦克风入口
                if ("enable".equals(useKeyboardWithMic)) {
                    if (numberKBWithMic != null) {
                        keyboardView.setKeyboard(numberKBWithMic);
                        isWithMic = true;
                    } else {
                        keyboardView.setKeyboard(numberKB);
                        isWithMic = false;
                    }
                } else {
                    keyboardView.setKeyboard(numberKB);
                    isWithMic = false;
                }
            }
        }else {
            // This type opens on the letter layout; the "2" argument has no effect inside
            // setAlphabetKeyboard, so isCapital is set here explicitly.
            setAlphabetKeyboard("2");
            isWithMic = false;
            isCapital = true;
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false); // 不显示预览信息
        // Stored even when null; the loop in onKey skips null callbacks.
        callBack.put(CALLBACK_BUSINESS, businessBack);
    }

    /**
     * @param context      上下文引用
     * @param currentType  当前键盘所属的类型 每种页面都可以有各自不同的键盘样式
     * @param keyboardView 键盘界面自己
     */
    public WirelessKeyboardHelper(Context context, int currentType, WirelessKeyboardView keyboardView) {
        // Passes a null business callback, which still occupies the CALLBACK_BUSINESS key.
        this(context, currentType, keyboardView, null);
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            //获取当前输入框的内容
            Editable editable = null;
            // Selection stays 0..0 with no field attached, and the editable null checks below then
            // skip every delete and insert.
            int selectionStart = 0, selectionEnd = 0;
            if (editText != null) {
                editable = editText.getText();
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
            }
            switch (primaryCode) {
                // Toggles letter case and redraws the keys so shifted labels update; the new
                // isUpper also sets the case of letters inserted below.
                case ALPHABET_SWITCH:
                    isUpper = !isUpper;
                    alphabet26KB.setShifted(isUpper);
                    keyboardView.invalidateAllKeys();
                    break;
                case DELETE://无选中时删除光标前一个字符，否则删除选中内容
                    if (editable != null && editable.length() > 0) {
                        // With no selection, removes the character before the cursor: for "abc"
                        // with the cursor at 2, delete(1, 2) leaves "ac". At position 0 nothing is
                        // removed.
                        if (selectionStart == selectionEnd) {
                            try {
                                //删除光标前面的值
                                if (selectionStart - 1 >= 0)
                                    editable.delete(selectionStart - 1, selectionStart);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A selection is removed as a whole: range 1..3 in "abcd" leaves "ad".
                            try {
                                if (selectionStart >= 0)
                                    editable.delete(selectionStart, selectionEnd);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case HIDE:
                    hide();
                    break;
                // Returns to the plain number layout even if the mic variant was in use, without
                // changing isWithMic.
                case NUMBER_SWITCH:
                    keyboardView.setKeyboard(numberKB);
                    isCapital = false;
                    break;
                case ALPHABET:
                    setAlphabetKeyboard("3");
                    isCapital = true;
                    break;
                // Toggles between letter and number layouts. The number side goes through
                // resetNumberKeyboard, so the mic variant returns when it was last in use. The
                // tools popup is then reopened against the keyboard's new height.
                case -2://字母键盘与数字键盘互相切换
                    if (isCapital) {
                        isCapital = false;
                        //切换回数字键盘
                        resetNumberKeyboard();
                    } else {
                        //切换成字母键盘
                        isCapital = true;
                        setAlphabetKeyboard("4");
                    }
                    if (mUseTools) {
                        showToolsPopupWindow();
                    }
                    break;
                // NEXT hides the keyboard unless setNextHideKeyboard(false) was called, and it
                // still reaches the callbacks below either way.
                case NEXT:
                    if (nextHideKeyboard)
                        hide();
                    break;
                case CLEAR:
                    if (editText != null) {
                        editText.setText("");
                    }
                    break;
            }
            if (callBack.size() > 0) {
                // Letter codes are recased by the shift state: code 97 ('a') becomes 65 ('A')
                // while isUpper is true. Negative function codes cast to chars outside a-z and
                // stay unchanged.
                String currentInput = Character.toString((char) primaryCode);
                if (isWord(currentInput)) {
                    currentInput = isUpper ? currentInput.toUpperCase() : currentInput.toLowerCase();
                    char[] charArray = currentInput.toCharArray();
                    if (charArray.length > 0) {
                        primaryCode = charArray[0];
                    }
                }
                // For any key other than DELETE, a selected range is removed first so the typed
                // character replaces it. DELETE already removed the selection in the switch, so
                // skipping it here avoids a second delete.
                if(primaryCode != DELETE && selectionStart != selectionEnd && editable != null && editable.length() != 0){
                    try {
                        editable.delete(selectionStart, selectionEnd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Inserts at the original selection start, which after the delete above is where
                // the removed range began. Function codes are filtered out, so a code of 48, for
                // example, inserts "0".
                if(editText != null && editable != null && selectionStart <= editText.getText().length()){
                    if(isAcceptableKeycode(primaryCode)) {
                        editable.insert(selectionStart, Character.toString((char) primaryCode));
                    }
                }
                // Each non-null callback receives the recased code, so it sees 'A' rather than 'a'
                // while shifted; it also receives function codes such as HIDE or NEXT.
                for (Map.Entry<String, KeyboardCallBack> entry : callBack.entrySet()) {
                    if (entry.getValue() != null) {
                        entry.getValue().keyCall(primaryCode);
                    }
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
            // The talk event fires on press; onKey still runs for this code, but
            // isAcceptableKeycode keeps it out of the field.
            if(primaryCode == TOUCH_TO_SPEAK) {
                EventBus.getDefault().post(new TouchToSpeakEvent());
            }
        }
        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
            if (editText != null) {
                Editable editable = editText.getText();
                // Replaces everything from the start of the field up to the selection end:
                // "abcdef" with the cursor at 3 and text "X" becomes "Xdef".
                editable.delete(0, editText.getSelectionEnd());
                editable.insert(0, text);
            }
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
    };

    /**
     * Returns false for every function code this class names, including the -2 layout toggle, so
     * these are never written as characters; any other code is inserted as its char value.
     */
    private boolean isAcceptableKeycode(int primaryCode){
        // 功能按键不写入输入框
        return primaryCode != HIDE && primaryCode != ALPHABET_SWITCH
                && primaryCode != -2 && primaryCode != DELETE
                && primaryCode != SEARCH && primaryCode != NEXT_EXPRESSAGE
                && primaryCode != RESET && primaryCode != CLEAR
                && primaryCode != LAYER_UP  && primaryCode != LAYER_DOWN
                && primaryCode != NEXT && primaryCode != SYSTEM_KEYBOARD
                && primaryCode != TOUCH_TO_SPEAK && primaryCode != ALPHABET
                && primaryCode != NUMBER_SWITCH && primaryCode != SCAN;
    }

    public KeyboardCallBack getCallBack() {
        // Returns only the business callback, not other entries added through setCallBack.
        return callBack.get(CALLBACK_BUSINESS);
    }

    /**
     * 当前为带麦克风的数字键盘时切回普通数字键盘
     */
    public void handleSpecialCase() {
        try {
            // Drops from the mic layout to the plain one without saving the preference. Clearing
            // isWithMic makes a later resetNumberKeyboard restore the plain layout too.
            if (keyboardView.getKeyboard() == numberKBWithMic) {
                keyboardView.setKeyboard(numberKB);
                isWithMic = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hide() {
        // Acts only while visible, so the listener hears false once per real hide and repeated
        // calls do nothing.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // 隐藏键盘
            keyboardView.setVisibility(View.GONE);
            if (keyboardVisibilityListener != null) {
                keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
            }
            if (mUseTools && mToolsPopupWindow != null) {
                mToolsPopupWindow.dismiss();
            }
        }
    }

    public boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public boolean isWithMic() {
        return isWithMic;
    }

    public void resetKeyboardAfterFinishingRecord() {
        // When letters are showing, the same layout is set again; otherwise the number layout is
        // restored according to isWithMic.
        if (keyboardView.getKeyboard() == alphabet26KB) {
            keyboardView.setKeyboard(alphabet26KB);
        } else {
            // 切换回数字键盘
            resetNumberKeyboard();
        }
    }

    public void resetNumberKeyboard() {
        // Falls back to the plain layout when this type has no mic layout, even if isWithMic is
        // set.
        if (isWithMic && numberKBWithMic != null) {
            keyboardView.setKeyboard(numberKBWithMic);
        } else {
            keyboardView.setKeyboard(numberKB);
        }
    }

    /**
     * Shows the letter layout; only the value "1" also sets isCapital, so callers passing other
     * values set it themselves, as onKey and the constructor do.
     */
    public void setAlphabetKeyboard(String shelfLayer) {
        keyboardView.setKeyboard(alphabet26KB);
        if("1".equals(shelfLayer)){
            isCapital = true;
        }
    }

    public void setCallBack(String key, KeyboardCallBack value) {
        this.callBack.put(key, value);
    }

    /**
     * 设置当前输入的文本框
     *
     * @param editText 被弄的输入框
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        // 设置文本框时先隐藏系统键盘
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        KeyboardUtil.hideSoftInput(this.editText);
        this.editText.requestFocus();
    }

    /**
     * 设置键盘
     *
     * @param keyboardResId 键盘的资源id
     */
    public void setKeyboard(@XmlRes int keyboardResId) {
        // Rebuilds the number layout only when the id changes, then shows it in every case. Later
        // toggles and resetNumberKeyboard use this replaced numberKB.
        if (this.keyboardResId != keyboardResId) {
            this.keyboardResId = keyboardResId;
            this.numberKB = new Keyboard(context, keyboardResId);
        }
        this.keyboardView.setKeyboard(numberKB);
    }

    public void setAlphabetKeyboard(@XmlRes int getAlphabetKeyboardResId) {
        // Replaces the letter layout without showing it; it appears the next time letters are
        // switched to.
        if (this.getAlphabetKeyboardResId != getAlphabetKeyboardResId) {
            this.getAlphabetKeyboardResId = getAlphabetKeyboardResId;
            this.alphabet26KB = new Keyboard(context, getAlphabetKeyboardResId);
        }
    }

    /**
     * 键盘监听
     *
     * @param keyboardVisibilityListener 监听实现类
     */
    public void setKeyboardVisibilityListener(KeyboardVisibilityListener keyboardVisibilityListener) {
        this.keyboardVisibilityListener = keyboardVisibilityListener;
    }

    /**
     * 设置下一个按钮是否隐藏键盘
     *
     * @param nextHideKeyboard true：点击下一步时隐藏键盘
     */
    public void setNextHideKeyboard(boolean nextHideKeyboard) {
        this.nextHideKeyboard = nextHideKeyboard;
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    public void setUseTools(boolean use) {
        mUseTools = use;
    }

    /**
     * 显示键盘
     */
    public void show() {
        int visibility = keyboardView.getVisibility();
        // The listener hears true only when the view was hidden before this call.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);

            if (keyboardVisibilityListener != null) {
                keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
            }
        }
        if (mUseTools) {
            if (mToolsPopupWindow == null) {
                // The context must be an Activity because of this cast; the popup is built once
                // and reused.
                mToolsPopupWindow = new ToolsPopupWindow((Activity) context);
                mToolsPopupWindow.setOnShortCutClickListener(content -> {
                    // Appends the shortcut text and moves the cursor to the end; this needs
                    // setEditText to have been called first.
                    StringBuilder sb = new StringBuilder().append(editText.getText()).append(content);
                    editText.setText(sb.toString());
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                });
            }
            showToolsPopupWindow();
        } else {
            // With tools disabled, a popup left open from earlier is closed.
            if (mToolsPopupWindow != null) {
                mToolsPopupWindow.dismiss();
            }
        }
    }

    private boolean isWord(String text) {
        // Matches exactly one ASCII letter, so the one-character strings built in onKey pass only
        // for a-z and A-Z.
        String container = "[a-zA-Z]";
        return text.matches(container);
    }

    private void showToolsPopupWindow() {
        if (mToolsPopupWindow != null && mRootView != null) {
            // Dismissed first so pop opens it fresh. The height is read in a posted runnable,
            // after the current handling finishes, and the popup is placed at x 0 and y equal to
            // that height relative to the root view.
            mToolsPopupWindow.dismiss();
            keyboardView.post(() -> {
                int height = keyboardView.getMeasuredHeight();
                mToolsPopupWindow.pop(mRootView, 0, height);
            });
        }
    }

    public void switchNumberKeyboardStyle() {
        // Flips between the plain and mic number layouts and saves the choice for the next
        // constructor to read. When this type has no mic layout, it always picks plain and saves
        // "disable".
        if (isWithMic || numberKBWithMic == null) {
            keyboardView.setKeyboard(numberKB);
            SharedPreUtils.getInstance(keyboardView.getContext()).saveStorage("use_keyboard_with_mic", "disable");
            isWithMic = false;
        } else {
            keyboardView.setKeyboard(numberKBWithMic);
            SharedPreUtils.getInstance(keyboardView.getContext()).saveStorage("use_keyboard_with_mic", "enable");
            isWithMic = true;
        }
    }
}
