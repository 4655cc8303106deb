/*
 * Phone input field that keeps only digits and asterisks, limits how many can be typed, and adds a
 * hyphen between the main number and an extension. An input filter counts the digits an edit would
 * leave and rejects it when it is too long. onTextChanged then rebuilds the text with the hyphen
 * and puts the cursor back. A backspace typed just after the hyphen is swallowed. The isFormatting
 * flag is shared by these steps, so the text the field writes back for itself is not filtered for
 * hyphens and is not formatted a second time. getMainPhone and getMobileExt split the stored
 * digits at HybridPageLauncher.MAIN_PHONE_LENGTH.
 */
package com.milavan.station.checkin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Toast;

import com.milavan.station.common_business.widget.text.StationClearEditText;

import app.util.HybridPageLauncher;

public class PhoneEditText extends StationClearEditText implements TextWatcher {
    
    /**
     * True only while onTextChanged writes back the formatted text. The filter checks it so the
     * hyphen the field adds itself is let through, and onTextChanged checks it so its own setText
     * does not start another pass.
     */
    private boolean isFormatting = false;

    public PhoneEditText(Context context) {
        super(context);
        initView();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Returning "" drops the edit and returning null keeps it as typed.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String currentText = getPhoneText();
                // When the field already has text, the edit counts as a temporary number if either
                // the current text or the inserted text qualifies. On an empty field only the
                // inserted text is checked.
                boolean isTempNumber = !TextUtils.isEmpty(currentText) ? HybridPageLauncher.isTempNumber(currentText) || HybridPageLauncher.isTempNumber(source.toString()) : HybridPageLauncher.isTempNumber(source.toString());
                String prefix = dest != null ? dest.toString() : "";
                prefix = replaceNonDigit(prefix);
                String insertText = replaceNonDigit(source.toString());
                int deleteLength = replaceNonDigit(dest != null ? dest.subSequence(dstart, dend).toString() : "").length();
                // Length in digits after the edit. For example, 3 digits in the field, one of them
                // replaced by 2 new digits, gives 3 - 1 + 2 = 4.
                int resultLength = prefix.length() - deleteLength + insertText.length();

                boolean allow = true;
                // Matches either fixed pattern, checked against the field's digits and against its
                // digits and asterisks.
                boolean isTempBlackNumber = "00000000000".equals(prefix) || "000****0000".equals(dest != null ? dest.toString().replaceAll("[^0-9*]",""):"");
                if (isTempBlackNumber) {
                    // For these patterns no extension is allowed, so the limit is the main length
                    // alone.
                    if (resultLength > HybridPageLauncher.MAIN_PHONE_LENGTH) {
                        allow = false;
                    }
                    if (!allow) {
                        post(() -> Toast.makeText(getContext(), "临时号不支持输入分机号", Toast.LENGTH_SHORT).show());
                    }
                } else {
                    if (isTempNumber) {
                        // Temporary numbers may have up to 15 digits and get no toast when
                        // refused.
                        if (resultLength > 15) {
                            allow = false;
                        }
                    } else {
                        // Other numbers allow the main number plus up to 4 extension digits.
                        if (resultLength > HybridPageLauncher.MAIN_PHONE_LENGTH + 4) {
                            allow = false;
                        }
                        if (!allow) {
                            post(() -> Toast.makeText(getContext(), "分机号最多只能输入4位", Toast.LENGTH_SHORT).show());
                        }
                    }
                }

                // Typed hyphens and newlines are always dropped. The hyphen is accepted only from
                // the field's own formatting pass.
                if ((!isFormatting && source.toString().contains("-")) || source.toString().contentEquals("\n") || !allow) {
                    return "";
                }
                return null;
            }
        }});


    }

    private String replaceNonDigit(String input) {
        if (input == null) {
            return "";
        }
        // Asterisks are kept along with digits, so masked numbers keep their length.
        return input.replaceAll("[^0-9*]", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String logMessage = "beforeTextChanged: s=" + s + ", start=" + start + ", count=" + count + ", after=" + after;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 处理退格键删除 '-'
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();
            String text = getText() != null ? getText().toString() : "";
            String logMessage = "dispatchKeyEvent DEL: action=" + event.getAction() + ", selStart=" + selStart + ", selEnd=" + selEnd + ", text=" + text;

            // Only a key-down with no selection is checked, and the caret must sit inside the
            // text.
            if (event.getAction() == KeyEvent.ACTION_DOWN && selStart == selEnd && selStart > 0 && selStart <= text.length()) {
                // A backspace right after the hyphen is consumed, so the hyphen cannot be removed
                // this way.
                if (text.charAt(selStart - 1) == '-') {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Skipped for the field's own setText and for empty text, so clearing the field never
        // formats.
        if (isFormatting || s == null || s.length() == 0) {
            return;
        }

        String text = s.toString();
        String digitsOnly;

        digitsOnly = replaceNonDigit(text);
        // Temporary numbers are left without a hyphen.
        boolean isTempNumber = (!TextUtils.isEmpty(digitsOnly)) && HybridPageLauncher.isTempNumber(digitsOnly);

        StringBuilder formatted = new StringBuilder();
        int i = 0;
        for (char c : digitsOnly.toCharArray()) {
            // 临时号不插入（短横线），普通手机号在第 11 位后插入 '-'
            if (!isTempNumber && i == 11) {
                formatted.append('-');
            }
            formatted.append(c);
            i++;
        }
        String newText = formatted.toString();

        // Rewriting happens only when the formatted text differs. Without this check, each change
        // would call setText again and move the cursor.
        if (!newText.equals(text)) {
            // Example: typing a 12th digit gives "12345678901" plus "2" with start=11 and count=1.
            // The text becomes "12345678901-2" and the cursor moves from 12 to 13, after the new
            // digit.
            int newCursorPos = Math.min(start + count, newText.length());
            // Example: deleting the character at index 11 of "12345678901-234" leaves 14 digits.
            // The hyphen is put back at index 11, and the cursor moves from 11 to 12.
            if (before > 0 && count == 0 && start == 11 && newText.length() > 12 && newText.charAt(11) == '-') {
                // 删除分机号前一位时，光标放在 '-' 之后
                newCursorPos = 12;
            } else if (newCursorPos > 0 && newCursorPos <= newText.length() && newText.charAt(newCursorPos - 1) == '-' && before == 0) {
                // 光标落在插入的 '-' 之后时向后移一位
                newCursorPos++;
            }

            // 日志：记录详细信息
            String logMessage = "format: currentText=" + text + ", target=" + newText + ", start=" + start + ", before=" + before + ", count=" + count + ", cursorPos=" + newCursorPos;

            // 更新 EditText
            isFormatting = true;
            // setText runs the input filter, which sees isFormatting set and lets the hyphen
            // through.
            setText(newText);
            // Clamped in case the adjusted position goes past the end of the new text.
            setSelection(Math.min(newCursorPos, newText.length()));
            isFormatting = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 无需额外逻辑
    }

    /**
     * Never returns null: a missing text gives "".
     */
    public String getPhoneText() {
        String currentText = getText() != null ? getText().toString(): null;
        return replaceNonDigit(currentText);
    }

    /**
     * 获取主号
     */
    public String getMainPhone() {
        String currentText = getPhoneText();
        // Cut to the main length only when the number is longer than that and is not a temporary
        // number. Otherwise all digits are returned.
        return currentText!= null && currentText.length() > HybridPageLauncher.MAIN_PHONE_LENGTH && !HybridPageLauncher.isTempNumber(currentText) ?currentText.substring(0, HybridPageLauncher.MAIN_PHONE_LENGTH):currentText;
    }

    /**
     * 获取分机号
     */
    public String getMobileExt() {
        String mobileExt = "";
        String currentText = getPhoneText();
        if (currentText!= null && currentText.length() > HybridPageLauncher.MAIN_PHONE_LENGTH && !HybridPageLauncher.isTempNumber(currentText)){
            // Everything past the main length is the extension, and it is empty for temporary
            // numbers or short input.
            mobileExt = currentText.substring(HybridPageLauncher.MAIN_PHONE_LENGTH);
        }
        return mobileExt;
    }


}
