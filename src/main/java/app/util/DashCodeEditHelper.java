/*
 * Restricts an input field to a code of up to 5 uppercase letters, digits and single dashes, and
 * reports the code once typing settles. The input filter from setupListeners drops inserted text
 * that holds any other character or a lowercase letter. The text watcher then caps the length,
 * removes a leading or doubled dash, and otherwise schedules dispatchValidValue one second later.
 * The callback set through setCallback gets the trimmed text only if it is non-empty and does not
 * end with a dash.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.Toast;

import com.milavan.station.common_business.widget.text.StationClearEditText;

/**
 * ============= DashCodeEditHelper.java ===========
 * <p>功能：输入框 辅助类</p>
 *
 * 校验的内容包括：
 *
 * 1) 输入时，实时过滤 Char，只能输入数字、英文、-符号，仅支持大写英文字母
 *    -的左侧必须有内容，且不允许连续输入-，全部为-也不允许
 *
 * =================================================
 */
public class DashCodeEditHelper {

    /**
     * Bound to the main looper, so the delayed dispatch runs on the UI thread, where the field and
     * the callback are read.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface ValueListener {
        void onValueReady(String code);
    }

    private static final String TAG = "k40";
    public StationClearEditText editText;
    private DashTextWatcher watcher;
    private ValueListener callback;
    private final Context context;

    public DashCodeEditHelper(Context context, StationClearEditText editText) {
        this.editText = editText;
        this.context = context;
        watcher = new DashTextWatcher();
        setupListeners();
    }

    protected class DashTextWatcher implements TextWatcher {

        /**
         * Set around each correction the watcher makes, because replacing or deleting text in the
         * Editable calls afterTextChanged again. The nested call then returns at once instead of
         * re-running the checks.
         */
        private boolean selfEditing = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selfEditing || s.length() == 0) return;
            String value = s.toString();
            new StringBuilder().append("afterTextChanged: ").append(value);
            // 校验最大长度
            int maxLength = 5;
            // Pasting "ABCDEFG" keeps "ABCDE". The truncated text is then checked for dash rules
            // in this pass.
            if (value.length() > maxLength) {
                selfEditing = true;
                s.replace(0, s.length(), value.substring(0, maxLength));
                selfEditing = false;
                showToast("最大支持" + maxLength + "位");
                value = s.toString();
            }
            // 校验子件码左侧必须有值
            if (value.charAt(0) == '-') {
                // Typing '-' into an empty field gives "-". Its first char is a dash, so it is
                // deleted and the method returns without scheduling a dispatch.
                removeCharWarnLeft(s, 0);
                return;
            }
            // 是否有重复的-，或者-的左侧没有值
            for (int i=0; i<s.length(); i++) {
                char c = s.charAt(i);
                if (c != '-') continue;
                // 是否有重复的-
                if (i > 0 && s.charAt(i - 1) == '-') {
                    // For "A-" followed by another dash, the text is "A--". At i = 2 the previous
                    // char is '-', so index 2 is deleted, leaving "A-". Only the first offending
                    // dash is removed in each pass.
                    removeCharWarnRepeat(s, i);
                    return;
                }
                // 是否-的左侧没有值
                if (i==0 || !Character.isLetterOrDigit(s.charAt(i-1))) {
                    removeCharWarnLeft(s, i);
                    return;
                }
            }
            // 输入内容通过校验，继续校验-的右侧是否有值
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> dispatchValidValue(), 1000);
        }

        private void removeCharWarnLeft(Editable s, int i) {
            selfEditing = true;
            s.delete(i, i + 1);
            selfEditing = false;
            showToast("—的左侧必须有值");
        }
        private void removeCharWarnRepeat(Editable s, int i) {
            selfEditing = true;
            s.delete(i, i + 1);
            selfEditing = false;
            showToast("不允许连续输入-");
        }

        /**
         * Reads the field as it is when the delay ends, not the value seen when the dispatch was
         * scheduled. For "AB-" the dangling-dash check fails without a toast, so nothing is sent.
         * "AB-1" is sent as it is.
         */
        private void dispatchValidValue() {
            if (callback == null) return;
            boolean validLeft = isNotDanglingDash(false);
            boolean validRight = editText.getText().length() > 0;
            if (!validLeft || !validRight) return;
            if (callback != null) {
                callback.onValueReady(getText());
            }
        }

    }

    // 过滤不合法的输入
    private CharSequence filterInput(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend) {
        // Returning "" discards the whole inserted chunk, so pasting "AB#C" inserts nothing rather
        // than "ABC". Returning null keeps the insertion unchanged.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) && c != '-') {
                // 不能输入除数字、字母、-之外的其他字符
                showToast("仅支持数字、字母");
                return "";
            }
            // 校验不支持小写字母
            if (Character.isLowerCase(c)) {
                showToast("请切换大写输入");
                return "";
            }
        }
        return null; // 不更改，则返回null。没有新的不合法的增量
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String subCode) {
        editText.setText(subCode);
    }

    public void setCallback(ValueListener listener) {
        callback = listener;
    }

    /**
     * Checks the trimmed text, so empty text passes. showTip decides whether a failing check also
     * shows a toast.
     */
    public boolean isNotDanglingDash(boolean showTip) {
        boolean pass = !getText().endsWith("-");
        if (!pass && showTip) showToast("—的右侧必须有值");
        return pass;
    }

    private void setupListeners() {
        // setFilters replaces the field's whole filter array, so any filter set earlier no longer
        // applies. The length is capped in the watcher instead.
        editText.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    return filterInput(source, start, end, dest, dstart, dend);
                }
        });
        editText.addTextChangedListener(watcher);
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
