package com.milavan.sdk.common.weex.model;

import java.util.List;

/**
 * Configuration of an action sheet shown from weex: the button titles and the cancel button title.
 */
public class CNWXActionConfig {
    private List<String> buttons;
    private String cancelButton;

    public List<String> getButtons() { return buttons; }
    public void setButtons(List<String> buttons) { this.buttons = buttons; }
    public String getCancelButton() { return cancelButton; }
    public void setCancelButton(String cancelButton) { this.cancelButton = cancelButton; }
}
