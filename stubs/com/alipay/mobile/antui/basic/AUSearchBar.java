// Stand-in for the AntUI search bar (not served by any registry): a one-line text field whose
// keyboard action is "search".
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class AUSearchBar extends EditText {

    public AUSearchBar(Context context) {
        super(context);
        init();
    }

    public AUSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
