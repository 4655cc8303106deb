package com.milavan.one.hybrid.common.model;

import java.io.Serializable;

/**
 * A key event as sent to the page.
 */
public class KeyEventModel implements Serializable {
    public int action;
    public int keyCode;
    public long downTime;
    public long eventTime;
    public int repeatCount;
    public int flags;
}
