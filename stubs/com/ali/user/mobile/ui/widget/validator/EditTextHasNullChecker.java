// Stand-in for the AliUser SDK's form checker: the buttons it holds are enabled only while every
// visible field it checks has text; it watches each field it is given.
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextHasNullChecker implements TextWatcher {
    private final List<EditText> checkViews = new ArrayList<EditText>();
    private final List<Button> buttons = new ArrayList<Button>();

    public void addNeedCheckView(EditText view) {
        if (view != null && !checkViews.contains(view)) {
            checkViews.add(view);
            view.addTextChangedListener(this);
        }
        validate();
    }

    public void addNeedEnabledButton(Button button) {
        if (button != null && !buttons.contains(button)) {
            buttons.add(button);
        }
        validate();
    }

    public void validate() {
        boolean filled = true;
        for (EditText view : checkViews) {
            if (isVisible(view) && TextUtils.isEmpty(view.getText())) {
                filled = false;
                break;
            }
        }
        for (Button button : buttons) {
            button.setEnabled(filled);
        }
    }

    /** A field that is hidden (or inside a hidden row) needs no text. */
    private static boolean isVisible(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (((View) v).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public void release() {
        checkViews.clear();
        buttons.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate();
    }
}
