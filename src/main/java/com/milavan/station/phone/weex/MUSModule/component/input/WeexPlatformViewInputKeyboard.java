/*
 * Native text input for the MUS page that replaces the system IME with custom keyboards
 * (touch-to-speak, checkout, phone number, OCR result, courier company) hosted in one
 * WirelessKeyboardExView at the bottom of the Activity's decor view. onCreated builds or reuses
 * that host and wires the EditText so each change is reported as scan, paste, typed or spoken
 * input. Props and JS methods choose the keyboard, and each show passes an IWhenShow that binds it
 * to this field and routes its codes and selections back through fireEvent. Showing and hiding
 * also shift weex2_container so the field stays above the keyboard.
 */
package com.milavan.station.phone.weex.MUSModule.component.input;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.checkin.keyboard.CompanyKeyboardView;
import com.milavan.station.checkin.keyboard.InputPhoneKeyboardView;
import com.milavan.station.checkin.keyboard.OcrResultKeyboardView;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.common_business.constants.StationChannelConstants;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.model.WaybillDecisionData;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.bean.cp.BeanCpInfo;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardViewContainer;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.widget.ToolsPopupWindow;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.DoubleCLickUtils;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.utils.OcrResultConvertUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.widget.weex.STWXEditText;
import com.milavan.station.mtop.standard.request.GetStationInfoPoststation;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserDTO;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.phone.weex.component.input.WXInputToolkit;
import com.milavan.station.supersearch.ai.SpeechResult;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.util.CompanyExpressCache;
import app.util.ExpressCallback;
import app.util.RequestCallback;
import app.util.SpokenNumberNormalizer;
import app.util.StationConstants;
import app.util.SystemKeyboardViewFactories;
import app.util.TextChangeListener;
import app.util.TouchToSpeakKeyboardContainer;

public class WeexPlatformViewInputKeyboard extends InputView {

    /**
     * The company keyboard fires cpselected with the chosen company and express. Normal keyboard
     * codes fire both keyboardCode spellings, while the number keyboard, retake and the end of
     * touch-to-speak fire only the lowercase one.
     */
    private static final String EVENT_CP_SELECTED = "cpselected";

    public static final String TAG = "st_input";
    private static final String PROPERTY_TYPE = "type";
    private static final String PROPERTY_NEXT_NAME_PROPERTY = "nextName";
    private static final String PROPERTY_SELECTED_VALUE = "selectedValue";
    private static final String PROPERTY_FONT_STYLE = "fontStyle";
    private static final String PROPERTY_ENABLE_SPEECH_RECOGNIZE = "enableSpeechRecognize";
    private static final String PROPERTY_ENABLE_SPEECH_RECOGNIZE_NEW = "enableSpeechRecognizeNew";
    private static final String EVENT_KEYBOARD_CODE = "keyboardCode";
    private static final String EVENT_KEYBOARD_CODE_LOWER_CASE = "keyboardcode";
    private static final String EVENT_USER_SELECTED = "userselected";
    public static final String TYPE_SYSTEM = "systemKeyboard";
    public static final String TYPE_CHECKOUT = "checkoutKeyboard";
    public static final String METHOD = "method";
    public static final String METHOD_SCAN = "scan";
    public static final String METHOD_PASTE = "paste";
    public static final String METHOD_INPUT = "input";
    public static final String METHOD_TOUCH_TO_SPEAK = "touchToSpeak";

    /**
     * The key that names the keyboard in the host and the switch used by showKeyboard. Besides the
     * names registered in initKeyboardView, systemKeyboard means the platform IME. It is
     * package-visible so OcrResultClickListener can echo it in its retake event.
     */
    String mWirelessKeyboardType = "normalKeyboard";

    /** 键盘上"下一步"的名称 */
    private String mNextName = "下一步";

    /**
     * The host is shared by every input on the same Activity and found by its view id. It stays
     * null when the context is not an Activity, and showNumberKeyboard and showKeyboardForOCRInner
     * require it to be set.
     */
    WirelessKeyboardExView mWirelessKeyboardExView;

    /** 跟随键盘移动的weex容器 */
    private ViewGroup mWeexContainer = null;

    /**
     * Created only by setType for the company keyboard. getExpressByCompanyId does nothing while
     * this is null.
     */
    private CompanyExpressCache mCompanyExpressService;

    /**
     * JSON of a BeanCpInfo, parsed each time the company keyboard is shown to preselect the
     * current company and express.
     */
    private String mSelectedValue;

    /**
     * True until the first doFocus, which defers only that first focus request with post.
     */
    private boolean mFirstFocus = true;

    private STWXEditText mWxEditText;

    private boolean enableSpeechRecognize = false;
    private boolean enableSpeechRecognizeNew = false;

    /**
     * 触摸说话是否被取消
     */
    private boolean mIsCancel = false;

    /**
     * Set by setTextWithoutInputEvent and consumed by the next onTextChanged call, which then
     * fires neither valueChange nor input.
     */
    private boolean mSetTextWithoutInputEvent = false;

    /**
     * 是否使用了触摸说话来输入
     */
    private boolean mIsTouchToSpeak = false;

    public WeexPlatformViewInputKeyboard(Context context, int instanceId) {
        super(context, instanceId);
    }

    /**
     * A change counts as a scan when more than one character arrives at once, it is not a paste or
     * a keyboard shortcut, and it contains no CJK ideograph. For example, "1234567" arriving in
     * one change is a scan, "1" is typed input, and a pasted string is a paste.
     */
    private boolean isScanMode(STWXEditText editText, String charSequence) {
        return !editText.isPasteEvent()
            && !editText.isKeyBoardShoutCut()
            && charSequence.length() > 1
            && !containsChinese(charSequence);
    }

    /**
     * Replaces the whole field with the given text and puts the cursor at its end. The listener is
     * removed first so this setText does not re-enter onTextChanged. Nothing happens if any of the
     * three arguments is null.
     */
    private void resetText(EditText editText, String charSequence, TextChangeListener listener) {
        if (editText == null || charSequence == null || listener == null)
            return;

        editText.removeTextChangedListener(listener);
        editText.setText(charSequence);
        editText.setSelection(charSequence.length());
        editText.addTextChangedListener(listener);
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        // Runs before the EditText listeners are installed, so the host and
        // mWirelessKeyboardExView already exist when showKeyboard is first reached below.
        initKeyboardView(getContext());

        mWxEditText = (STWXEditText)super.getView();

        mWxEditText.setFocusable(true);
        mWxEditText.setFocusableInTouchMode(true);
        mWxEditText.setOnFocusChangeListener((v, hasFocus) -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("focus", hasFocus);
            fireEvent("focuschange", params);
        });

        // The keyboard opens on ACTION_UP, and returning false leaves the EditText's own touch
        // handling in place.
        mWxEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showKeyboard();
            }
            return false;
        });

        // The focus request is posted to run later, while the keyboard is shown right away.
        if (mAutoFocus) {
            mWxEditText.post(() -> mWxEditText.requestFocus());
            showKeyboard();
        }

        // Reports every text change. valueChange fires first with only the inserted text, then
        // input fires with the count, a value and a method.
        mWxEditText.addTextChangedListener(new TextChangeListener() {

            /** 输入参数，并复用，降低内存耗用 */
            final HashMap<String, Object> inputParams = new HashMap<>();
            final HashMap<String, Object> valueChangeParams = new HashMap<>();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mSetTextWithoutInputEvent) {
                    mSetTextWithoutInputEvent = false;
                    return;
                }

                // This is only the inserted span: for "ab" becoming "abc" with start 2 and count
                // 1, text is "c". Deletions give an empty string and skip valueChange.
                String text = s.subSequence(start, start + count).toString();

                if (!text.isEmpty()) {
                    valueChangeParams.put("value", text);
                    fireEvent("valueChange", valueChangeParams);
                    // A scan replaces the field's whole content with just the scanned text, so a
                    // new scan overwrites instead of appending. For example, "abc" plus a scanned
                    // "12345" leaves "12345".
                    if (isScanMode(mWxEditText, text)) {
                        resetText(mWxEditText, text, this);
                    }

                }

                // Both maps are reused across calls, and every branch below sets value and method,
                // so no key from the previous change is left over.
                inputParams.put("count", count);

                // 如果是触摸说话输入的, 标记一下
                if (mIsTouchToSpeak) {
                    inputParams.put("value", s.toString());
                    inputParams.put(METHOD, METHOD_TOUCH_TO_SPEAK);
                    // 如果是说话, 过了之后就置false
                    mIsTouchToSpeak = false;
                } else if (isScanMode(mWxEditText, text)) {
                    inputParams.put("value", text);
                    inputParams.put(METHOD, METHOD_SCAN);
                } else {
                    inputParams.put("value", s.toString());
                    if (mWxEditText.isPasteEvent()) {
                        inputParams.put(METHOD, METHOD_PASTE);
                    } else {
                        inputParams.put(METHOD, METHOD_INPUT);
                    }
                }

                fireEvent("input", inputParams);

                // The paste and shortcut flags describe only this one change. They are cleared so
                // the next change is judged afresh.
                mWxEditText.setPasteEvent(false);
                mWxEditText.setKeyBoardShoutCut(false);
            }
        });
    }

    /**
     * 判断字符是否包含中文
     */
    public static boolean containsChinese(String text) {
        // Matches when any character lies in U+4E00 to U+9FA5, the basic CJK Unified Ideographs
        // block. An empty string returns false.
        return Pattern.matches(".*" + "[\u4e00-\u9fa5]" + ".*", text);
    }

    // region 键盘相关

    /**
     * 实例化键盘，并将其置于视图底部
     */
    private void initKeyboardView(Context context) {

        // Without an Activity there is no decor view to host the keyboard, so nothing is set up
        // and mWirelessKeyboardExView stays null.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity)context;

        ViewGroup data = (ViewGroup)activity.getWindow().getDecorView();

        // The host is looked up by id first, so every input on the page reuses one keyboard view.
        // Only the input that first creates it registers keyboards, and the set it registers
        // depends on mWirelessKeyboardType at that moment.
        WirelessKeyboardExView syKeyboardView = data.findViewById(R.id.wireless_wear_keyboard_view);

        if (null == syKeyboardView) {
            syKeyboardView = new WirelessKeyboardExView(context);

            syKeyboardView.setId(R.id.wireless_wear_keyboard_view);
            syKeyboardView.setVisibility(View.GONE);

            // 添加各种输入键盘
            if ("normalKeyboard".equals(mWirelessKeyboardType) || TYPE_CHECKOUT.equals(
                mWirelessKeyboardType) || TYPE_SYSTEM.equals(mWirelessKeyboardType)) {
                syKeyboardView.addKeyboardView("normalKeyboard",
                    new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());

                syKeyboardView.addKeyboardView(TYPE_CHECKOUT,
                    new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());

                syKeyboardView.addKeyboardView("phoneInputKeyboard",
                    new InputPhoneKeyboardView.InputPhoneKeyboardViewFactory());

                syKeyboardView.addKeyboardView("showOcrResultKeyboard",
                    new OcrResultKeyboardView.OcrResultKeyboardViewFactory());
            } else if ("company_express_keyboard".equals(mWirelessKeyboardType)) {
                syKeyboardView.addKeyboardView("company_express_keyboard",
                    new CompanyKeyboardView.CompanyKeyboardViewFactory());
            } else {
                syKeyboardView.addKeyboardView("normalKeyboard",
                        new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());

                syKeyboardView.addKeyboardView("normalKeyboardSupportSystemKeyboard",
                        new SystemKeyboardViewFactories.SystemKeyboardViewFactory());

                syKeyboardView.addKeyboardView(TYPE_CHECKOUT,
                        new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());

                syKeyboardView.addKeyboardView("phoneInputKeyboard",
                        new InputPhoneKeyboardView.InputPhoneKeyboardViewFactory());

                syKeyboardView.addKeyboardView("showOcrResultKeyboard",
                        new OcrResultKeyboardView.OcrResultKeyboardViewFactory());

                syKeyboardView.addKeyboardView("company_express_keyboard",
                    new CompanyKeyboardView.CompanyKeyboardViewFactory());

            }

            // The host spans the full width at the bottom of the decor view, raised by the
            // navigation bar height so the bar does not overlap the keys.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            lp.gravity = Gravity.BOTTOM;

            // 底部添加导航栏高度
            lp.bottomMargin = ToolsPopupWindow.getNavigationBarHeight(activity);

            // 添加键盘到视图，等待使用
            data.addView(syKeyboardView, lp);
        }

        mWirelessKeyboardExView = syKeyboardView;

        // The screen height and a 5dp gap, converted to pixels, are captured once. Every later
        // show uses them to decide how far the page must move.
        final int screenHeight = DisplayUtil.getScreenHeight(context);
        final int margin = DisplayUtil.dip2px(context, 5);

        // One animator per component moves weex2_container's translationY over 200 ms. If the
        // container is missing, the animator gets no target and is never started below.
        ObjectAnimator animator = new ObjectAnimator();
        ViewGroup root = (ViewGroup)data.findViewById(R.id.weex2_container);
        mWeexContainer = root;
        if (root != null) {
            animator.setTarget(root);
            animator.setPropertyName("translationY");
            animator.setDuration(200);
        }

        // The host calls this on each show and hide. When fl is non-null, it is the view whose
        // bottom edge must stay visible. The keyboard event with isShow fires synchronously at the
        // end, so on show it comes before the posted height events.
        mWirelessKeyboardExView.setListener((show, fl) -> {
            Map<String, Object> params = new HashMap<>(1);
            params.put("isShow", show);

            if (show) {
                // 键盘高度也通知给MUS了
                if (root != null) {
                    // The height is read in a posted task rather than at once. Height events on
                    // show are sent only when weex2_container exists.
                    mWirelessKeyboardExView.post(() -> {

                        int h;

                        try {
                            try {
                                // Containers report a height that includes their toolbar. A view
                                // that is not a container fails the cast, and its plain keyboard
                                // height is used instead.
                                AbsKeyboardViewContainer container =
                                    (AbsKeyboardViewContainer)mWirelessKeyboardExView.getCurrentView();

                                h = container.getKeyboardWithToolbarHeight();
                            } catch (Exception e) {
                                h = mWirelessKeyboardExView.getCurrentView().getKeyboardHeight();
                            }

                            // Both spellings of the height event carry the same map. On hide only
                            // kbHeight is sent, with 0.
                            Map<String, Object> map = new HashMap<>(1);
                            map.put("height", h);
                            fireEvent("kbheight", map);
                            fireEvent("kbHeight", map);

                            if (fl != null) {
                                // A zero height moves nothing.
                                if (h > 0) {
                                    final int kbHeight = h;
                                    fl.post(() -> {
                                        try {
                                            int[] location = DisplayUtil.getViewLocation(fl);
                                            int translationY = (int)root.getTranslationY();

                                            // Worked example: a 2000 px screen with an 800 px
                                            // keyboard gives visibleBottom 1200. A field at 1150
                                            // with height 100 and a 15 px margin gives inputBottom
                                            // 1265, so exceed is 65 and the container animates to
                                            // translationY -65.
                                            int visibleBottom = screenHeight - kbHeight;
                                            int inputBottom = location[1] + margin + fl.getMeasuredHeight();

                                            if (visibleBottom < inputBottom) {
                                                // 需要遮挡

                                                int exceed = inputBottom - visibleBottom;

                                                int next = -Math.max(exceed, 0);

                                                // No animation runs when the container already sits
                                                // at the target.
                                                if (translationY != next) {
                                                    animator.setFloatValues(translationY, next);
                                                    animator.start();
                                                }

                                            } else {
                                                // 不需要遮挡，让跟随键盘的view回到初始位置

                                                int next = visibleBottom - inputBottom + translationY;
                                                if (translationY != 0 && next != 0) {
                                                    // 需要回到初始位置

                                                    next = Math.min(next, 0);
                                                    animator.setFloatValues(translationY, next);
                                                    animator.start();
                                                } // else 位置本来就是对的, 不需要移动
                                            }

                                        } catch (Exception e) {
                                            TLogWrapper.loge("st_input", "-animate-", "show e: " + e.getMessage());
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            TLogWrapper.loge("st_input", "-calculate-", "e: " + e.getMessage());
                        }

                    });
                }
            } else {
                // 键盘消失时，让跟随键盘移动的view回到初始位置
                try {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("height", 0);
                    fireEvent("kbHeight", map);

                    if (root != null) {

                        // The container is returned to translationY 0 only if it was moved.
                        float currentTranslationY = root.getTranslationY();

                        if (currentTranslationY != 0) {
                            animator.setFloatValues(currentTranslationY, 0);
                            animator.start();
                        }
                    }

                } catch (Exception e) {
                    TLogWrapper.loge("st_input", "-animate-", "hide e: " + e.getMessage());
                }

                try {
                    // Restores a white navigation bar after showKeyboard tinted it to the keyboard
                    // background, except on the Baqiang version.
                    if (!StationFoundation.isBaqiangVersion()) {
                        ((Activity)getContext()).getWindow().setNavigationBarColor(
                                getContext().getResources().getColor(android.R.color.white));
                    }
                } catch (Exception e) {
                    TLogWrapper.loge("st_input", "-setNavigationBarColor-", "e: " + e.getMessage());
                }
            }

            fireEvent("keyboard", params);

        });
    }

    /**
     * Callbacks for the company keyboard: they preselect from mSelectedValue and report the user's
     * choice.
     */
    private final IWhenShow<CompanyKeyboardView> whenShowForCompany = new IWhenShow<CompanyKeyboardView>() {

        @Override
        public void beforeShow() {

        }

        @Override
        public void prepareForShow(CompanyKeyboardView v) {
            v.setEditText((EditText)getView());
            v.setCompanyExpressService(mCompanyExpressService);

            try {
                if (mSelectedValue != null) {
                    long expressId;
                    // An empty expressId is passed as 0. Malformed JSON or a non-numeric id is
                    // logged, and the keyboard then shows with no preselection.
                    BeanCpInfo beanCpInfo = JSON.parseObject(mSelectedValue, BeanCpInfo.class);
                    if (!TextUtils.isEmpty(beanCpInfo.expressId)) {
                        expressId = Long.parseLong(beanCpInfo.expressId);
                    } else {
                        expressId = 0;
                    }
                    v.setCurrentCompanyExpressInfo(beanCpInfo.companyId,
                        beanCpInfo.companyName,
                        beanCpInfo.expressName,
                        expressId);
                }
            } catch (Exception ignore) {
                TLogWrapper.loge("st_input", "-afterShow-", "e: " + ignore.getMessage() + " mSelectedValue: " + mSelectedValue);
            }

            // 设置回调
            v.setListener((company, express) -> fireCompanySelectedEvent(company, express));
        }

        /** 触发"公司快递选择事件" */
        private void fireCompanySelectedEvent(LogisticCompanyInfoData company, SpayStaExpressRelationDTO express) {
            // Company and express are serialized with fastjson before firing, and the keyboard
            // then closes, so each selection ends the company input.
            HashMap<String, Object> params = new HashMap<>();
            params.put("company", JSON.toJSON(company));
            params.put("express", JSON.toJSON(express));

            fireEvent(EVENT_CP_SELECTED, params);

            // 隐藏键盘
            hideKeyboard();
        }
    };

    /**
     * Callbacks for every type that showKeyboard routes through its default branch: normal,
     * checkout and the other registered keyboards.
     */
    private final IWhenShow<AbsKeyboardView> whenShowForNormal = new IWhenShow<AbsKeyboardView>() {
        @Override
        public void beforeShow() {
            // Either speech prop turns on the microphone for a TouchToSpeak container. Any other
            // view is left as is.
            try {
                AbsKeyboardView currentView = mWirelessKeyboardExView.getCurrentView();
                if (currentView instanceof TouchToSpeakKeyboardContainer) {
                    ((TouchToSpeakKeyboardContainer)currentView).setEnableSpeechRecognize(
                        enableSpeechRecognize || enableSpeechRecognizeNew);
                }
            } catch (Exception e) {
                TLogWrapper.loge(TAG, "-beforeShow-", "e: " + e.getMessage());
            }
        }

        @Override
        public void prepareForShow(AbsKeyboardView v) {

            try {
                v.setEditText((EditText)WeexPlatformViewInputKeyboard.this.getView());

                if (v instanceof AbsKeyboardViewContainer) {
                    AbsKeyboardViewContainer container = (AbsKeyboardViewContainer)v;

                    // On phones the checkout type swaps in the number pick-up key layout.
                    if (TYPE_CHECKOUT.equals(mWirelessKeyboardType) && StationFoundation.isPhone()) {
                        container.getKeyboardHelper().setKeyboard(R.xml.keyboard_number_pick_up);
                    }

                    // 是否使用触摸说话来输入
                    if ((enableSpeechRecognize || enableSpeechRecognizeNew)
                            && mWirelessKeyboardExView.getCurrentView() instanceof TouchToSpeakKeyboardContainer) {
                        TouchToSpeakKeyboardContainer viewContainer =
                                (TouchToSpeakKeyboardContainer)mWirelessKeyboardExView.getCurrentView();

                        if (!viewContainer.isSpeechRecognizerInitialized()) {
                            enableSpeechRecognize(mWirelessKeyboardExView.getCurrentView());
                        }
                    }

                    // The next key shows the text of the nextName prop.
                    container.getKeyboardView().setNextButtonText(mNextName, -7);

                    // Each key press is mapped to a string code and fired as both keyboardCode and
                    // keyboardcode, each with the current type.
                    container.setCallback(code -> fireKeyboardCodeEvent(code));
                }

            } catch (Exception e) {
                TLogWrapper.loge(TAG, "-afterShow-", "e: " + e.getMessage());
            }
        }

        /** 触发"键盘code事件" */
        private void fireKeyboardCodeEvent(int code) {
            HashMap<String, Object> params = new HashMap<>();

            params.put("code", WXInputToolkit.codeMapToString(code));
            params.put("type", mWirelessKeyboardType);
            fireEvent(EVENT_KEYBOARD_CODE, params);
            fireEvent(EVENT_KEYBOARD_CODE_LOWER_CASE, params);
        }
    };

    /**
     * Wires a TouchToSpeakKeyboardContainer; the cast fails for any other view. Holding to talk is
     * gated on RECORD_AUDIO, each release is counted in statistics, and recognizer results are
     * written into the field.
     */
    private void enableSpeechRecognize(AbsKeyboardView view) {
        TouchToSpeakKeyboardContainer viewContainer = (TouchToSpeakKeyboardContainer)view;
        viewContainer.attachKeyboardViews();
        viewContainer.setListener(new TouchToSpeakKeyboardContainer.TouchToSpeakListener() {
            @Override
            public boolean onStart() {
                // Returning false when the permission is missing stops this attempt while the
                // permission request runs. Even after the user grants it, they must press again,
                // as the success toast asks.
                boolean permissionIsReady =
                    PermissionsUtil.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);

                if (!permissionIsReady) {

                    BeanPermission recordAudio = new BeanPermission();
                    recordAudio.isFatal = true;
                    recordAudio.permission = Manifest.permission.RECORD_AUDIO;
                    recordAudio.permissionExplain = StationConstants.permissionRationaleFive;

                    PermissionChecker.check(getContext(), new BeanPermission[] {recordAudio}, new PermissionListener() {

                        @Override
                        public void permissionDenied(@NonNull String[] strings, @NonNull int[] ints,
                            boolean isPermanentlyDenied) {
                            ToastUtil.show(getContext(), "未授权麦克风", "", Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] perm) {
                            ToastUtil.show(getContext(), "麦克风授权成功，请重试按住说话", "", Gravity.CENTER, 0, 0);
                        }
                    });

                }

                return permissionIsReady;
            }

            /**
             * 松手后取消、识别
             *
             * @param isCancelled 是否取消
             */
            @Override
            public void onStop(boolean isCancelled, boolean recognizing) {

                if (isCancelled) {
                    // 如果是取消, EditText要置为空
                    mWxEditText.setText("");
                }

                // Kept for the recognizer result, which arrives after release and uses it to
                // decide whether the text stays.
                mIsCancel = isCancelled;

                try {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("isCancel", String.valueOf(isCancelled));
                    param.put("from", "1");
                    // Status 1 means cancelled, 2 means released while still recognizing, and 0
                    // covers every other case.
                    param.put("status", String.valueOf((isCancelled ? 1 : (recognizing ? 2 : 0))));
                    MilavanStatistics.ctrlClick("AIAssistant_TouchToSpeak_Click", param);
                } catch (Exception e) {
                    TLogWrapper.loge("st_input", "-onFinishing-", "e: " + e.getMessage());
                }

            }

            @Override
            public boolean isReady() {
                return PermissionsUtil.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);
            }
        });

        viewContainer.setRecognizerCallback((success, event, payload) -> {

            // Only a successful final result is applied. EVENT_ASR_ERROR is only recorded, and
            // other events are ignored.
            if (success && "EVENT_ASR_RESULT".equals(event)) {

                try {

                    mWxEditText.post(() -> {

                        // Makes the text watcher report the coming setText as touchToSpeak input,
                        // with the whole field as value. The watcher clears the flag again.
                        mIsTouchToSpeak = true;

                        // 解析payload获取识别结果
                        SpeechResult speechResult = JSON.parseObject(payload, SpeechResult.class);
                        String result = speechResult.payload.result;

                        // 去掉结尾的标点
                        if (!TextUtils.isEmpty(result)
                            && (result.endsWith(".") || result.endsWith("。") || result.endsWith(",")
                                || result.endsWith("，"))) {
                            result = result.substring(0, result.length() - 1);
                        }

                        try {
                            // Spoken numbers are normalized. If normalizing throws, the stripped
                            // text is used as it is.
                            result = SpokenNumberNormalizer.normalizeSpokenText(result);
                        } catch (Exception ignore) {
                            TLogWrapper.loge("TouchToSpeak", "-filter-", "e: " + ignore.getMessage());
                        }

                        // This setText replaces any typed text and fires the watcher's input event
                        // before JS is told that speech has finished.
                        mWxEditText.setText(result);

                        // 触发onKeyBoardCode()，通知js结束触摸说话
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("code", "finishTouchToSpeak");
                        params.put("type", mWirelessKeyboardType);
                        params.put("isCancel", mIsCancel);
                        fireEvent(EVENT_KEYBOARD_CODE_LOWER_CASE, params);

                        // A cancel during recognition still writes the result briefly, then clears
                        // it, which fires another input event.
                        if (mIsCancel) {
                            mWxEditText.setText("");
                            TLogWrapper.loge("TouchToSpeak", "-cancel-", "weex resultStr: " + result);
                        }

                        // 埋点
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                boolean isReport =
                                    OrangeConfigUtil.getConfig("common", "reportTouchToSpeakSuccess", false);
                                // 如果开了埋点开关 或者 没取消识别才埋点
                                if (isReport || !mIsCancel) {
                                    HashMap<String, String> mapContent = new HashMap<>();
                                    mapContent.put("resultStr", result);
                                    mapContent.put("from", "1");
                                    mapContent.put("isCancel", String.valueOf(mIsCancel));

                                    SpeechResult.Header header = speechResult.header;

                                    if (header != null) {
                                        mapContent.put("taskId", header.task_id);
                                    }

                                    MilavanStatistics.ctrlClick("AIAssistant_TouchToSpeak_Content", mapContent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 埋点结束

                        mIsCancel = false;
                    });

                } catch (Exception e) {
                    TLogWrapper.loge("TouchToSpeak", "", "EVENT_ASR_ERROR==> " + e.getMessage());
                }

            } else if ("EVENT_ASR_ERROR".equals(event)) {
                try {
                    // The raw error payload is recorded as the SPEECH_RECOGNISE failure node.
                    String result = payload;

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", result);
                    XoneBLM.at("SPEECH_RECOGNISE",
                        "NODE_SPEECH_RECOGNISE_FAILED", "FAILED",
                        map);
                } catch (Exception e) {
                    TLogWrapper.loge("TouchToSpeak", "", "EVENT_ASR_ERROR: " + e.getMessage());
                }
            }
        });


    }
//endregion

    // region mus调用的接口

    @JSMethod
    public void setTextWithoutInputEvent(String value) {
        // An empty value leaves the flag clear, so clearing the field still fires input events.
        // Otherwise the flag suppresses the next onTextChanged call.
        if (!TextUtils.isEmpty(value)) {
            mSetTextWithoutInputEvent = true;
        }
        setText(value);
    }

    /**
     * 获取焦点
     */
    @JSMethod
    public void requestFocus() {
        // If the custom keyboard is already visible, showing it again rebinds it to this field
        // through the IWhenShow callbacks.
        if (getView() != null) {
            getView().requestFocus();
            if (mWirelessKeyboardExView != null && mWirelessKeyboardExView.isShown()) {
                showKeyboard();
            }
        }
    }

    @JSMethod
    public void showKeyboard() {
        // systemKeyboard uses the platform IME. Every other type hides the IME and shows the
        // custom keyboard named by the type, with phoneInputKeyboard routed through
        // showNumberKeyboard for its extra callbacks.
        if (TYPE_SYSTEM.equals(mWirelessKeyboardType)) {
            showSystemKeyboard();
        } else {
            // 隐藏输入法
            hideSystemKeyboard();

            if (mWirelessKeyboardExView != null) {
                switch (mWirelessKeyboardType) {
                    case "phoneInputKeyboard":
                        showNumberKeyboard(null);
                        break;
                    case "company_express_keyboard":
                        TLogWrapper.loge(TAG, "showKeyboard", "COMPANY_EXPRESS_KEYBOARD");
                        mWirelessKeyboardExView.show(mWirelessKeyboardType, whenShowForCompany);
                        break;
                    default:
                        mWirelessKeyboardExView.show(mWirelessKeyboardType, whenShowForNormal);
                        break;
                }
            }

            try {
                // The navigation bar takes the keyboard background color while the custom keyboard
                // is up, except on the Baqiang version. The host's hide callback turns it white
                // again.
                if (!StationFoundation.isBaqiangVersion()) {
                    ((Activity)getContext()).getWindow()
                        .setNavigationBarColor(getContext().getResources().getColor(R.color.bg_keyboard));
                }
            } catch (Exception e) {
                TLogWrapper.loge(TAG, "-showKeyboard-", "e: " + e.getMessage());
            }
        }

    }

    @JSMethod
    public void showKeyboardForOCR(String ocrResultJson, String imagePath) {
        // 获取焦点
        getView().requestFocus();

        // A null result or a result without model falls back to the plain number keyboard.
        WaybillDecisionData value = OCRKeyboardUtils.convertJSONToData(ocrResultJson);

        if (value != null && value.model != null) {
            WaybillDecisionDTO data = value.model;

            ReceiverAreaInfo area = null;

            // When area ends up null, OcrResultShower shows the receiver list without the image
            // highlight.
            if (data.extFeature != null) {
                // receiver_area_info is expected to hold a JSON string.
                area = JSON.parseObject(data.extFeature.get("receiver_area_info"),
                    ReceiverAreaInfo.class);
            }

            String tcardNumber;

            // The first package's mail number labels the result. Each package's custom info is
            // stamped with CAN_SUB_SEND_MSG when canSubSendMsg is set, else REMOTE_OCR_EXTRACT,
            // and the stamping happens before convertJSONToReceiver reads the same data.
            if (data.packageInfoList != null && !data.packageInfoList.isEmpty()) {
                tcardNumber = data.packageInfoList.get(0).getMailNo();

                for (MBNewCommonMailQueryData queryData : data.packageInfoList) {
                    boolean canSubSendMsg = queryData.canSubSendMsg;

                    if (queryData.getCustomInfoDTO() != null) {
                        // 上传字段
                        queryData.getCustomInfoDTO().setMobileInputType(canSubSendMsg ? MobileInputType.CAN_SUB_SEND_MSG.getCode() : MobileInputType.REMOTE_OCR_EXTRACT.getCode());
                    }
                }

            } else {
                tcardNumber = "";
            }

            showKeyboardForOCRInner(tcardNumber,
                OCRKeyboardUtils.convertJSONToReceiver(data), area, data.extFeature, imagePath);
        } else {
            showNumberKeyboard(null);
        }
    }

    @JSMethod
    public void showKeyboardForHandInputMobile(String tcardNumber, String commonWhUserDTOJson) {

        CommonWhUserDTO userInfo;

        // A parse failure leaves userInfo null and shows no keyboard, though the navigation bar is
        // still tinted below.
        try {
            userInfo = JSON.parseObject(commonWhUserDTOJson, CommonWhUserDTO.class);
        } catch (Exception e) {
            userInfo = null;
            TLogWrapper.loge(TAG, "-showKeyboardForHandInputMobile-", "e: " + e.getMessage());
        }

        if (userInfo != null) {
            // Without candidates the number keyboard opens for manual entry. With candidates the
            // OCR keyboard lists them with no area, image or extra features, so neither the
            // highlight nor the no-result screen appears.
            if (userInfo.getUserList() == null || userInfo.getUserList().isEmpty()) {
                showNumberKeyboard(userInfo);
            } else {
                List<OCRReceiver> result = OcrResultConvertUtils.convert(userInfo.getUserList(), true);
                showKeyboardForOCRInner(tcardNumber, result, null, null, null);
            }
        }

        try {
            if (!StationFoundation.isBaqiangVersion()) {
                ((Activity)getContext()).getWindow()
                    .setNavigationBarColor(getContext().getResources().getColor(R.color.bg_keyboard));
            }
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-showKeyboard-", "e: " + e.getMessage());
        }


    }

    /**
     * 显示原生键盘 from WEEX
     */
    final void showNumberKeyboard(CommonWhUserDTO commonWhUserDTO) {

        // Shows the phone keyboard bound to this field. The DTO's user list, when present, is
        // offered as candidates, and tapping the temp-mobile entry runs handleTempMobileInput.
        mWirelessKeyboardExView.show("phoneInputKeyboard", new IWhenShow<InputPhoneKeyboardView>() {

            @Override
            public void beforeShow() {

            }

            @Override
            public void prepareForShow(InputPhoneKeyboardView v) {

                v.setEditText((EditText)WeexPlatformViewInputKeyboard.this.getView());
                v.getKeyboardView().setNextButtonText(mNextName, -7);

                if (commonWhUserDTO != null && commonWhUserDTO.getUserList() != null) {
                    v.setResult(commonWhUserDTO.getUserList());
                }

                // Unlike the normal keyboard, key codes here fire only the lowercase keyboardcode
                // event.
                v.setCallback(code -> fireNumberKeyCodeEvent(code));

                v.setOnClickListener((CommonWhUserTagDTO tagDTO) -> onTempMobileClicked(tagDTO));

            }

            private void onTempMobileClicked(CommonWhUserTagDTO view) {
                WeexPlatformViewInputKeyboard.this.handleTempMobileInput();
            }

            /** 触发"键盘code事件" */
            private void fireNumberKeyCodeEvent(int code) {

                HashMap<String, Object> params = new HashMap<>();

                params.put("code", WXInputToolkit.codeMapToString(code));
                params.put("type", mWirelessKeyboardType);
                fireEvent(EVENT_KEYBOARD_CODE_LOWER_CASE, params);
            }
        });

    }

    final void handleTempMobileInput() {

        // Fast repeated taps are dropped.
        if (DoubleCLickUtils.isFastClick()) {
            return;
        }

        // Reads the station's cached switch, which onActivityResume refreshes after the user has
        // visited the setting page.
        boolean isOpen = StationAndDeviceInfoUtils.getInstance().getStationInfo().isOpenSpecialMobileCheckin();

        if (isOpen) {
            CommonWhUserTagDTO tempMobile = new CommonWhUserTagDTO();
            tempMobile.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());

            String phone;
            // The station's temp mobile is used when it is set and non-empty; otherwise a fixed
            // fallback string is used.
            if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null
                && StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile() != null
                && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
                phone = StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile();
            } else {
                phone = "00000000000";
            }

            tempMobile.setMobile(phone);
            tempMobile.setTags("{\"mailNo\":[],\"customer\":[{\"div\":\"tag\",\"voice\":\"true\",\"tagId\":\"0\",\"tag\":\"临时号\",\"priority\":\"102\",\"type\":\"info\",\"tagDesc\":\"临时号\"}]}");

            // The payload matches the OCR keyboard's userselected event, plus isTempMobile true,
            // and the keyboard closes afterwards.
            HashMap<String, Object> data = new HashMap<>();
            data.put("user", JSON.toJSON(tempMobile));
            data.put("isTempMobile", true);
            fireEvent(EVENT_USER_SELECTED, data);
            mWirelessKeyboardExView.hide();
        } else {
            // When the switch is off, the user is offered the setting page instead.
            showOpenSpecialMobileDialog(getContext());
        }

    }

    @JSMethod
    public void reLayoutVoiceButton() {
        // Acts only while the keyboard is visible. If the current view is not a TouchToSpeak
        // container, the cast fails and the error is only printed.
        if (mWirelessKeyboardExView != null && mWirelessKeyboardExView.isShown()) {
            try {

                TouchToSpeakKeyboardContainer keyboardContainer =
                    (TouchToSpeakKeyboardContainer)mWirelessKeyboardExView.getCurrentView();
                keyboardContainer.adjustVoiceButtonHeight();

            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    @JSMethod
    public void hideSystemKeyboard() {
        // Hides the IME in two ways, through KeyboardUtil and through InputMethodManager with the
        // field's window token. Nothing happens when there is no view.
        EditText editText = (EditText)getView();

        if (editText != null) {
            KeyboardUtil.hideSoftInput(editText);

            InputMethodManager manager = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (manager != null) {
                manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    @JSMethod
    public void showSystemKeyboard() {
        // The custom keyboard is hidden first so the two keyboards do not overlap.
        hideKeyboard();
        EditText editText = (EditText)getView();
        if (editText != null) {
            editText.requestFocus();
            KeyboardUtil.showSoftInput(editText);
        }
    }

    @JSMethod
    public void hideKeyboard() {
        if (mWirelessKeyboardExView != null) {
            mWirelessKeyboardExView.hide();
        }
    }

    @JSMethod
    public void getExpressByCompanyId(String companyId, MUSCallback callback) {

        // Without a company cache, which setType creates for the company keyboard, the callback is
        // never invoked.
        if (mCompanyExpressService != null) {

            mCompanyExpressService.getExpressList(companyId, new ExpressCallback<List<SpayStaExpressRelationDTO>>() {
                @Override
                public void onSuccess(List<SpayStaExpressRelationDTO> expressList) {
                    TLogWrapper.loge(TAG,
                        "getExpressByCompanyId",
                        "onSuccess: " + (expressList != null ? expressList.size() : 0));

                    if (callback != null) {
                        Map<String, Object> param = new HashMap<>();
                        // Success carries true and the list, which may be null. Failure carries
                        // false with errorCode and errorMsg.
                        param.put("success", true);
                        param.put("expressList", expressList);

                        callback.invoke(param);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    TLogWrapper.loge(TAG,
                        "getExpressByCompanyId",
                        "onFail errorCode: " + errorCode + " errorMsg: " + errorMsg);

                    if (callback != null) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("success", false);
                        param.put("errorCode", errorCode);
                        param.put("errorMsg", errorMsg);

                        callback.invoke(param);
                    }
                }
            });

        }
    }

    @Override
    public void doFocus() {
        // Only the first focus is posted and later calls focus at once. Every call shows the
        // keyboard.
        if (mFirstFocus) {
            mFirstFocus = false;
            getView().post(() -> getView().requestFocus());
        } else {
            getView().requestFocus();
        }

        showKeyboard();
    }
    //endregion

    /**
     * 显示ocr键盘
     */
    private void showKeyboardForOCRInner(String tcardNo,
        List<OCRReceiver> receivers,
        ReceiverAreaInfo area,
        Map<String, String> extFeatures,
        String imagePath) {

        // The shower receives this component and the OCR data, and it fills the OCR keyboard when
        // the host shows it.
        getView().requestFocus();

        mWirelessKeyboardExView.show("showOcrResultKeyboard",
            new OcrResultShower(this, tcardNo, receivers, area, imagePath, extFeatures));

    }

    /**
     * 设置键盘类型
     */
    @Override
    @WXComponentProp(name = PROPERTY_TYPE)
    public void setType(String type) {
        // The type takes effect on the next showKeyboard. Keyboards already registered in the
        // shared host are not changed.
        mWirelessKeyboardType = type;
        // For the company keyboard the field becomes non-focusable with TYPE_NULL input, so no IME
        // opens. The company list starts loading once per component.
        if ("company_express_keyboard".equals(type)) {
            if (mCompanyExpressService == null) {
                mCompanyExpressService = new CompanyExpressCache(getContext().getApplicationContext());
                // 开始加载公司列表
                mCompanyExpressService.loadCompanyList();
            }

            if (getView() != null) {
                getView().setFocusable(false);
                getView().setFocusableInTouchMode(false);
                ((EditText)getView()).setInputType(InputType.TYPE_NULL);
            }
        }
    }

    @WXComponentProp(name = PROPERTY_NEXT_NAME_PROPERTY)
    public void setNextName(String nextName) {
        mNextName = nextName;
    }

    @WXComponentProp(name = PROPERTY_SELECTED_VALUE)
    public void setSelectedValue(String selectedValue) {
        mSelectedValue = selectedValue;
    }

    @WXComponentProp(name = PROPERTY_FONT_STYLE)
    public void setFontStyle(String fontStyle) {
        try {
            // An unknown or null style falls back to normal. Before onCreated there is no
            // EditText, and the resulting exception is only logged.
            if ("bold".equals(fontStyle)) {
                mWxEditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else if ("italic".equals(fontStyle)) {
                mWxEditText.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            } else if ("italicAndBold".equals(fontStyle)) {
                mWxEditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            } else {
                mWxEditText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-setFontStyle-", "e: " + e.getMessage());
        }
    }

    /**
     * Either speech flag turns on touch-to-speak. The flags are read each time the normal keyboard
     * is shown.
     */
    @WXComponentProp(name = PROPERTY_ENABLE_SPEECH_RECOGNIZE)
    public void setEnableSpeechRecognize(boolean enableSpeechRecognize) {
        this.enableSpeechRecognize = enableSpeechRecognize;
    }

    @WXComponentProp(name = PROPERTY_ENABLE_SPEECH_RECOGNIZE_NEW)
    public void setEnableSpeechRecognizeNew(boolean enableSpeechRecognizeNew) {
        this.enableSpeechRecognizeNew = enableSpeechRecognizeNew;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // After the user has been sent to the temp-mobile setting page, each resume refetches
        // station info and updates the cache that handleTempMobileInput reads. The flag is never
        // cleared.
        if (mNeedCheckTempMobileSwitch) {
            Map params = new HashMap<>();
            params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());

            new GetStationInfoPoststation().request(params,
                (RequestCallback<CnStationInfoData>) (success, cnStationInfoData, extObjects, errCode) -> {
                    // Only a successful response with station info replaces the cache; a failure
                    // leaves the old value.
                    if (success && cnStationInfoData.stationInfoMtopDTO != null) {
                        StationAndDeviceInfoUtils.getInstance()
                            .setStationInfo(cnStationInfoData.stationInfoMtopDTO,
                                MilavanRuntime.getInstance().getUserId());
                    }
                });
        }
    }

    /**
     * Set when the user chooses the enable button in the temp-mobile dialog.
     */
    private boolean mNeedCheckTempMobileSwitch;

    /**
     * 显示开启临时号对话框
     */
    private void showOpenSpecialMobileDialog(final Context context) {
        // Two buttons, the first highlighted. Clicks are matched by button name, so these names
        // must equal those compared in the listener.
        List<BeanButton> buttons = new ArrayList<>();

        BeanButton beanButton = new BeanButton();
        beanButton.name = "立即开通";
        beanButton.highlight = true;
        buttons.add(beanButton);

        BeanButton t2 = new BeanButton();
        t2.name = "暂不开通";
        t2.highlight = false;
        buttons.add(t2);

        TextView textView = new TextView(context);

        String content = "若隐私面单包裹无法为您推荐真实手机号时，可帮您自动填入临时号。临时号包裹支持运单号或分机号查件能力。";

        textView.setText(content);

        new StationCommonDialog.Builder(context).setCanceledOnTouchOutside(true)
            .setTitle("是否开启临时号入库能力")
            .setContentView(textView)
            .setButtons(buttons)
            .setButtonClickListener((dialog, button) -> {

                if ("立即开通".equals(button.name)) {
                    // 开通开关

                    String mStationChannel = String.valueOf(StationAndDeviceInfoUtils.getInstance().getStationChannel());
                    String mSchoolStationChannel = String.valueOf(StationChannelConstants.SCHOOL.getValue());

                    String mUrl;

                    //如果为校园站点
                    if (mSchoolStationChannel.equals(mStationChannel)) {
                        mUrl = OrangeConfigUtil.getConfig("common",
                                "privacy_check_in_url",
                                "https://h5.station.example/m-post/h5/index.html?hijackBackPress=true#/my/operSetting/privacyCheckInSetting");
                    } else {
                        mUrl = OrangeConfigUtil.getConfig("common",
                                "special_mobile_check_in_url",
                                "https://h5.station.example/m-post/h5/index.html#/my/operSetting/SpecialWareHousing");
                    }

                    JSONObject object = new JSONObject();
                    object.put("url", mUrl);

                    HybridNavigatorUtils.getInstance().openUrl(context, object.toJSONString(), "");

                    // Set before dismissing so that the next onActivityResume, after the setting
                    // page closes, reloads the switch.
                    mNeedCheckTempMobileSwitch = true;
                    dialog.dismiss();

                } else if ("暂不开通".equals(button.name)) {
                    dialog.dismiss();
                }

            })
            .create()
            .show();
    }

	/**
	 * Also closes the custom keyboard whenever the base class hides the soft keyboard.
	 */
	@Override public void hideSoftKeyboard() {
		super.hideSoftKeyboard();
		hideKeyboard();
	}

    @Override protected void onDispose() {
        super.onDispose();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Releases the shared keyboard host when the Activity is destroyed.
        if (mWirelessKeyboardExView != null) {
            mWirelessKeyboardExView.onDestroy();
        }
    }
}
