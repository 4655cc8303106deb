/*
 * ScanClearEditText whose every constructor ends by calling checkUserInput(), which does nothing
 * here, so it behaves like its parent.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.util.AttributeSet;

public class MailNOEditTextOld extends ScanClearEditText {

    public MailNOEditTextOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkUserInput();
    }

    public MailNOEditTextOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkUserInput();
    }

    public MailNOEditTextOld(Context context) {
        super(context);
        checkUserInput();
    }

    /**
     * Runs during construction, so an override cannot rely on its own subclass's fields being set
     * yet.
     */
    public void checkUserInput() {
    }
}
