/*
 * Weex edit text that raises pasteEvent when paste is chosen from its text context menu, before
 * the paste runs. keyBoardShoutCut is set only by callers, and neither flag is cleared here, so
 * callers reset them through the setters.
 */
package com.milavan.station.foundation.widget.weex;

import android.content.Context;

import com.taobao.weex.ui.view.WXEditText;

public class STWXEditText extends WXEditText {

    private boolean keyBoardShoutCut;//是否键盘快捷键 ctrl + v

    private boolean pasteEvent;

    public STWXEditText(Context context) {
        super(context);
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
