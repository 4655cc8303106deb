/*
 * Wraps an EditText, expected as the first inflated child, in a vertical layout and shows
 * validation messages beneath it as a row of small colored labels. onFinishInflate must run before
 * layout() or clearTags(): it takes the EditText, adds the hidden message row below it and
 * attaches a watcher. setErrors and setWarnings store a list and rebuild the row at once. setInfos
 * only stores, so new infos appear on the next rebuild. Emptying the field drops errors and
 * warnings and hides the row, but infos are kept.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Input extends LinearLayout {

    /**
     * Message lists drawn by layout(), where null means none of that kind; they are held by
     * reference, so later edits to a list show only after the next layout().
     */
    private List<CharSequence> warnings;
    private List<CharSequence> errors;
    private List<CharSequence> infos;

    private EditText editText;
    private LinearLayout tagViewContainer;

    public Input(Context context) {
        super(context);
    }

    public Input(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Input(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each create*Tag method builds a 12sp TextView for one message; the three differ only in text
     * color, which is what tells errors, infos and warnings apart.
     */
    private View createErrorTag(CharSequence hint) {
        TextView textView = new TextView(getContext());
        textView.setText(hint);
        textView.setTextColor(Color.parseColor("#EF3130"));
        textView.setTextSize(12);
        return textView;
    }

    private View createInfoTag(CharSequence hint) {
        TextView textView = new TextView(getContext());
        textView.setText(hint);
        textView.setTextColor(Color.parseColor("#0DA48A"));
        textView.setTextSize(12);
        return textView;
    }

    private View createWarningTag(CharSequence hint) {
        TextView textView = new TextView(getContext());
        textView.setText(hint);
        textView.setTextColor(Color.parseColor("#F69300"));
        textView.setTextSize(12);
        return textView;
    }

    public void addListenerOnEditText() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field clears the tags; editing to any other text leaves the
                // messages shown.
                if (TextUtils.isEmpty(s)) {
                    clearTags();
                }
            }
        });
    }

    public void addTagView() {
        // The row fills the width, is indented 6dp with 2dp above, and starts GONE until layout()
        // runs.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dp2px(6);
        layoutParams.topMargin = dp2px(2);
        tagViewContainer = new LinearLayout(getContext());
        tagViewContainer.setOrientation(HORIZONTAL);
        tagViewContainer.setVisibility(GONE);
        addView(tagViewContainer, layoutParams);
    }

    public void clearTags() {
        // infos is left as it is, so the next setErrors or setWarnings draws the old infos again.
        warnings = null;
        errors = null;
        tagViewContainer.setVisibility(GONE);
    }

    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: at density 1.5, 6dp gives 9.5, stored as
        // 9; at density 2.0, 6dp gives 12.5, stored as 12.
        return (int) (dpValue * scale + 0.5f);
    }

    public List<CharSequence> getErrors() {
        return errors;
    }

    public List<CharSequence> getInfos() {
        return infos;
    }

    public List<CharSequence> getWarnings() {
        return warnings;
    }

    /**
     * 根据打标结果重新layout
     */
    public void layout() {
        tagViewContainer.removeAllViews();
        // Each tag gets its own copy of these LayoutParams. Tags appear errors first, then
        // warnings, then infos, and a null list is skipped.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (errors != null) {
            for (int i = 0; i < errors.size(); i++) {
                View errorTag = createErrorTag(errors.get(i));
                tagViewContainer.addView(errorTag, new LayoutParams(layoutParams));
                // The first tag added keeps a left margin of 0 and every later one gets 6dp: with
                // errors [a, b] and warnings [c], a sits flush while b and c are spaced.
                if (layoutParams.leftMargin == 0) {
                    layoutParams.leftMargin = dp2px(6);
                }
            }
        }

        if (warnings != null) {
            for (int i = 0; i < warnings.size(); i++) {
                View warningTag = createWarningTag(warnings.get(i));
                tagViewContainer.addView(warningTag, new LayoutParams(layoutParams));
                if (layoutParams.leftMargin == 0) {
                    layoutParams.leftMargin = dp2px(6);
                }
            }
        }

        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                View infoTag = createInfoTag(infos.get(i));
                tagViewContainer.addView(infoTag, new LayoutParams(layoutParams));
                if (layoutParams.leftMargin == 0) {
                    layoutParams.leftMargin = dp2px(6);
                }
            }
        }
        // The row is made visible even when every list is null or empty, leaving it shown with no
        // labels.
        tagViewContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast needs child 0 to be an EditText; the row added next comes after it, so it sits
        // below the field in this vertical layout.
        editText = (EditText) getChildAt(0);
        setupLayoutParams();
        addTagView();
        addListenerOnEditText();
    }

    /**
     * 设置错误标签并重新layout
     *
     * @param errors
     */
    public void setErrors(List<CharSequence> errors) {
        this.errors = errors;
        layout();
    }

    public void setInfos(List<CharSequence> infos) {
        this.infos = infos;
    }

    public void setWarnings(List<CharSequence> warnings) {
        this.warnings = warnings;
        layout();
    }

    /**
     * 设置布局方式
     */
    public void setupLayoutParams() {
        setOrientation(VERTICAL);
        setVerticalGravity(Gravity.CENTER_VERTICAL);
    }
}
