/*
 * Keyboard panel layout shared by subclasses: a top horizontal bar, top and bottom slots, and a
 * key area driven by a WirelessKeyboardHelper. initView(View) finds the shared views, creates the
 * helper for keyboardType, wires the hide button, then passes the top slot, bottom slot and key
 * view to the subclass's three-argument initView. show applies the class-wide soft-keyboard flag
 * and shows the helper. When speech recognition is off, show also calls handleSpecialCase.
 * setEditText and setCallback forward to the helper, so they only work after construction has
 * finished.
 */
package com.milavan.station.foundation.keyboard.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardHelper;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;

/**
 * AbsKeyboardViewContainer
 *
 * @desc: 键盘容器.
 */
public abstract class AbsKeyboardViewContainer extends AbsKeyboardView {

    protected LinearLayout llBottomContainer;

    protected LinearLayout llTopContainer;
    protected LinearLayout llTopHorizontalContainer;
    protected FrameLayout flKeyboardContainer;

    protected WirelessKeyboardView keyboardView;

    private LinearLayout llNormalKeyBoardContainer;
    protected WirelessKeyboardHelper keyboardHelper;
    protected ImageView rightKeyboardFuc;
    private ViewGroup vBasicContainer;

    /**
     * Read in show; while false, each show also calls handleSpecialCase on the helper.
     */
    protected boolean enableSpeechRecognize = false;

    protected boolean speechRecognizerInitialized = false;

    protected LinearLayout llShiftBar;

    protected Space space;

    /**
     * Static, so one setHideSoftKeyboard call affects every container, and only from each
     * container's next show.
     */
    private static boolean isHideSoftKeyboard;

    /**
     * 是否隐藏软键盘
     * @param isHide 隐藏
     */
    public static void setHideSoftKeyboard(boolean isHide) {
        isHideSoftKeyboard = isHide;
    }

    public AbsKeyboardViewContainer(Context context, WirelessKeyboardExView keyboardExView) {
        super(context, keyboardExView);
    }

    public void setEnableSpeechRecognize(boolean enableSpeechRecognize) {
        this.enableSpeechRecognize = enableSpeechRecognize;
    }

    /**
     * 子类初始化顶部、底部UI
     *
     * @param llTopContainer 顶部UI
     * @param llBottomContainer 底部UI
     * @param keyboardView 键盘Keyboard部分
     */
    protected abstract void initView(LinearLayout llTopContainer, LinearLayout llBottomContainer, WirelessKeyboardView keyboardView);

    @Override
    protected void initView(View view) {
        llTopHorizontalContainer = view.findViewById(R.id.fl_top_horizontal_container);
        vBasicContainer = view.findViewById(R.id.v_basic_container);
        llNormalKeyBoardContainer = view.findViewById(R.id.ll_normal_keyboard_container);
        llTopContainer = view.findViewById(R.id.ll_top_container);
        llBottomContainer = view.findViewById(R.id.ll_bottom_container);
        flKeyboardContainer = view.findViewById(R.id.fl_keyboard_container);
        keyboardView = view.findViewById(R.id.st_keyboard_view);
        // Looked up inside the normal keyboard container, so it depends on that container having
        // been found just above.
        llShiftBar = getLlNormalKeyBoardContainer().findViewById(R.id.ll_shift_bar);
        // Needs keyboardView found first. keyboardType runs during the superclass constructor, so
        // overrides must not read subclass fields.
        keyboardHelper = new WirelessKeyboardHelper(context, keyboardType(), keyboardView);
        keyboardHelper.setNextHideKeyboard(false);

        rightKeyboardFuc = view.findViewById(R.id.iv_keyboard_hide);
        // Hides the whole host first, then reports key code -3 to the helper's current callback.
        rightKeyboardFuc.setOnClickListener(v -> {
            wirelessKeyboardExView.hide();
            keyboardHelper.getCallBack().keyCall(-3);
        });
        space = view.findViewById(R.id.space);

        //子类初始化UI
        initView(llTopContainer, llBottomContainer, keyboardView);
    }

    /**
     * Default type passed to the helper; subclasses override it to choose another.
     */
    protected int keyboardType() {
        return 1003;
    }

    @Override
    protected int layoutRes() {
        return R.layout.abs_keyboard_view;
    }

    @Override
    public void setEditText(EditText editText) {
        super.setEditText(editText);
        keyboardHelper.setEditText(editText);
    }

    /**
     * Same as setCallback("BUSINESS", callBack).
     */
    public void setCallback(WirelessKeyboardHelper.KeyboardCallBack callBack) {
        keyboardHelper.setCallBack("BUSINESS", callBack);
    }

    public void setCallback(String type, WirelessKeyboardHelper.KeyboardCallBack callBack) {
        keyboardHelper.setCallBack(type, callBack);
    }

    @Override
    protected void show() {
        //显示时保持顶部横向栏可见
        llTopHorizontalContainer.setVisibility(View.VISIBLE);

        // Exactly one of the key area and the spacer ends up visible.
        if (isHideSoftKeyboard) {
            flKeyboardContainer.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        } else {
            flKeyboardContainer.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
        }
        keyboardHelper.show();

        if (!enableSpeechRecognize) {
            keyboardHelper.handleSpecialCase();
        }
    }

    public LinearLayout getLlNormalKeyBoardContainer() {
        return llNormalKeyBoardContainer;
    }

    public ViewGroup getvBasicContainer() {
        return vBasicContainer;
    }

    /**
     * Measured heights here are 0 until a layout pass has run.
     */
    public int getContainerHeight() {
        return vBasicContainer.getMeasuredHeight();
    }

    /**
     * Counts the bottom slot and the normal keyboard container only, not the top containers.
     */
    public int getKeyboardWithToolbarHeight() {
        return llBottomContainer.getMeasuredHeight() + llNormalKeyBoardContainer.getMeasuredHeight()
                ;
    }

    public LinearLayout getLlTopContainer() {
        return llTopContainer;
    }

    public LinearLayout getLlTopHorizontalContainer() {
        return llTopHorizontalContainer;
    }

    public WirelessKeyboardHelper getKeyboardHelper() {
        return keyboardHelper;
    }

    public EditText getEditText() {
        return this.editText;
    }

    public WirelessKeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTopViewVisible(int visible) {
        llTopHorizontalContainer.setVisibility(visible);
    }

    public boolean isSpeechRecognizerInitialized() {
        return speechRecognizerInitialized;
    }
}
