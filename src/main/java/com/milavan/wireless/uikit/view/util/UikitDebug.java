/*
 * Holds the global switch that gates the UI kit's debug logging.
 */
package com.milavan.wireless.uikit.view.util;

import com.taobao.verify.Verifier;

public class UikitDebug {
    static Class _inject_field__ = Boolean.TRUE.booleanValue()?String.class:Verifier.class;

    public static boolean enabled  = true ;
}
