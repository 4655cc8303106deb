package app.util;

/**
 * Screen measures learnt at run time; the status bar height is 0 until a window has measured it.
 */
public class ScreenInfo {
    public static int statusBarHeight = 0;
}
