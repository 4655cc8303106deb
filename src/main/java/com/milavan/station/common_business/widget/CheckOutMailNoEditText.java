/*
 * AppCompat edit text that records when text comes from the context-menu Paste action by setting a
 * flag before the default handling runs. Nothing here clears the flag, so callers read
 * isPasteEvent and reset it through setPasteEvent themselves. The keyBoardShoutCut flag is only
 * stored and returned.
 */
package com.milavan.station.common_business.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CheckOutMailNoEditText extends AppCompatEditText {


    /** 标志位，标志文本来自粘贴 */
    private boolean pasteEvent;
    private boolean keyBoardShoutCut;

    public CheckOutMailNoEditText(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructors let layout inflation build this widget from XML, with or
     * without a default style attribute.
     */
    public CheckOutMailNoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckOutMailNoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            // Cut gets no extra handling and is passed on to super like any id not listed here.
            case android.R.id.cut:
                break;
            case android.R.id.paste:
                setPasteEvent(true);
                break;
        }
        return super.onTextContextMenuItem(id);
    }


    public boolean isPasteEvent() {
        return pasteEvent;
    }

    public void setPasteEvent(boolean pasteEvent) {
        this.pasteEvent = pasteEvent;
    }

    public boolean isKeyBoardShoutCut() {
        return keyBoardShoutCut;
    }

    public void setKeyBoardShoutCut(boolean keyBoardShoutCut) {
        this.keyBoardShoutCut = keyBoardShoutCut;
    }
}
