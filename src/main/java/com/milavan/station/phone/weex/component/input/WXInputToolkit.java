/*
 * Translates the custom keyboard's negative key codes into the names that WXInputKeyboard sends to
 * Weex in its global keyboardCode events, and holds the key name used when touch-to-speak input
 * finishes.
 */
package com.milavan.station.phone.weex.component.input;

public class WXInputToolkit {

    /**
     * 这是语音 - > 键盘的场景的一些常量
     */
    public static final String KEYCODE_FINISH_TOUCH_TO_SPEAK = "finishTouchToSpeak";

    // 将自绘键盘的按键码转换为事件中的名称
    public static String codeMapToString(int keyCode) {
        // Starts as the code's decimal text, so any code without a case passes through unchanged,
        // e.g. 65 gives "65" and -10 gives "-10". Each case overrides it, e.g. -5 gives "delete"
        // and -19 gives "touchToSpeak".
        String result = String.valueOf(keyCode);

        switch (keyCode) {
            case -3:
                result = "hide";
                break;
            case -9:
                result = "all";
                break;
            case -2:
                result = "modeChange";
                break;
            case -8:
                result = "alphabet";
                break;
            case -1:
                result = "shift";
                break;
            case -6:
                result = "alt";
                break;
            case -5:
                result = "delete";
                break;
            case -7:
                result = "next";
                break;
            case -14:
                result = "clear";
                break;
            case -15:
                //重置
                result = "reset";
                break;
            case -4:
                result = "search";
                break;
            case -12:
                result = "layerUp";
                break;
            case -13:
                result = "layerDown";
                break;
            case -16:
                result = "scan";
                break;
            case -19:
                result = "touchToSpeak";
                break;
            case -18:
                result = "systemKeyboard";
                break;
            default:
                break;
        }
        return result;
    }

}
