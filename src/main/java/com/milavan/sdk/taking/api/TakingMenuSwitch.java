package com.milavan.sdk.taking.api;

/**
 * Which actions of the taking detail menu are open.
 */
public class TakingMenuSwitch {
    public boolean isModifyOpen;
    public boolean isRearrangeOpen;
    public boolean isCancelOpen;
}
