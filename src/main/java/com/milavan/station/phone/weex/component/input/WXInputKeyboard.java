/*
 * Weex input component that opens a custom keyboard view instead of the system input method.
 * initComponentHostView first finds or creates one keyboard view on the Activity window's decor
 * view, then makes a touch on the field open that keyboard and attaches a text watcher that
 * reports valueChange and input events. The watcher treats a multi-character non-CJK insert as
 * scanner input and replaces the field with it. When the keyboard shows or hides, its listener
 * slides the page container up or back so the focused field stays visible, and fires a "keyboard"
 * event. Key presses reach JS as global keyboardCode events through preShow. The properties
 * nextName, type and fontStyle set the next-key label, which keyboard layout is shown and the
 * typeface.
 */
package com.milavan.station.phone.weex.component.input;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.core.R;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardViewContainer;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.widget.ToolsPopupWindow;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.widget.weex.STWXEditText;
import com.milavan.station.utils.StationTextWatcherAdapter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.SystemKeyboardViewFactories;
import app.util.TouchToSpeakKeyboardContainer;

/**
 * 使用自绘键盘的 Weex 输入框组件
 */
@Component(lazyload = false)
public class WXInputKeyboard extends WXInput {

    private static final String NEXT_NAME_PROPERTY = "nextName";
    private static final String TYPE_PROPERTY = "type";

    //键盘上的返回 code 键
    private static final String KEYBOARD_CODE = "keyboardCode";

    //设置输入框加粗相关设置
    private static final String FONT_STYLE = "fontStyle";

    public static final String TAG = "WXInputKeyboard";

    /**
     * Looked up on the decor view by the wireless_wear_keyboard_view id, so inputs in the same
     * window reuse one keyboard view. Stays null when the context is not an Activity, which turns
     * every show and hide call into a no-op.
     */
    private WirelessKeyboardExView wirelessKeyboardExView;

    /**
     * Names the keyboard factory chosen on show: "normalKeyboard",
     * "normalKeyboardSupportSystemKeyboard" or "checkoutKeyboard". It is also sent as "type" with
     * every keyboardCode event.
     */
    private String type = "normalKeyboard"; //keyboard type

    private String nextName = "下一步";

    private String fontStyle = "normal";

    /**
     * Page container found by the st_wx_page_container id. When it is null, the page is never
     * shifted.
     */
    private ViewGroup weexContainer = null;

    /**
     * 键盘显示的回调
     */
    private final IWhenShow<AbsKeyboardView> preShow = new IWhenShow<AbsKeyboardView>() {

        @Override
        public void beforeShow() {

        }

        // Runs with the keyboard view about to be shown and binds it to this component's edit
        // text. For container keyboards it also sets the next-key label with code -7, which
        // codeMapToString reports as "next", and routes every key code to fireKeyboardCode.
        // Exceptions are only printed.
        @Override
        public void prepareForShow(AbsKeyboardView keyboardView) {
            try {
                keyboardView.setEditText(getHostView());

                if (keyboardView instanceof AbsKeyboardViewContainer) {
                    //下一步
                    AbsKeyboardViewContainer abstractKeyboardView = (AbsKeyboardViewContainer) keyboardView;
                    abstractKeyboardView.getKeyboardView().setNextButtonText(
                            nextName, -7);
                    abstractKeyboardView.setCallback(code -> fireKeyboardCode(code));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: code -5 with type "normalKeyboard" sends
        // {"code":"delete","type":"normalKeyboard"}. A code with no mapping is sent as its decimal
        // text.
        private void fireKeyboardCode(int keyCode) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", WXInputToolkit.codeMapToString(keyCode));
            params.put("type", type);
            getInstance().fireGlobalEventCallback(KEYBOARD_CODE, params);
        }
    };

    public WXInputKeyboard(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXInputKeyboard(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected STWXEditText initComponentHostView(@NonNull Context context) {
        //初始化自绘键盘
        initKeyboardView(context);
        STWXEditText stwxEditText = super.initComponentHostView(context);
        stwxEditText.setFocusable(true);
        stwxEditText.setFocusableInTouchMode(true);
        // A touch on the field opens the custom keyboard. Returning false leaves the touch to the
        // edit text's own handling.
        stwxEditText.setOnTouchListener((view, event) -> {
            showKeyboard();
            return false;
        });

        final STWXEditText hostEditText = stwxEditText;
        hostEditText.addTextChangedListener(new StationTextWatcherAdapter() {
            // Both maps are reused across calls, and each event overwrites the single "value"
            // entry.
            final HashMap<String, Object> inputMap = new HashMap<>();
            final HashMap<String, Object> valueChangeMap = new HashMap<>();

            @Override
            public void onTextChanged(CharSequence text, int start, int count, int after) {
                // The fourth argument holds the number of characters just inserted, so this slice
                // is the new text. Example: typing "a" at index 3 gives start 3, after 1, input
                // "a". A pure deletion gives an empty input and skips valueChange.
                String input = text.subSequence(start, start + after).toString();
                if (input.length() > 0) { // 新输入的内容触发 valueChange
                    valueChangeMap.put("value", input);
                    fireEvent("valueChange", valueChangeMap);
                    // A scan-like burst replaces the whole field instead of being appended.
                    // Example: field "12" plus scanned "6901234" leaves "6901234".
                    if (isScanMode(hostEditText, input)) {
                        resetText(hostEditText, input, this);
                    }
                }

                // For scanner input the input event carries only the scanned burst. Otherwise it
                // carries the full field text.
                if (isScanMode(hostEditText, input)) {
                    inputMap.put("value", input);
                } else {
                    inputMap.put("value", text.toString());
                }
                fireEvent("input", inputMap);
                // Clearing both flags after each change means a paste or shortcut exempts only
                // that one change from the scan check.
                hostEditText.setPasteEvent(false);
                hostEditText.setKeyBoardShoutCut(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return hostEditText;
    }

    /**
     * 初始化键盘 View
     *
     * @param context
     */
    private void initKeyboardView(final Context context) {
        // Only an Activity context gets a keyboard. Otherwise only the back-press handler below is
        // registered.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            final ViewGroup navigatorBar = (ViewGroup) activity.getWindow().getDecorView();
            wirelessKeyboardExView = navigatorBar.findViewById(R.id.wireless_wear_keyboard_view);
            if (wirelessKeyboardExView == null) {
                // A new keyboard view starts hidden with three layouts. "normalKeyboard" and
                // "checkoutKeyboard" use the same factory type.
                wirelessKeyboardExView = new WirelessKeyboardExView(context);
                wirelessKeyboardExView.setId(R.id.wireless_wear_keyboard_view);
                wirelessKeyboardExView.setVisibility(View.GONE);
                wirelessKeyboardExView.addKeyboardView("normalKeyboard", new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());
                wirelessKeyboardExView.addKeyboardView("normalKeyboardSupportSystemKeyboard", new SystemKeyboardViewFactories.SystemKeyboardViewFactory());
                wirelessKeyboardExView.addKeyboardView("checkoutKeyboard", new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.BOTTOM;
                // A bottom margin equal to the navigation bar height places the bottom-aligned
                // keyboard just above the navigation bar.
                layoutParams.bottomMargin = ToolsPopupWindow.getNavigationBarHeight((Activity) context);
                navigatorBar.addView(wirelessKeyboardExView, layoutParams);
            }
            // Screen height and a 5dp gap are captured once for the show listener's shift
            // calculation.
            final int screenHeight = DisplayUtil.getScreenHeight(context);
            final int deltaHeight = DisplayUtil.dip2px(context, 5f);

            // A single animator is reused for every shift. When the container is missing it has no
            // target, but each start call below is guarded by the null check.
            final ObjectAnimator objectAnimator = new ObjectAnimator();
            try {
                weexContainer = navigatorBar.findViewById(R.id.st_wx_page_container);
                if (weexContainer != null) {
                    objectAnimator.setTarget(weexContainer);
                    objectAnimator.setPropertyName("translationY");
                    objectAnimator.setDuration(200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each show or hide fires a "keyboard" event with isShow. On show it also carries the
            // keyboard's width in Weex units (keyboardSize) and its raw pixel width and height.
            wirelessKeyboardExView.setListener((isShow, editText) -> {
                Map<String, Object> map = new HashMap<>(1);
                map.put("isShow", isShow);
                if (isShow) {
                    map.put("keyboardSize", WXViewUtils.getWebPxByWidth(wirelessKeyboardExView.getWidth(), getInstance().getInstanceViewPortWidth()));
                    map.put("keyboardWidth", wirelessKeyboardExView.getWidth());
                    map.put("keyboardHeight", wirelessKeyboardExView.getHeight());
                    try {
                        if (weexContainer != null) {
                            // 键盘遮挡输入框时上移页面容器
                            wirelessKeyboardExView.post(() -> {
                                try {
                                    int keyboardHeight = wirelessKeyboardExView.getHeight();
                                    if (editText != null && keyboardHeight > 0) {
                                        int[] loc = DisplayUtil.getViewLocation(editText);
                                        int startTransLationY = (int) weexContainer.getTranslationY();
                                        int destTransLationY;
                                        // Example: screen 1920, keyboard 800 gives spaceBottomY
                                        // 1120. A field top at 1300 plus a 15px gap gives 1315,
                                        // which is below that line, so the page animates to -195.
                                        int spaceBottomY = screenHeight - keyboardHeight;
                                        int keyboardInputY = loc[1] + deltaHeight;
                                        if (spaceBottomY < keyboardInputY) {
                                            destTransLationY = -Math.max(keyboardInputY - spaceBottomY, 0);
                                            if (startTransLationY != destTransLationY) {
                                                objectAnimator.setFloatValues(startTransLationY, destTransLationY);
                                                objectAnimator.start();
                                            }
                                        } else {
                                            // Here the field already sits above the keyboard, so
                                            // the spare space is added back. Example: start -195,
                                            // field at 1000 gives 1015, spare 105, dest -90. The
                                            // min keeps the page from moving below its resting 0.
                                            // Nothing moves when the page is already at 0.
                                            destTransLationY = startTransLationY + spaceBottomY - keyboardInputY;
                                            if (startTransLationY != 0 && destTransLationY != 0) {
                                                objectAnimator.setFloatValues(startTransLationY,
                                                        Math.min(destTransLationY, 0));
                                                objectAnimator.start();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (weexContainer != null) {
                            // Hiding the keyboard always animates the page back to translation 0.
                            float startTransLationY = weexContainer.getTranslationY();
                            if (startTransLationY != 0) {
                                objectAnimator.setFloatValues(startTransLationY, 0);
                                objectAnimator.start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This event fires at once. The shift on show happens later in the posted
                // runnable.
                fireEvent("keyboard", map);
            });
        }

        //点击返回键隐藏键盘
        getInstance().registerBackPressedHandler(() -> {
            // Back press hides the custom keyboard, which also fires the "hide" keyboardCode
            // event. This handler is registered even without an Activity.
            hideKeyboard();
            return false;
        });
    }

    /**
     * Returns true when any character lies in the CJK ideograph range U+4E00–U+9FA5, e.g. "ab"
     * gives false.
     */
    public static boolean containsChinese(String input) {
        Pattern pattern = Pattern.compile(".*" + "[\u4e00-\u9fa5]" + ".*");
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * 是否是扫码模式
     *
     * @param editText 输入框
     * @param input    内容
     * @return 是否为扫码输入
     */
    private boolean isScanMode(STWXEditText editText, String input) {

        // Pasted text and keyboard-shortcut inserts are never treated as scans.
        if (editText.isPasteEvent() || editText.isKeyBoardShoutCut()) {
            return false;
        }

        // An insert counts as a scan only when it is longer than one character and has no CJK
        // character. Example: "7" is not a scan (one key), while "6901234" is.
        int length = input.length();
        if (length > 1 && !containsChinese(input)) {
            return true;
        }
        return false;
    }

    private void resetText(WXEditText editText, String auth_code, StationTextWatcherAdapter watcherAdapter) {
        if (null == editText || null == auth_code || null == watcherAdapter) {
            return;
        }
        // The watcher is removed during setText so the replacement does not re-enter onTextChanged
        // and fire events again. The cursor is then moved to the end. Any null argument returns
        // without change.
        editText.removeTextChangedListener(watcherAdapter);
        editText.setText(auth_code);
        editText.setSelection(auth_code.length());
        editText.addTextChangedListener(watcherAdapter);
    }

    @Override
    @JSMethod
    public void blur() {
        // Acts only when the field has focus. Calling hideSoftKeyboard, which is overridden below,
        // hides both the system input method and the custom keyboard.
        final WXEditText view = getHostView();
        if (view != null && view.hasFocus()) {
            if (getParent() != null) {
                getParent().interceptFocus();
            }
            view.clearFocus();
            hideSoftKeyboard();
        }
    }

    @Override
    @JSMethod
    public void focus() {
        // Acts only when the field lacks focus. It then calls the inherited showSoftKeyboard,
        // which this class does not override.
        final WXEditText view = getHostView();
        if (view != null && !view.hasFocus()) {
            if (getParent() != null) {
                getParent().ignoreFocus();
            }
            view.requestFocus();
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            showSoftKeyboard();
        }
    }

    /**
     * 实现的属性如下
     * <p>
     * 1. nextName - 显示键盘提交键名称, 默认为"下一步"
     * 2. type - 自绘键盘类型，默认为 normalKeyboard
     * 3. fontStyle - 字体样式，默认为 normal
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        // Returns true for the three keys handled here and delegates every other key. Missing
        // values fall back to the defaults. A new type takes effect on the next showKeyboard, and
        // a new nextName on the next prepareForShow.
        switch (key) {
            case NEXT_NAME_PROPERTY:
                nextName = WXUtils.getString(param, "下一步");
                return true;
            case TYPE_PROPERTY:
                type = WXUtils.getString(param, "normalKeyboard");
                return true;
            //设置加粗等功能,
            case FONT_STYLE:
                // fontStyle is stored before the typeface call, so a failure there still keeps the
                // value. Any value other than the three exact strings, e.g. "Bold", gives NORMAL.
                try {
                    fontStyle = WXUtils.getString(param, "normal");
                    if ("bold".equals(fontStyle)) {
                        getHostView().setTypeface(Typeface.DEFAULT, Typeface.BOLD);    //设置字体为默认的，并且是加粗属性
                    } else if ("italic".equals(fontStyle)) {
                        getHostView().setTypeface(Typeface.DEFAULT, Typeface.ITALIC);  //设置字体为默认的，并且是斜体属性
                    } else if ("italicAndBold".equals(fontStyle)) {
                        getHostView().setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);// 设置字体为默认的，并且是加黑斜体属性
                    } else {
                        getHostView().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);  // 正常 & normal
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @JSMethod
    public void hideKeyboard() {
        // Fires keyboardCode "hide" (code -3) with the current type, like the key event, whether
        // or not the keyboard was visible. Nothing is fired when the keyboard view is null.
        if (wirelessKeyboardExView != null) {
            wirelessKeyboardExView.hide();
            try {
                // 参考IWhenShow,hide也触发一下keyboardcodeEvent
                HashMap<String, Object> params = new HashMap<>();
                params.put("code", WXInputToolkit.codeMapToString(-3));
                params.put("type", type);
                getInstance().fireGlobalEventCallback(KEYBOARD_CODE, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideSoftKeyboard() {
        // Every inherited path that hides the system input method therefore also hides the custom
        // keyboard.
        super.hideSoftKeyboard();
        hideKeyboard();
    }

    @JSMethod(uiThread = true)
    public void hideSystemKeyboard() {
        // Hides only the system input method. The custom keyboard is left as is.
        WXEditText nativeEditText = getHostView();
        if (nativeEditText != null) {
            KeyboardUtil.hideSoftInput(nativeEditText);
        }
    }

    @JSMethod
    public void requestFocus() {
        // Focuses the field and re-shows the custom keyboard only if it is already shown, which
        // rebinds it to this field through preShow. A closed keyboard stays closed.
        final WXEditText view = getHostView();
        if (view != null) {
            view.requestFocus();
            if (wirelessKeyboardExView != null && wirelessKeyboardExView.isShown()) {
                showKeyboard();
            }
        }
    }

    @Override
    @JSMethod
    public void setTextFormatter(JSONObject formatter) {
        // Needs formatRule, formatReplace, recoverRule and recoverReplace. mFormatter is replaced
        // only when both patterns parse. Otherwise, including a null formatter whose exception is
        // caught, the previous formatter is kept.
        try {
            String formatterRule = formatter.getString("formatRule");
            String formatterReplace = formatter.getString("formatReplace");
            String paraseRule = formatter.getString("recoverRule");
            String paraseReplace = formatter.getString("recoverReplace");

            AbstractEditComponent.PatternWrapper patternWrapper = parseToPattern(formatterRule, formatterReplace);
            AbstractEditComponent.PatternWrapper parasePatternWrapper = parseToPattern(paraseRule, paraseReplace);
            if (patternWrapper != null && parasePatternWrapper != null) {
                mFormatter = new AbstractEditComponent.TextFormatter(patternWrapper, parasePatternWrapper);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void showKeyboard() {
        // The system input method is hidden first so the two keyboards are not open together. Then
        // the layout named by type is shown with the preShow hook.
        hideSystemKeyboard();
        if (wirelessKeyboardExView != null) {
            wirelessKeyboardExView.show(type, preShow);
        }
    }

    @JSMethod(uiThread = true)
    public void showSystemKeyboard() {
        // Hides the custom keyboard first, which also fires the "hide" keyboardCode event, then
        // opens the system input method.
        hideKeyboard();
        WXEditText nativeEditText = getHostView();
        if (nativeEditText != null) {
            KeyboardUtil.showSoftInput(nativeEditText);
        }
    }
}
