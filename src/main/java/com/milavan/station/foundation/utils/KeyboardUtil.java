package com.milavan.station.foundation.utils;

/**
 * The foundation name of the soft-keyboard helper; see {@link com.milavan.station.ui.keyboard.KeyboardUtil}.
 */
public class KeyboardUtil extends com.milavan.station.ui.keyboard.KeyboardUtil {
}
