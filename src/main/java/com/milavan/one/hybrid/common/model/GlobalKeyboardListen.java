package com.milavan.one.hybrid.common.model;

/**
 * A key listener that hears every key, whatever its code; it is kept under the key "global".
 */
public class GlobalKeyboardListen extends KeyboardListen {
}
