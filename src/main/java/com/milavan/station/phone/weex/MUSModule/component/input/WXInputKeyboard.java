/*
 * Runs a Weex text input with an in-app keyboard panel in place of the system soft keyboard. One
 * WirelessKeyboardExView is found by id on the activity's decor view, or created and pinned to its
 * bottom, so inputs on the same window share it. showKeyboard passes the panel the current type
 * and the preShow hook, which binds the panel to this field, sets the next-button label and
 * forwards key codes to JS. The panel's visibility listener reports its height and slides
 * weex2_container up or back so the input stays above the panel. A text watcher sorts each change
 * into typing, paste or scanner burst and fires valueChange and input events.
 */
package com.milavan.station.phone.weex.MUSModule.component.input;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.widget.weex.STWXEditText;
import com.milavan.station.foundation.keyboard.widget.ToolsPopupWindow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardViewContainer;
import app.util.TouchToSpeakKeyboardContainer;
import app.util.SystemKeyboardViewFactories;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.core.R;
import com.milavan.station.phone.weex.component.input.WXInputToolkit;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.weex.ui.view.WXEditText;

import java.util.HashMap;

import app.util.TextChangeListener;

public class WXInputKeyboard extends InputView {
    public static final String TAG = "st_input";
    /**
     * Prop and event names this component reads or fires; METHOD is the key in the input event
     * payload, and METHOD_INPUT, METHOD_PASTE and METHDO_SCAN are its possible values.
     */
    private static final String TYPE_PROPERTY = "type";
    private static final String NEXT_NAME_PROPERTY = "nextName";
    private static final String FONT_STYLE = "fontStyle";
    private static final String KEYBOARD_CODE = "keyboardCode";
    public static final String METHOD = "method";
    public static final String METHOD_INPUT = "input";
    // 复制
    public static final String METHOD_PASTE = "paste";
    // 扫描枪
    public static final String METHDO_SCAN = "scan";
    // 捡货模式
    public static final String TYPE_CHECKOUT = "checkoutKeyboard";
 
    /**
     * Shared panel found on or added to the decor view in initKeyboardView; it stays null when the
     * context is not an Activity, and the show and hide methods check for that.
     */
    private WirelessKeyboardExView wirelessKeyboardExView = null;
    /**
     * Key of the keyboard factory to show; initKeyboardView registers normalKeyboard,
     * normalKeyboardSupportSystemKeyboard and checkoutKeyboard, and the type prop replaces this
     * default.
     */
    private String type = "normalKeyboard";
    /**
     * Next-button label applied in prepareForShow on each show, so a changed nextName prop takes
     * effect the next time the panel opens.
     */
    private String nextName = "下一步";
    /**
     * Set in onCreated from super.getView(); getView returns this field, so it is null until
     * onCreated runs.
     */
    private STWXEditText wxEditText;
    private String fontStyle= "normal";
    private ViewGroup weexContainer = null;
    private long lastChangeTime = 0;
    private long currentChangeTime = 0;


    /**
     * Hook passed with every show; prepareForShow runs on the keyboard view the panel chose and
     * rebinds it to this field, which lets one shared panel serve several inputs.
     */
    private final IWhenShow<AbsKeyboardView> preShow = new IWhenShow<AbsKeyboardView>() {
        @Override
        public void beforeShow() {
        }

        @Override
        public void prepareForShow(AbsKeyboardView keyboardView) {
            try {
                // Rebinds the shared panel to this component's field each time it is shown for
                // this input.
                keyboardView.setEditText((EditText) getView());
                if (keyboardView instanceof AbsKeyboardViewContainer) {
                    AbsKeyboardViewContainer helperView = (AbsKeyboardViewContainer) keyboardView;
                    // Only the checkout type on a phone swaps in the pick-up number layout; every
                    // other type keeps the layout its factory built.
                    if ("checkoutKeyboard".equals(type) && MilavanRuntime.getInstance().isPhone()) {
                        helperView.getKeyboardHelper().setKeyboard(R.xml.keyboard_number_pick_up);
                    }

                    helperView.getKeyboardView().setNextButtonText(nextName, -7);

                    // Each key code reported by the container is turned into a string by
                    // WXInputToolkit.codeMapToString and sent to JS as a keyboardCode event
                    // together with the current type.
                    helperView.setCallback(code -> {
                        HashMap<String, Object> result = new HashMap<>();
                        result.put("code", WXInputToolkit.codeMapToString(code));
                        result.put("type", type);
                        fireEvent(KEYBOARD_CODE, result);
                    });
                }
            } catch (Exception e) {
                // Failures while preparing are printed and not rethrown, so showKeyboard itself
                // does not fail on them.
                e.printStackTrace();
            }
        }
    };

    public WXInputKeyboard(Context context, int id) {
        super(context, id);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreated() {
        super.onCreated();
        Context context = getContext();
        // The panel is set up before the field is wired, so the touch listener below can show it
        // from the first touch.
        initKeyboardView(context);

        // Taken from super.getView() because this class's getView returns wxEditText, which is
        // still null at this point.
        wxEditText = (STWXEditText)super.getView();
        wxEditText.setFocusable(true);
        wxEditText.setFocusableInTouchMode(true);
        // Every touch opens the custom panel, which first hides the system keyboard; returning
        // false lets the EditText still handle the touch for focus and cursor placement.
        wxEditText.setOnTouchListener((v, event) -> {
            showKeyboard();
            return false;
        });

        wxEditText.addTextChangedListener(new TextChangeListener() {
            // Both payload maps are reused for every change; valueChange only ever carries value,
            // and input has value and method rewritten on each call.
            final HashMap<String, Object> inputParams = new HashMap<>();
            final HashMap<String, Object> valueChangeParams = new HashMap<>();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Takes only the inserted text, start to start+count of the new content. Example:
                // typing c after ab gives start 2 and count 1, so currentValue is c; a pure
                // deletion has count 0 and gives an empty string.
                String currentValue = s.subSequence(start, start + count).toString();

                // valueChange fires only when text was inserted, never for a deletion.
                if (currentValue.length() > 0) {
                    valueChangeParams.put("value", currentValue);
                    fireEvent("valueChange", valueChangeParams);

                    // 针对扫描枪的特殊处理
                    if (isScanMode(wxEditText, currentValue)) {
                        // A multi-character chunk without the paste or shortcut flag replaces the
                        // whole field content; resetText detaches this watcher so its setText does
                        // not re-enter onTextChanged.
                        resetText(wxEditText, currentValue, this);
                    }
                }

                // Checked again after resetText with the same flags and currentValue, so it
                // matches the branch above. A scan reports only the new chunk; typing and pasting
                // report the whole field text.
                if (isScanMode(wxEditText, currentValue)) {
                    inputParams.put("value", currentValue);
                    inputParams.put(METHOD, METHDO_SCAN);
                } else {
                    inputParams.put("value", s.toString());

                    // The paste flag is read here, before both flags are cleared below.
                    if (wxEditText.isPasteEvent()) {
                        inputParams.put(METHOD, METHOD_PASTE);
                    } else {
                        inputParams.put(METHOD, METHOD_INPUT);
                    }
                }
                fireEvent("input", inputParams);

                // Clearing both flags after every change limits them to the one change that set
                // them; the next change is judged afresh as typing or scan.
                wxEditText.setPasteEvent(false);
                wxEditText.setKeyBoardShoutCut(false);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public View getView() {
        return wxEditText;
    }

    /**
     * A change counts as a scan when it is neither a paste nor a keyboard shortcut and inserts at
     * least two characters at once. Example: a scanner delivering 123456 in one change has length
     * 6 and matches; one typed key has length 1 and does not.
     */
    private boolean isScanMode(STWXEditText wxEditText, String v) {
        return !wxEditText.isPasteEvent()
                && !wxEditText.isKeyBoardShoutCut()
                && v.length() > 1;
    }

    /**
     * Sets the text and moves the cursor to its end with the watcher detached, then reattaches it,
     * so the reset fires no second input event. Any null argument makes it do nothing.
     */
    private void resetText(WXEditText weText, String v, TextChangeListener adapter) {
        if (weText != null && v != null && adapter != null) {
            weText.removeTextChangedListener(adapter);

            weText.setText(v);
            weText.setSelection(v.length());

            weText.addTextChangedListener(adapter);
        }
    }

    private void initKeyboardView(Context context) {
        // Does nothing unless the context is an Activity, leaving the panel null so showKeyboard
        // and hideKeyboard skip it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Reuses a panel another input already attached to this window, so factories and
            // layout are set up once per decor view, while setListener below runs again for every
            // instance.
            wirelessKeyboardExView = decorView.findViewById(R.id.wireless_wear_keyboard_view);

            if (wirelessKeyboardExView == null) {
                wirelessKeyboardExView = new WirelessKeyboardExView(context);
                wirelessKeyboardExView.setId(R.id.wireless_wear_keyboard_view);
                // Starts hidden; show makes it visible when a field asks for it.
                wirelessKeyboardExView.setVisibility(View.GONE);
                // One factory per type key; normalKeyboard and checkoutKeyboard use the same
                // factory and differ only by the layout swap in prepareForShow.
                wirelessKeyboardExView.addKeyboardView("normalKeyboard", new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());
                wirelessKeyboardExView.addKeyboardView("normalKeyboardSupportSystemKeyboard", new SystemKeyboardViewFactories.SystemKeyboardViewFactory());
                wirelessKeyboardExView.addKeyboardView("checkoutKeyboard", new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                // The bottom margin equals the navigation bar height so the panel sits above the
                // bar.
                params.bottomMargin = ToolsPopupWindow.getNavigationBarHeight(activity);
                decorView.addView(wirelessKeyboardExView, params);
            }

            // Screen height and a 5dp gap are computed once and reused by the listener on every
            // show.
            final int screenHeight = DisplayUtil.getScreenHeight(context);
            final int margin = DisplayUtil.dip2px(context, 5.0f);

            // One animator is reused for all shows and hides; it gets a target only when
            // weex2_container exists, and every start is inside a null check of that container.
            final ObjectAnimator animator = new ObjectAnimator();
            try {
                this.weexContainer = decorView.findViewById(R.id.weex2_container);
                if (weexContainer != null) {
                    animator.setTarget(weexContainer);
                    animator.setPropertyName("translationY");
                    animator.setDuration(200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On show the listener reports kbHeight and shifts the container; on hide it reports
            // height 0 and slides back. The keyboard event with isShow fires in both cases.
            wirelessKeyboardExView.setListener((visible, anchor) -> {
                HashMap<String, Object> result = new HashMap<>(1);
                result.put("isShow", visible);
                Log.e("TestWirelessHeight", "visible: " + visible);
                if (visible) {
                    try {
                        if (this.weexContainer != null) {
                            // Posted so the height is read after the now-visible panel is laid
                            // out; the keyboard event below therefore reaches JS before kbHeight,
                            // and kbHeight is sent only when the container exists.
                            wirelessKeyboardExView.post(() -> {
                                try {
                                    int kbHeight = wirelessKeyboardExView.getHeight();
                                    HashMap<String, Object> params2 = new HashMap<>(1);
                                    params2.put("height", kbHeight);
                                    fireEvent("kbHeight", params2);

                                    if (anchor != null && kbHeight > 0) {
                                        int[] loc = DisplayUtil.getViewLocation(anchor);
                                        int decorViewTranslationY = (int) weexContainer.getTranslationY();
                                        // _bottom is the keyboard's top edge on screen and y is
                                        // loc[1] of the shown input plus 5dp. Example: screen 2000,
                                        // keyboard 800, so _bottom is 1200; with loc[1] 1300 and a
                                        // 15px margin, y is 1315, which is covered, so the
                                        // container goes to -115.
                                        int _bottom = screenHeight - kbHeight;
                                        int y = loc[1] + margin;
                                        boolean isCover = _bottom < y;// 是否覆盖了

                                        if (isCover) {
                                            // Moves the container up by exactly the overlap; the
                                            // comparison avoids restarting the animator when it is
                                            // already at that offset.
                                            int emptyH = Math.max(y - _bottom, 0);

                                            if (decorViewTranslationY != -emptyH) {
                                                animator.setFloatValues(decorViewTranslationY, -emptyH);
                                                animator.start();
                                            }
                                        } else {
                                            // Not covered: emptyH is the spare room below the
                                            // input and fin the offset that uses it, capped at 0
                                            // so the container never drops below rest. Example:
                                            // offset -115 and 50 spare gives fin -65. Nothing runs
                                            // when already at 0 or fin is 0.
                                            int emptyH = (_bottom - y);
                                            int fin = emptyH + decorViewTranslationY;
                                            if (decorViewTranslationY != 0 && fin != 0) {
                                                fin = Math.min(fin, 0);
                                                animator.setFloatValues(decorViewTranslationY, fin);
                                                animator.start();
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
                        HashMap<String, Object> params2 = new HashMap<>(1);
                        // On hide JS gets height 0, and a moved container animates back to offset
                        // 0.
                        params2.put("height", 0);

                        fireEvent("kbHeight", params2);

                        if (weexContainer != null) {
                            float translationY = weexContainer.getTranslationY();
                            if (translationY != 0) {
                                animator.setFloatValues(translationY, 0);
                                animator.start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                fireEvent("keyboard", result);
            });
        }
    }

    @WXComponentProp(name = TYPE_PROPERTY)
    public void setTypeProperty(String type) {
        // Read on the next showKeyboard and in keyboardCode payloads; an open panel is not
        // re-shown.
        this.type = type;
    }

    @WXComponentProp(name = NEXT_NAME_PROPERTY)
    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    @WXComponentProp(name = FONT_STYLE)
    public void setFontStyle(String fontStyle) {
        // Values other than bold, italic or italicAndBold, including null, give the normal style;
        // before onCreated wxEditText is null and the resulting exception is printed and dropped.
        try {
            if ("bold".equals(fontStyle)) {
                wxEditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else if ("italic".equals(fontStyle)) {
                wxEditText.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            } else if ("italicAndBold".equals(fontStyle)) {
                wxEditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            } else {
                wxEditText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void showKeyboard() {
        // The system soft keyboard is hidden first so the two never show together.
        hideSystemKeyboard();

        if (null != wirelessKeyboardExView) {
            wirelessKeyboardExView.show(type, preShow);
        }
    }

    @Override
    public void doFocus() {
        // Framework focus requests open the custom panel rather than the system keyboard.
        showKeyboard();
    }

    @JSMethod
    public void hideKeyboard() {
        if (null != wirelessKeyboardExView) {
            // Hides the shared panel whichever input last showed it.
            wirelessKeyboardExView.hide();
            try {
                HashMap<String, Object> result = new HashMap<>();
                result.put("code", WXInputToolkit.codeMapToString(Keyboard.KEYCODE_CANCEL));
                result.put("type", type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod(uiThread = true)
    public void showSystemKeyboard() {
        // The custom panel is hidden first so switching to the system keyboard never leaves both
        // open.
        hideKeyboard();

        WXEditText editText = (WXEditText) getView();
        if (editText != null) {
            KeyboardUtil.showSoftInput(editText);
        }
    }

    @JSMethod(uiThread = true)
    public void hideSystemKeyboard() {
        WXEditText editText = (WXEditText) getView();
        if (editText != null) {
            KeyboardUtil.hideSoftInput(editText);
        }
    }

    @JSMethod
    public void requestFocus() {
        WXEditText editText = (WXEditText) getView();

        if (editText != null) {
            editText.requestFocus();
            // The panel is re-shown only if already visible, rebinding it to this field; otherwise
            // taking focus leaves it closed.
            if (null != wirelessKeyboardExView && wirelessKeyboardExView.isShown()) {
                showKeyboard();
            }
        }
    }

    @Override
    public void hideSoftKeyboard () {
        // Hides the system keyboard through the superclass, then the custom panel too.
        super.hideSoftKeyboard();
        hideKeyboard();
    }
}
