/*
 * Extends a keyboard container with three things: shortcut buttons that insert fixed text at the
 * cursor, a shift bar for the system keyboard and for layout and style switches, and a
 * hold-to-talk voice button. initView builds the shortcut row and registers with EventBus.
 * attachKeyboardViews creates the recognizer, the Handler and the voice listeners, so it must run
 * before any recording starts. A recording starts on a button press or a TouchToSpeakEvent and
 * runs two runnables on the shared Handler. It ends in stopSpeaking, where isCancel, pressTime and
 * mIsTooShort decide what the listener and recognizer are told.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.milavan.station.common_business.R;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.event.TouchToSpeakEvent;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.AbsKeyboardViewContainer;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.keyboard.turbo.WirelessKeyboardView;
import com.milavan.station.foundation.keyboard.widget.WXVoiceButton;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.KeyboardUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.widget.CheckOutMailNoEditText;
import com.milavan.station.foundation.widget.weex.STWXEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Random;

public class TouchToSpeakKeyboardContainer extends AbsKeyboardViewContainer implements View.OnClickListener {
    /**
     * A release within this many milliseconds of the press counts as too short in stopSpeaking.
     */
    private static final long LONG_PRESS_THRESHOLD_MS = 500;
    /**
     * Starting value of voiceCountdown, which drops by one per second. Recording stops on its own
     * about 30 seconds in.
     */
    private static final int MAX_VOICE_COUNTDOWN = 30;
    /**
     * Lowest level passed to addVoiceSize. The random part adds 0–70 on phones and 0–50 otherwise,
     * giving 30–100 or 30–80.
     */
    private static final int NUMBER_KEYBOARD_VOICE_SIZE_OFFSET = 30;
    private int voiceCountdown = MAX_VOICE_COUNTDOWN;
    private WXVoiceButton wxVoiceButton;
    private ImageView shiftBarSystemKeyboardTitle;
    private ImageView shiftBarABC123SwitchTitle;
    private ImageView shiftBarMicSwitchTitle;
    private TextView voiceCountdownTextView;
    private Handler handler;
    /**
     * Set while a drag stays more than 25 px above the reference line in updateCancelState. It
     * makes stopSpeaking cancel instead of send.
     */
    private boolean isCancel = false;
    private long  pressTime;
    /**
     * Set when a release is judged too short. A recognizer start that completes afterwards is then
     * cancelled in onRecognizerStart.
     */
    private boolean mIsTooShort = false;
    /**
     * True after a TouchToSpeakEvent, so drags and the release over the key area reach the
     * recording. Cleared on that release.
     */
    private boolean isActiveSpeak = false;
    /**
     * Created once by ensureRecognizer. Set back to null if its initialization fails.
     */
    private SpeechRecognizer mSpeechRecognizer;
    private boolean isPhone  = true;
    private TextView mBottomTipsText;

    /**
     * Host hooks. onStart must return true for a recording to begin, isReady gates drag-to-cancel
     * and release, and onStop reports how a recording ended.
     */
    public interface TouchToSpeakListener {
        boolean isReady();

        boolean onStart();

        void onStop(boolean isCancel, boolean isTooShort);
    }

    private TouchToSpeakListener mTTSListener;

    /**
     * Has no effect before attachKeyboardViews creates the recognizer, or after a failed
     * initialization clears it. The callback must therefore be set after that point.
     */
    public void setRecognizerCallback(SpeechRecognizer.ResultCallback recognizerCallback) {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.setResultCallback(recognizerCallback);
        }
    }

    public static class TouchToSpeakKeyboardFactory implements AbsKeyboardView.Factory<TouchToSpeakKeyboardContainer> {
        @Override
        public TouchToSpeakKeyboardContainer factory(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
            return new TouchToSpeakKeyboardContainer(context, wirelessKeyboardExView);
        }
    }

    public TouchToSpeakKeyboardContainer(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
        super(context, wirelessKeyboardExView);
    }

    public void setListener(TouchToSpeakListener listener) {
        mTTSListener = listener;
    }

    @Override
    public int getKeyboardHeight() {
        return keyboardView.getMeasuredHeight();
    }

    /**
     * Hiding ends any recording with source 3, which resets the UI but skips the listener and the
     * recognizer. Errors are printed so they do not escape hide.
     */
    @Override
    protected void hide() {
        super.hide();
        try {
            stopSpeaking(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseRecognizer() {
        mSpeechRecognizer.cancel();
    }

    /**
     * Inflates the shortcut buttons into the first top row and hides the second. The EventBus
     * check keeps one registration across repeated calls. setupShiftBar(true) wires the ABC/123
     * icon that onMicShiftClick and onFunctionKeyPressed use later.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(LinearLayout llBasicKeyboardExshift_top_button, LinearLayout llBasicKeyboardExshift_top_button_2, WirelessKeyboardView keyboardView) {
        View shortcuts = LayoutInflater.from(context).inflate(R.layout.popup_keyborad_tools, llBasicKeyboardExshift_top_button);
        View bar = shortcuts.findViewById(R.id.fl_container);
        bar.setBackgroundColor(Color.parseColor("#292E33"));
        bindShortcutClick(shortcuts,R.id.tv_shortcut_yt);
        bindShortcutClick(shortcuts,R.id.tv_shortcut_jt);
        bindShortcutClick(shortcuts,R.id.tv_shortcut_jd);
        bindShortcutClick(shortcuts,R.id.tv_shortcut_sf);
        bindShortcutClick(shortcuts,R.id.tv_shortcut_jdv);
        bindShortcutClick(shortcuts,R.id.tv_shortcut_dpk);
        bindShortcutClick(shortcuts,R.id.tv_shortcut_jda);
        if(llBasicKeyboardExshift_top_button_2!=null) {
            llBasicKeyboardExshift_top_button_2.setVisibility(View.GONE);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        llShiftBar.setVisibility(View.VISIBLE);
        setupShiftBar(true);
    }

    @Override
    protected int keyboardType() {
        return 1004;
    }

    @Override
    protected String type() {
        return "normalKeyboard";
    }

    /**
     * Shared by the shortcut buttons and llBottomContainer. Any other id leaves hotString empty,
     * so nothing is inserted. A report is still sent when the report_shortcut config flag is on;
     * the flag defaults to false.
     */
    @Override
    public void onClick(View view) {
        if (editText == null) {
            return;
        }
        String hotString = "";
        int i = view.getId();
        if (i == R.id.tv_shortcut_yt) {
            hotString = "YT";
            onClick(hotString);
        } else if (i == R.id.tv_shortcut_jt) {
            hotString = "JT";
            onClick(hotString);
        } else if (i == R.id.tv_shortcut_jd) {
            hotString = "JD";
            onClick(hotString);
        } else if (i == R.id.tv_shortcut_sf) {
            hotString = "SF";
            onClick(hotString);
        } else if (i == R.id.tv_shortcut_jdv) {
            hotString = "JDV";
            onClick(hotString);
        } else if (i == R.id.tv_shortcut_dpk) {
            hotString = "DPK";
            onClick(hotString);
        } else if (i == R.id.tv_shortcut_jda) {
            hotString = "JDA";
            onClick(hotString);
        }
        try {
            boolean canTrack = OrangeConfigUtil.getConfig("common","report_shortcut", false);
            if (canTrack) {
                HashMap<String, String> exParams = new HashMap<>();
                exParams.put("shortCut", hotString);
                MilavanStatistics.ctrlClick("Keyboard_Shortcut_Report", exParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step is null-guarded because the Handler, the voice button and the recognizer exist
     * only after attachKeyboardViews has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (wxVoiceButton != null) {
            wxVoiceButton.quit();
        }
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.release();
        }
    }

    /**
     * Inserts at the selection start when it falls inside the text, otherwise appends. With "ABC"
     * and the cursor at 1, "YT" gives "AYTBC"; a cursor at 3 or -1 appends, giving "ABCYT".
     */
    private void onClick(String tips) {
        int index = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        // The shortcut flag is set before the edit, so it is already on when the change reaches
        // the field's text listeners.
        if (editText instanceof STWXEditText) {
            ((STWXEditText) editText).setKeyBoardShoutCut(true);
        } else if (editText instanceof CheckOutMailNoEditText) {
            ((CheckOutMailNoEditText) editText).setKeyBoardShoutCut(true);
        }
        if (index >= 0 && index < editable.length()) {
            editable.insert(index, tips);
        } else {
            editable.append(tips);
        }
    }

    private void bindShortcutClick(final View view, @IdRes int id) {
        View insertorView = view.findViewById(id);
        insertorView.setOnClickListener(this);
    }

    /**
     * Does nothing while llBottomContainer is null. The recognizer and Handler are created here,
     * before any touch can start a recording. setupShiftBar(false) assigns shiftBarMicSwitchTitle
     * before it is made visible below.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachKeyboardViews() {
        if (llBottomContainer == null) {
            return;
        }
        isPhone = StationFoundation.isPhone();
        ensureRecognizer();
        // The key area also listens, so a recording started by TouchToSpeakEvent can follow drags
        // and the release over the keys.
        keyboardView.setOnTouchListener((view, motionEvent) -> onKeyboardTouch(view, motionEvent));
        llBottomContainer.setOnClickListener(this);
        voiceCountdownTextView = (TextView) getvBasicContainer().findViewById(R.id.tv_voice_countdown);
        mBottomTipsText = (TextView) getvBasicContainer().findViewById(R.id.tv_voice_tips);
        wxVoiceButton = (WXVoiceButton) llBottomContainer.findViewById(R.id.btn_voice_animation);
        wxVoiceButton.setBackgroundResource(R.drawable.btn_touch_to_speak);
        wxVoiceButton.post(() -> adjustVoiceButtonHeight());
        wxVoiceButton.setOnTouchListener((view, motionEvent) -> onVoiceButtonTouch(view, motionEvent));
        setupShiftBar(false);
        if (handler == null) {
            handler = new Handler();
        }
        updateKeyboardLayoutForMic();
        llShiftBar.setVisibility(View.VISIBLE);
        shiftBarMicSwitchTitle.setVisibility(View.VISIBLE);
        llBottomContainer.setVisibility(View.VISIBLE);
        voiceCountdownTextView.setVisibility(View.GONE);
        mBottomTipsText.setVisibility(View.GONE);
    }

    /**
     * Handles touches only while isActiveSpeak; otherwise it returns false so the keys behave
     * normally. Y is shifted by the normal container height minus the bottom container height.
     * With 800 and 150 px the shift is 650, so a touch at y 600 becomes -50 and marks cancel.
     */
    private boolean onKeyboardTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isActiveSpeak) {
                    int keyboardHeight = getLlNormalKeyBoardContainer().getMeasuredHeight() - llBottomContainer.getMeasuredHeight();
                    updateCancelState(event.getY() - keyboardHeight);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isActiveSpeak) {
                    releaseSpeak();
                    isActiveSpeak = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Press starts, drag updates the cancel state using Y relative to the button (negative above
     * it), and release sends or cancels. ACTION_CANCEL is consumed; other actions are not.
     */
    private boolean onVoiceButtonTouch(View v, MotionEvent event) {
        boolean ret = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startSpeaking();
                break;
            case MotionEvent.ACTION_MOVE:
                updateCancelState(event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                ret = true;
                break;
            case MotionEvent.ACTION_UP:
                releaseSpeak();
                break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * Runs only if a listener exists and its onStart returns true. It resets the flags, notes the
     * press time, posts both runnables at once, hides the normal keyboard behind the tip text and
     * starts the recognizer asynchronously.
     */
    private void startSpeaking() {
        if (mTTSListener != null && mTTSListener.onStart()) {
            isCancel = false;
            mIsTooShort = false;
            wxVoiceButton.setBackgroundResource(R.drawable.btn_touch_to_speak_pressed);
            wxVoiceButton.setShowSpeakAnimation(true);
            voiceCountdown = MAX_VOICE_COUNTDOWN;
            pressTime = System.currentTimeMillis();
            handler.post(mVoiceCountdownRunnable); //开始定时器
            handler.post(mAddVoiceSizeRunnable);
            mBottomTipsText.setText("\u677e\u624b\u53d1\u9001\uff0c\u4e0a\u79fb\u53d6\u6d88");
            getLlNormalKeyBoardContainer().setVisibility(View.GONE);
            mBottomTipsText.setVisibility(View.VISIBLE);
            // Start completes through onRecognizerStart, possibly after the finger has already
            // lifted.
            mSpeechRecognizer.start(this::onRecognizerStart);
        }
    }

    /**
     * A Y below -25 selects cancel; anything else restores send. For example, -30 cancels and -10
     * sends. Ignored unless the listener reports ready.
     */
    private void updateCancelState(float y) {
        if (mTTSListener != null && mTTSListener.isReady()) {
            if (y < -25.0F) {
                wxVoiceButton.setBackgroundResource(R.drawable.btn_touch_to_speak_cancel);
                mBottomTipsText.setText("\u677e\u624b\u53d6\u6d88");
                isCancel = true;
            } else {
                wxVoiceButton.setBackgroundResource(R.drawable.btn_touch_to_speak_pressed);
                mBottomTipsText.setText("\u677e\u624b\u53d1\u9001\uff0c\u4e0a\u79fb\u53d6\u6d88");
                isCancel = false;
            }
        }
    }

    private void releaseSpeak() {
        if (mTTSListener != null && mTTSListener.isReady()) {
            stopSpeaking(1);
        }
    }

    /**
     * true wires the system-keyboard and ABC/123 icons and the FUNCTION key callback. false wires
     * the mic-style icon. The ABC/123 tag holds the current layout, starting at number.
     */
    private void setupShiftBar(boolean isNumberShift) {
        if (isNumberShift) {
            shiftBarSystemKeyboardTitle = (ImageView) llShiftBar.findViewById(R.id.iv_use_system_keyboard);
            shiftBarSystemKeyboardTitle.setOnClickListener(this::onSystemKeyboardClick);
            shiftBarABC123SwitchTitle = (ImageView) llShiftBar.findViewById(R.id.iv_use_abc_keyboard);
            shiftBarABC123SwitchTitle.setTag("number");
            shiftBarABC123SwitchTitle.setOnClickListener(this::onAbcNumberClick);
            setCallback("FUNCTION", keyCode -> onFunctionKeyPressed(keyCode));
        } else {
            shiftBarMicSwitchTitle = (ImageView) llShiftBar.findViewById(R.id.iv_shift_mic_button);
            shiftBarMicSwitchTitle.setOnClickListener(this::onMicShiftClick);
            updateMicIcon();
        }
    }

    /**
     * A failed initialization clears the field in onRecognizerInit, so the next
     * attachKeyboardViews builds a new recognizer.
     */
    private void ensureRecognizer() {
        if (mSpeechRecognizer == null) {
            mSpeechRecognizer = new SpeechRecognizer(context, 6000L);
            mSpeechRecognizer.initialize(this::onRecognizerInit);
        }
    }

    /**
     * A successful start after a too-short release is cancelled at once, so the recognizer is not
     * left running. Failures are only logged.
     */
    private void onRecognizerStart(boolean success, String msg) {
        if (success) {
            if (mIsTooShort) {
                mSpeechRecognizer.cancel();
            }
        } else {
            TLogWrapper.loge("TouchToSpeak", "", "start false, msg: " + msg);
        }
    }

    private void onRecognizerInit(boolean success, String msg) {
        if (!success) {
            TLogWrapper.loge("TouchToSpeak", "", "initialize false, msg: " + msg);
            mSpeechRecognizer = null;
        }
        speechRecognizerInitialized = success;
    }

    /**
     * Hides this keyboard and focuses the field. The system soft input is shown in a posted call,
     * so it runs after the focus request has been handled.
     */
    private void onSystemKeyboardClick(View v) {
        if (wirelessKeyboardExView != null) {
            wirelessKeyboardExView.hide();
        }
        final EditText edt = getEditText();
        if (edt != null) {
            edt.requestFocus();
            edt.post(() -> showKeyboardInput(edt));
        }
        trackClick("Keyboard_Use_System_Keyboard_Click", "");
    }

    /**
     * Toggles between alphabet and number by the tag, setting the icon to the layout the next
     * click switches to. A null tag switches nothing and reports an empty target.
     */
    private void onAbcNumberClick(View v) {
        String targetType = "";
        if (shiftBarABC123SwitchTitle.getTag() != null) {
            if ("number".equals(shiftBarABC123SwitchTitle.getTag())) {
                shiftBarABC123SwitchTitle.setTag("alphabet");
                targetType = "alphabet";
                keyboardHelper.setAlphabetKeyboard("1");
                shiftBarABC123SwitchTitle.setImageResource(R.drawable.icon_shift_bar_123_keyboard);
            } else {
                shiftBarABC123SwitchTitle.setTag("number");
                targetType = "number";
                keyboardHelper.resetNumberKeyboard();
                shiftBarABC123SwitchTitle.setImageResource(R.drawable.icon_shift_bar_abc_keyboard);
            }
        }
        trackClick("Keyboard_ABC_And_123_Click", targetType);
    }

    /**
     * Flips the style, re-places the normal keyboard and updates the mic icon. The reported value
     * is the negation of isWithMic read after the switch.
     */
    private void onMicShiftClick(View v) {
        keyboardHelper.switchNumberKeyboardStyle();
        updateKeyboardLayoutForMic();
        updateMicIcon();
        shiftBarABC123SwitchTitle.setImageResource(R.drawable.icon_shift_bar_abc_keyboard);
        trackClick("Keyboard_Shift_Style_Click", String.valueOf(!keyboardHelper.isWithMic()));
    }

    /**
     * For keyCode -2 only, the ABC/123 switch returns to number by tag and icon, without calling
     * keyboardHelper.
     */
    private void onFunctionKeyPressed(int keyCode) {
        if (keyCode == -2) {
            shiftBarABC123SwitchTitle.setTag("number");
            shiftBarABC123SwitchTitle.setImageResource(R.drawable.icon_shift_bar_abc_keyboard);
        }
    }

    /**
     * With the mic style the normal keyboard is pinned to the parent bottom; otherwise it sits
     * above ll_bottom_container. Each branch removes the rule the other adds, and setLayoutParams
     * applies the change.
     */
    private void updateKeyboardLayoutForMic() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLlNormalKeyBoardContainer()
                .getLayoutParams();
        if (keyboardHelper.isWithMic()) {
            layoutParams.removeRule(RelativeLayout.ABOVE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_container);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        getLlNormalKeyBoardContainer().setLayoutParams(layoutParams);
    }

    private void updateMicIcon() {
        if (keyboardHelper.isWithMic()) {
            shiftBarMicSwitchTitle.setImageResource(R.drawable.icon_keyboard_zoom_out);
        } else {
            shiftBarMicSwitchTitle.setImageResource(R.drawable.icon_keyboard_zoom_in);
        }
    }

    private void trackClick(String eventName, String extraInfo) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("extraInfo", extraInfo);
            MilavanStatistics.ctrlClick(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showKeyboardInput(EditText edt) {
        KeyboardUtil.showSoftInput(edt);
    }

    /**
     * Called by EventBus for each posted TouchToSpeakEvent. isActiveSpeak is set first, even if
     * onStart then declines. Errors from the press report are ignored.
     */
    public void onEvent(@NonNull TouchToSpeakEvent touchToSpeakEvent) {
        isActiveSpeak = true;
        startSpeaking();
        try {
            MilavanStatistics.ctrlClick("pressMic", null);
        } catch (Exception e) {
        }
    }

    /**
     * from is 1 for release, 2 for countdown end and 3 for hide. When the button exists the UI is
     * reset; source 3 stops there. Otherwise a cancel notifies the listener and cancels the
     * recognizer. A hold of at most 500 ms is cancelled with a toast, and a longer one is released
     * 500 ms later. Example: press at 1000 ms and release at 1400 ms is too short; release at 1600
     * ms is kept.
     */
    private void stopSpeaking(int from) {
        TLogWrapper.loge("Speak", "", "from: " + from + " voiceCountdown: "+voiceCountdown);
        if (wxVoiceButton != null) {
            wxVoiceButton.setBackgroundResource(R.drawable.btn_touch_to_speak);
            wxVoiceButton.setShowSpeakAnimation(false);
            voiceCountdown = MAX_VOICE_COUNTDOWN;
            // Both chains must be removed, or they keep reposting themselves every one and two
            // seconds.
            handler.removeCallbacks(mVoiceCountdownRunnable); //结束定时器
            handler.removeCallbacks(mAddVoiceSizeRunnable);
            voiceCountdownTextView.setText("");
            mBottomTipsText.setText("");
            getLlNormalKeyBoardContainer().setVisibility(View.VISIBLE);
            keyboardHelper.resetKeyboardAfterFinishingRecord();
            voiceCountdownTextView.setVisibility(View.GONE);
            mBottomTipsText.setVisibility(View.GONE);
            if (from == 3) {
                return;
            }
            if (isCancel) {
                if (mTTSListener != null) {
                    mTTSListener.onStop(true, false);
                }
                mSpeechRecognizer.cancel();
            } else {
                boolean isTooShort = false;
                if (System.currentTimeMillis() - pressTime <= LONG_PRESS_THRESHOLD_MS) {
                    isTooShort = true;
                }
                if (mTTSListener != null) {
                    mTTSListener.onStop(false, isTooShort);
                }
                if (!isTooShort) {
                    mIsTooShort = false;
                    wxVoiceButton.postDelayed(this::releaseRecognizer, 500L);
                } else {
                    mSpeechRecognizer.cancel();
                    mIsTooShort = true;
                    ToastUtil.show(context, "\u8bf4\u8bdd\u65f6\u95f4\u592a\u77ed\uff0c\u8bf7\u957f\u6309\u6309\u94ae\u8bf4\u8bdd", "", 17, 0, 0);
                }
            }
        }
    }

    /**
     * 调整录音按钮的高度：按 1146:153 的宽高比例，根据按钮测量后的宽度计算高度
     */
    public void adjustVoiceButtonHeight() {
        final float btnWidth = 1146;
        final float btnHeight = 153;
        if (wxVoiceButton != null && wxVoiceButton.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = wxVoiceButton.getLayoutParams();
            // Example: a measured width of 573 gives 573 / 1146 × 153 = 76.5, truncated to 76.
            layoutParams.height = (int) (wxVoiceButton.getMeasuredWidth() / btnWidth * btnHeight);
            wxVoiceButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * The first run takes 30 to 29. The text appears at 10 (about 19 s in) and the value reaches 0
     * at about 29 s. The next run, about 30 s after the start, calls stopSpeaking(2).
     */
    private final Runnable mVoiceCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (voiceCountdown > 0) {
                voiceCountdown--;
                if (voiceCountdown <= 10) {
                    voiceCountdownTextView.setText(context.getString(R.string.text_touch_to_speak_countdown,
                            voiceCountdown + "\""));
                    voiceCountdownTextView.setVisibility(View.VISIBLE);
                } else {
                    voiceCountdownTextView.setVisibility(View.GONE);
                }
                handler.postDelayed(this, 1000);
            } else {
                stopSpeaking(2);
            }
        }
    };

    /**
     * Feeds the button a random level every 2 s, starting at once, until stopSpeaking removes it.
     */
    private final Runnable mAddVoiceSizeRunnable = new Runnable() {
        @Override
        public void run() {
            int voiceSize = new Random().nextInt(isPhone ? 71 : 51) + NUMBER_KEYBOARD_VOICE_SIZE_OFFSET;
            wxVoiceButton.addVoiceSize(voiceSize);
            handler.postDelayed(this, 2000);
        }
    };
}
