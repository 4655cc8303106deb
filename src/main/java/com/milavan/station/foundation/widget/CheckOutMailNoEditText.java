/*
 * Edit text that keeps two flags callers can read about how text arrived. Choosing paste from the
 * text context menu raises pasteEvent, while keyBoardShoutCut is set only by callers. Nothing here
 * clears either flag, so callers must reset them through the setters once the change is handled.
 */
package com.milavan.station.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CheckOutMailNoEditText extends AppCompatEditText {

    private boolean keyBoardShoutCut;//是否键盘快捷键 ctrl + v

    private boolean pasteEvent;

    public CheckOutMailNoEditText(Context context) {
        super(context);
    }

    public CheckOutMailNoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckOutMailNoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isKeyBoardShoutCut() {
        return keyBoardShoutCut;
    }

    public boolean isPasteEvent() {
        return pasteEvent;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // The flag is raised before super performs the paste, so text listeners fired during
            // that paste already see it as true.
            setPasteEvent(true);
        }
        return super.onTextContextMenuItem(id);
    }

    public void setKeyBoardShoutCut(boolean keyBoardShoutCut) {
        this.keyBoardShoutCut = keyBoardShoutCut;
    }

    public void setPasteEvent(boolean pasteEvent) {
        this.pasteEvent = pasteEvent;
    }
}
