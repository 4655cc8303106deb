package com.milavan.android.cnweexsdk.weex.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * An action sheet as a page asks for it: its buttons and the cancel button.
 */
public class CNActionSheetConfig implements Serializable {

    private List<CNActionButtonConfig> buttons;
    private CNActionButtonConfig cancelButton;

    public List<CNActionButtonConfig> getButtons() {
        return buttons;
    }

    public void setButtons(List<CNActionButtonConfig> buttons) {
        this.buttons = buttons;
    }

    public CNActionButtonConfig getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(CNActionButtonConfig cancelButton) {
        this.cancelButton = cancelButton;
    }
}
