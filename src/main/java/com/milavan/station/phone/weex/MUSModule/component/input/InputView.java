/*
 * Wraps a single-line STWXEditText as a Weex platform view. Props map onto the edit text through
 * @WXComponentProp setters, and script can focus, blur, select and set text through @JSMethod
 * methods. The constructor installs one TextWatcher that passes every change to listeners added
 * with addTextChangedListener. Before it does, the text can go through a TextFormatter built by
 * setTextFormatter from two JS-style regex rules. The date and time types open a picker on click
 * instead of the keyboard, using the max and min props stored beforehand.
 */
package com.milavan.station.phone.weex.MUSModule.component.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.widget.weex.STWXEditText;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.weex.appfram.pickers.DatePickerImpl;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class InputView extends WeexPlatformView {

    /**
     * Used both as the returnKeyType value for the IME "next" action and as the code payload sent
     * when Enter is pressed.
     */
    private static final String CODE_NEXT = "next";
    private static final String KEYBOARD_CODE = "keyboardCode";
    /**
     * The Enter event goes out under both this name and the camel-case KEYBOARD_CODE, so handlers
     * written for either spelling receive it.
     */
    private static final String KEYBOARD_CODE_LOWER_CASE = "keyboardcode";
    private static final String PLACEHOLDER_COLOR = "hintColor";
    protected static final String FOCUS_CODE = "focuschange";
    // 限制最大重复格式化次数，防止死循环
    private static final int MAX_TEXT_FORMAT_REPEAT = 3;

    /**
     * Created once in the constructor. The null checks in the setters only matter if that
     * construction failed.
     */
    private final STWXEditText inputView;

    /**
     * Counts how many times in a row onTextChanged has rewritten the text through the formatter.
     * It goes back to 0 once the text is stable or the limit is reached.
     */
    private int mFormatRepeatCount;

    /**
     * Always false in the code shown, so setValue moves the cursor to the end of the new value.
     */
    private boolean mKeepSelectionIndex;

    /**
     * Recorded from the autofocus prop. Focusing itself happens only through focus, doFocus or
     * initFocus.
     */
    public boolean mAutoFocus;

    /**
     * 输入类型，默认为text类型
     */
    private String mType;

    /**
     * 最大值，默认不设置
     */
    private String mMax;

    /**
     * 最小值，默认不设置
     */
    private String mMin;

    /**
     * Defaults to IME_ACTION_DONE. An unrecognised returnKeyType keeps whatever value was set
     * before.
     */
    private int mEditorAction;

    /**
     * Stays null until setTextFormatter parses both rules. While it is null, text changes go
     * straight to the listeners.
     */
    private TextFormatter mFormatter;

    /**
     * Created on the first addTextChangedListener call. Listeners are called in the order they
     * were added, and a watcher added twice is called twice.
     */
    private List<TextWatcher> mTextChangedListeners;

    /**
     * The only watcher registered on inputView. It handles formatting and passes events on to the
     * list above.
     */
    private final TextWatcher mTextChangedEventDispatcher;

    /**
     * Created on the first addEditorActionListener call, at the same moment the combining
     * dispatcher is installed.
     */
    private List<TextView.OnEditorActionListener> mEditorActionListeners;

    private final InputMethodManager mInputMethodManager;

    /**
     * Maps a type name to InputType flags, and anything unknown maps to plain text. "password" and
     * "date"/"time" also change the view itself, by masking the text or making the view
     * unfocusable. Switching away from those types does not undo those changes.
     */
    private int getInputType (String input) {
        switch (input) {
            case "text":
                return InputType.TYPE_CLASS_TEXT;
            case "number":
                // The decimal flag lets the keyboard enter a fractional number such as "1.5", not
                // only whole numbers.
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            case "password":
                if (inputView != null) {
                    inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "tel":
                return InputType.TYPE_CLASS_PHONE;
            case "date":
            case "time":
                if (inputView != null) {
                    inputView.setFocusable(false);
                }
                return InputType.TYPE_NULL;
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "url":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case "datetime":
                return InputType.TYPE_CLASS_DATETIME;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Only "center" and "right" change the result. Null, empty, "left" and any other string all
     * give Gravity.START.
     */
    private int getTextAlign(String alignment) {
        if (TextUtils.isEmpty(alignment)) {
            return Gravity.START;
        }
        int align = Gravity.START;
        if (alignment.equals("left")) {
            align = Gravity.START;
        } else if (alignment.equals("center")) {
            align = Gravity.CENTER;
        } else if (alignment.equals("right")) {
            align = Gravity.END;
        }
        return align;
    }

    /**
     * Returns true only when the value parses as a base-10 integer outside the int range. For
     * example, "2147483648" gives true, while "#ff0000" or "red" fail to parse and give false.
     * Empty and null input give false.
     */
    public static boolean isExceedsIntMax(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            BigInteger number = new BigInteger(value);
            BigInteger maxInt = BigInteger.valueOf(Integer.MAX_VALUE); // 2147483647
            BigInteger minInt = BigInteger.valueOf(Integer.MIN_VALUE); // -2147483648

            return number.compareTo(maxInt) > 0 || number.compareTo(minInt) < 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * Turns a JS regex literal into a FormatRule, or returns null if either argument is null, the
     * literal shape is wrong or the regex does not compile. The flags must come in the order i, m,
     * g, so "/a/gi" is rejected. For example, "/[^0-9]/g" gives the pattern [^0-9] with global
     * set.
     */
    private FormatRule parseToPattern(String inputPattern, String replacement) {
        if (inputPattern == null || replacement == null) {
            return null;
        }
        //The pattern syntax of js is /[\S]+/[i]?[m]?[g]?.
        Matcher matcher = Pattern.compile("/[\\S]+/[i]?[m]?[g]?").matcher(inputPattern);
        if (!matcher.matches()) {
            WXLogUtils.w("WXInput", "Illegal js pattern syntax: " + inputPattern);
            return null;
        }
        // The body is taken between the first and last slash, so a body containing slashes stays
        // whole. For "/a/b/i" the body is "a/b" and the modifiers are "i".
        String modifiers = inputPattern.substring(inputPattern.lastIndexOf("/") + 1);
        String pattern = inputPattern.substring(inputPattern.indexOf("/") + 1, inputPattern.lastIndexOf("/"));
        int flags = 0;
        if (modifiers.contains("i")) {
            flags |= Pattern.CASE_INSENSITIVE;
        }
        if (modifiers.contains("m")) {
            flags |= Pattern.MULTILINE;
        }
        // Global decides between replaceAll and replaceFirst when the rule is applied.
        boolean global = modifiers.contains("g");
        Pattern compile = null;
        try {
            compile = Pattern.compile(pattern, flags);
        } catch (PatternSyntaxException e) {
            WXLogUtils.w("WXInput", "Pattern syntax error: " + pattern);
        }
        if (compile == null) {
            return null;
        }
        FormatRule formatRule = new FormatRule();
        formatRule.global = global;
        formatRule.pattern = compile;
        formatRule.replacement = replacement;
        return formatRule;
    }

    /**
     * Opens the date picker, starting from the current text and limited by maxDate and minDate,
     * which may be null. The text is written only on confirm. That write goes through the
     * TextWatcher chain like any other edit.
     */
    public static void pickDate(String maxDate, String minDate, final WXEditText editText) {
        DatePickerImpl.pickDate(editText.getContext(), editText.getText().toString(), maxDate,minDate, new DatePickerImpl.OnPickListener() {
            @Override
            public void onPick(boolean confirm, @Nullable String value) {
                if (confirm) {
                    editText.setText(value);
                }
            }
        }, null);
    }

    /**
     * Same as pickDate but for a time value, with no range limits. Cancelling leaves the text as
     * it was.
     */
    public static void pickTime(final WXEditText editText) {
        DatePickerImpl.pickTime(editText.getContext(), editText.getText().toString(), new DatePickerImpl.OnPickListener() {
            @Override
            public void onPick(boolean confirm, @Nullable String value) {
                if (confirm) {
                    editText.setText(value);
                }
            }
        }, null);
    }

    /**
     * Schedules showSoftInput 100 ms later. The true result only means the request was scheduled,
     * not that a keyboard appeared.
     */
    private boolean showSoftKeyboard() {
        if (inputView == null) {
            return false;
        }
        inputView.postDelayed(WXThread.secure(() -> mInputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT)), 100);
        return true;
    }

    /**
     * The first call replaces the view's editor action listener, including the Enter handler set
     * in the constructor, with a dispatcher that calls every listener in the list. The action
     * counts as handled only if every non-null listener returns true.
     */
    protected final void addEditorActionListener(@Nullable TextView.OnEditorActionListener listener) {
        if (listener == null || inputView == null) {
            return;
        }

        if (null == mEditorActionListeners) {
            mEditorActionListeners = new ArrayList<>();
            ((TextView) inputView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                private boolean handled = true;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Reset on every call, so one action's result never carries over into the
                    // next.
                    handled = true;
                    for (TextView.OnEditorActionListener eachListener : mEditorActionListeners) {
                        if (eachListener != null) {
                            handled &= eachListener.onEditorAction(v, actionId, event);
                        }
                    }
                    return handled;
                }
            });
        }
        mEditorActionListeners.add(listener);
    }

    public final void addTextChangedListener(TextWatcher watcher) {
        if (mTextChangedListeners == null) {
            mTextChangedListeners = new ArrayList<TextWatcher>();
        }
        mTextChangedListeners.add(watcher);
    }

    @JSMethod
    public void blur() {
        if (inputView == null || !inputView.hasFocus()) {
            return;
        }

        inputView.clearFocus();
        hideSoftKeyboard();
    }

    /**
     * Does nothing if the view already has focus. It also turns focusability back on, which
     * "date"/"time" had switched off, and then schedules the keyboard.
     */
    public void doFocus() {
        if (inputView == null || inputView.hasFocus()) {
            return;
        }

        inputView.requestFocus();
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        showSoftKeyboard();
    }

    @JSMethod
    public void focus() {
        doFocus();
    }

    protected int getVerticalGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public View getView() {
        return inputView;
    }

    /**
     * Hides the keyboard 16 ms later, using the window token the view has when the task runs.
     */
    public void hideSoftKeyboard() {
        if (inputView == null) {
            return;
        }
        inputView.postDelayed(WXThread.secure(() -> mInputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0)), 16);
    }

    @JSMethod
    public void initFocus() {
        inputView.post(() -> {
            inputView.requestFocus();
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
        });
    }

    @Override
    public void onUpdateStyles(Map<String, String> styles) {
        super.onUpdateStyles(styles);
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus) {
        if (autofocus) {
            mAutoFocus = true;
        } else {
            mAutoFocus = false;
        }
    }

    @WXComponentProp(name = "color")
    public void setColor(String textColor) {
        if (inputView != null && !TextUtils.isEmpty(textColor) && !isExceedsIntMax(textColor)) {
            int parsedTextColor = WXResourceUtils.getColor(textColor);
            if (parsedTextColor != Integer.MIN_VALUE) {
                inputView.setTextColor(parsedTextColor);
            }
        }
    }

    @WXComponentProp(name = "font-size")
    public void setFontSize(String fontSize) {
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(fontSize));
    }

    @WXComponentProp(name = "font-weight")
    public void setFontWeight(String fontWeight) {
        // Only "bold", "500" and "600" change the typeface. Any other value leaves the current
        // typeface as it is.
        if ("bold".equals(fontWeight) || "500".equals(fontWeight) || "600".equals(fontWeight)) {
            inputView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @WXComponentProp(name = "line-height")
    public void setLineHeight(String lineHeight) {
        // Applied only on API 28 and up. The value is read as dp and converted to pixels, so "20"
        // becomes 20 dp of line height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            inputView.setLineHeight(DisplayUtil.dip2px(inputView.getContext(), Float.parseFloat(lineHeight)));
        }
    }

    @WXComponentProp(name = "lines")
    public void setLines(int lines) {
        WXEditText editText = (WXEditText) inputView;
        if (editText == null) {
            return;
        }
        editText.setLines(lines);
    }

    @WXComponentProp(name = "max")
    public void setMax(String max) {
        mMax = max;
    }

    @WXComponentProp(name = "maxLength")
    public void setMaxLength(int maxLength) {
        TextView textView = (TextView) inputView;
        if (textView == null) {
            return;
        }
        // Replaces every existing input filter with this single length filter.
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @WXComponentProp(name = "maxlength")
    @Deprecated
    public void setMaxlength(int maxlength) {
        setMaxLength(maxlength);
    }

    @WXComponentProp(name = "min")
    public void setMin(String min) {
        mMin = min;
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        if (placeholder != null && inputView != null) {
            TextView textView = (TextView) inputView;
            textView.setHint(placeholder);
        }
    }

    @WXComponentProp(name = PLACEHOLDER_COLOR)
    public void setPlaceholderColor(String colorStr) {
        if(inputView== null||TextUtils.isEmpty(colorStr)){
            return;
        }
        int parsedHintColor = WXResourceUtils.getColor(colorStr);
        if (parsedHintColor != Integer.MIN_VALUE) {
            ((TextView) inputView).setHintTextColor(parsedHintColor);
        }
    }

    @WXComponentProp(name = "returnKeyType")
    public void setReturnKeyType(String returnKeyType) {
        if(inputView==null){
            return;
        }
        switch (returnKeyType) {
            case "default":
                mEditorAction = EditorInfo.IME_ACTION_UNSPECIFIED;
                break;
            case "go":
                mEditorAction = EditorInfo.IME_ACTION_GO;
                break;
            case "done":
                mEditorAction = EditorInfo.IME_ACTION_DONE;
                break;
            case CODE_NEXT:
                mEditorAction = EditorInfo.IME_ACTION_NEXT;
                break;
            case "search":
                mEditorAction = EditorInfo.IME_ACTION_SEARCH;
                break;
            case "send":
                mEditorAction = EditorInfo.IME_ACTION_SEND;
                break;
        }
        blur();
        WXEditText editText = (WXEditText) inputView;
        editText.setImeOptions(mEditorAction);
    }

    @JSMethod
    public void setSelectionRange(int selectionStart, int selectionEnd) {
        STWXEditText editText = inputView;
        if (editText == null) {
            return;
        }
        int length = editText.length();
        // Ignores the call if either index is past the end of the text. Otherwise it focuses the
        // view first, then selects.
        if (selectionStart > length || selectionEnd > length) {
            return;
        }
        focus();
        editText.setSelection(selectionStart, selectionEnd);
    }

    @WXComponentProp(name = "singleline")
    public void setSingleLine(boolean singleline) {
        TextView textView = (TextView) inputView;
        if (textView == null) {
            return;
        }
        textView.setSingleLine(singleline);
    }

    @JSMethod
    public void setText(String text) {
        EditText editText = (EditText) inputView;
        if (editText == null) {
            return;
        }
        // Skipped when both the old and new text are empty, so no TextWatcher events fire. When
        // the text is set, the cursor goes to its end.
        if (TextUtils.isEmpty(editText.getText().toString()) && TextUtils.isEmpty(text)) {
            return;
        }
        editText.setText(text);
        if (text != null) {
            editText.setSelection(text.length());
        }
    }

    @WXComponentProp(name = "textAlign")
    public void setTextAlign(String alignment) {
        int gravity = getTextAlign(alignment);
        // Adds vertical centering to the horizontal alignment from getTextAlign.
        if (gravity > 0) {
            inputView.setGravity(gravity | getVerticalGravity());
        }
    }

    @JSMethod
    public void setTextFormatter(String inputPattern, String inputReplacement, String outputPattern, String outputReplacement) {
        try {
            FormatRule inputRule = parseToPattern(inputPattern, inputReplacement);
            FormatRule outputRule = parseToPattern(outputPattern, outputReplacement);
            if (inputRule == null || outputRule == null) {
                return;
            }
            mFormatter = new TextFormatter(inputRule, outputRule);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (type == null || inputView == null) {
            return;
        }
        mType = type;
        ((TextView) inputView).setInputType(getInputType(type));
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mType) {
                    case "date":
                        hideSoftKeyboard();
                        pickDate(mMax, mMin, (WXEditText)getView());
                        break;
                    case "time":
                        hideSoftKeyboard();
                        pickTime((WXEditText)getView());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        STWXEditText editText = inputView;
        if (editText == null) {
            return;
        }
        // Leaving an equal value alone means the TextWatchers do not fire and the cursor stays
        // where it is.
        if (TextUtils.equals(editText.getText(), value)) {
            return;
        }
        int selectionIndex = editText.getSelectionStart();
        editText.setText(value);
        // The cursor goes to the end of the new value, so "abc" puts it at 3. A null value clears
        // the text and puts the cursor at 0.
        if (!mKeepSelectionIndex && value != null) {
            selectionIndex = value.length();
        }
        editText.setSelection(value == null ? 0 : selectionIndex);
    }

    /**
     * inputView must exist before listeners are attached, and mInputMethodManager before the
     * keyboard methods run. The Enter handler below fires the keyboard-code events, then returns
     * false so the default editor handling still runs.
     */
    public InputView(Context ctx, int id) {
        super(ctx, id);
        mKeepSelectionIndex = false;
        mType = "text";
        mMax = null;
        mMin = null;
        mEditorAction = EditorInfo.IME_ACTION_DONE;
        mFormatter = null;
        mFormatRepeatCount = 0;
        inputView = new STWXEditText(getContext());
        inputView.setSingleLine();
        inputView.setMaxLines(1);
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            // Only real Enter key events count here. IME action callbacks that arrive with a null
            // event are ignored.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", CODE_NEXT);
                fireEvent(KEYBOARD_CODE, map);
                //for android 统一
                fireEvent(KEYBOARD_CODE_LOWER_CASE, map);
                return false;
            }
            return false;
        });
        // View的x坐标和输入文字的不一致，这里修正左偏移
        inputView.setTranslationX(inputView.getTranslationX() - 6);
        // Used by both the show and hide keyboard methods.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mTextChangedEventDispatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListeners != null) {
                    for (TextWatcher listener : mTextChangedListeners) {
                        listener.afterTextChanged(s);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextChangedListeners != null) {
                    for (TextWatcher listener : mTextChangedListeners) {
                        listener.beforeTextChanged(s, start, count, after);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is made stable by stripping it with the output rule and reapplying the
                // input rule. If the result differs, the text is rewritten, and setText calls this
                // method again, until it is stable or has been rewritten three times. Listeners
                // get onTextChanged only for the stable pass, but get before/after events for
                // every pass. For example, with output "/ /g"→"" and input "/(\d{4})(?=\d)/g"→"$1
                // ", "12345" becomes "1234 5".
                if (mFormatter != null) {
                    String formatOutput = mFormatter.formatOutput(s.toString());
                    String formatInput = mFormatter.formatInput(formatOutput);
                    if (!formatInput.equals(s.toString()) && mFormatRepeatCount < MAX_TEXT_FORMAT_REPEAT) {
                        mFormatRepeatCount++;
                        // The new cursor position is the length of the formatted text before the
                        // old cursor. In the example above, "12345" with the cursor at 5 becomes
                        // "1234 5" with the cursor at 6.
                        int selection = inputView.getSelectionStart();
                        CharSequence valueToPosition = s.subSequence(0, selection);
                        String valueToPositionFormatted = mFormatter.formatInput(mFormatter.formatOutput(valueToPosition.toString()));
                        int newSelection = valueToPositionFormatted.length();
                        EditText editText = (EditText) inputView;
                        editText.setText(formatInput);
                        editText.setSelection(newSelection);
                    } else {
                        mFormatRepeatCount = 0;
                        if (mTextChangedListeners != null) {
                            for (TextWatcher listener : mTextChangedListeners) {
                                listener.onTextChanged(s, start, before, count);
                            }
                        }
                    }
                } else {
                    if (mTextChangedListeners != null) {
                        for (TextWatcher listener : mTextChangedListeners) {
                            listener.onTextChanged(s, start, before, count);
                        }
                    }
                }
            }
        };
        inputView.addTextChangedListener(mTextChangedEventDispatcher);
    }

    // 数据格式化逻辑
    private static class TextFormatter {
        /**
         * The rule that adds display formatting (formatInput). The next field strips it
         * (formatOutput).
         */
        private final FormatRule inputPattern;
        private final FormatRule outputPattern;

        // 用于格式化输入。
        private String formatInput(String input) {
            // A null rule, or any exception during replacement such as a bad group reference,
            // returns the input unchanged. The problem is only logged.
            try {
                if (inputPattern != null) {
                    if (inputPattern.global) {
                        return inputPattern.pattern.matcher(input).replaceAll(inputPattern.replacement);
                    } else {
                        return inputPattern.pattern.matcher(input).replaceFirst(inputPattern.replacement);
                    }
                }
            } catch (Throwable t) {
                WXLogUtils.w("WXInput", "[format] " + t.getMessage());
            }
            return input;
        }

        // 格式化后用于输出。
        private String formatOutput(String input) {
            // Mirrors formatInput: a null rule or any exception logs a warning and returns the
            // input unchanged.
            try {
                if (outputPattern != null) {
                    if (outputPattern.global) {
                        return outputPattern.pattern.matcher(input).replaceAll(outputPattern.replacement);
                    } else {
                        return outputPattern.pattern.matcher(input).replaceFirst(outputPattern.replacement);
                    }
                }
            } catch (Throwable t) {
                WXLogUtils.w("WXInput", "[formatted] " + t.getMessage());
            }
            return input;
        }

        private TextFormatter(final FormatRule inputPattern, final FormatRule outputPattern) {
            this.inputPattern = inputPattern;
            this.outputPattern = outputPattern;
        }
    }

    // 表示格式化规则
    private static class FormatRule {
        /**
         * When true the whole match set is replaced with replaceAll, otherwise only the first
         * match with replaceFirst.
         */
        private boolean global = false;

        private Pattern pattern;

        private String replacement;
    }
}
