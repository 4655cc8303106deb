/*
 * Flips the shared foreground flag in CDSSContext as the app moves between foreground and
 * background.
 */
package com.milavan.wireless.cdss;

public class AppLifecycle {

    /**
     * 应用进入前台
     */
    public static void enterForeground() {
        CDSSContext.sAppOnForeground = true;
    }

    /**
     * 应用进入后台
     */
    public static void enterBackground() {
        CDSSContext.sAppOnForeground = false;
    }
}
