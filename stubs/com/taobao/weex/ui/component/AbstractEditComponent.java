/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;

/** Base of the text input components; hosts a WXEditText. */
public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    /** The page's display formatter: format shows input, recover turns shown text back. */
    protected TextFormatter mFormatter;

    /** One JS regex rule (/pattern/flags) with its replacement. */
    public static class PatternWrapper {
        final Pattern pattern;
        final String replace;
        final boolean global;

        PatternWrapper(Pattern pattern, String replace, boolean global) {
            this.pattern = pattern;
            this.replace = replace;
            this.global = global;
        }

        String apply(String text) {
            Matcher matcher = pattern.matcher(text);
            return global ? matcher.replaceAll(replace) : matcher.replaceFirst(replace);
        }
    }

    public static class TextFormatter {
        private final PatternWrapper format;
        private final PatternWrapper recover;

        public TextFormatter(PatternWrapper format, PatternWrapper recover) {
            this.format = format;
            this.recover = recover;
        }

        public String format(String text) {
            return text == null ? null : format.apply(text);
        }

        public String recover(String text) {
            return text == null ? null : recover.apply(text);
        }
    }

    /** Parses a JS regex such as /\\d+/g; null when the rule is not one. */
    protected PatternWrapper parseToPattern(String jsPattern, String replace) {
        if (jsPattern == null || replace == null || !jsPattern.matches("/\\S+/[img]*")) {
            return null;
        }
        String flags = jsPattern.substring(jsPattern.lastIndexOf('/') + 1);
        String regex = jsPattern.substring(1, jsPattern.lastIndexOf('/'));
        int javaFlags = 0;
        if (flags.contains("i")) {
            javaFlags |= Pattern.CASE_INSENSITIVE;
        }
        if (flags.contains("m")) {
            javaFlags |= Pattern.MULTILINE;
        }
        try {
            return new PatternWrapper(Pattern.compile(regex, javaFlags), replace, flags.contains("g"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setTextFormatter(JSONObject formatter) {
        if (formatter == null) {
            return;
        }
        PatternWrapper format = parseToPattern(formatter.getString("formatRule"), formatter.getString("formatReplace"));
        PatternWrapper recover = parseToPattern(formatter.getString("recoverRule"), formatter.getString("recoverReplace"));
        if (format != null && recover != null) {
            mFormatter = new TextFormatter(format, recover);
        }
    }
    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        return new WXEditText(context);
    }

    void hideSoftKeyboard() {
        WXEditText host = getHostView();
        if (host != null) {
            InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(host.getWindowToken(), 0);
            }
        }
    }

    protected boolean showSoftKeyboard() {
        WXEditText host = getHostView();
        if (host == null) {
            return false;
        }
        host.requestFocus();
        InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.showSoftInput(host, InputMethodManager.SHOW_IMPLICIT);
    }

    public void blur() {
        WXEditText host = getHostView();
        if (host != null) {
            host.clearFocus();
            hideSoftKeyboard();
        }
    }

    public void focus() {
        showSoftKeyboard();
    }
}
