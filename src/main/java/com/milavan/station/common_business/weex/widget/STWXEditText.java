/*
 * Weex edit text that flags text arriving through the context-menu Paste action. The flag is only
 * ever set to true here and nothing in this class clears it, so readers of isPasteEvent must reset
 * it with setPasteEvent. The keyBoardShoutCut flag is only stored and returned for callers.
 */
package com.milavan.station.common_business.weex.widget;

import android.content.Context;

import com.taobao.weex.ui.view.WXEditText;

public class STWXEditText extends WXEditText {


    /** 标志位，标志文本来自粘贴 */
    private boolean pasteEvent;
    private boolean keyBoardShoutCut;

    public STWXEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                // Set before super performs the paste, so text-change callbacks fired during the
                // paste already see true.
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
