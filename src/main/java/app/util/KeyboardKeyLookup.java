package app.util;

import android.inputmethodservice.Keyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tells what a key code of the app's soft keyboards stands for, finds keys, and rearranges them
 * (random digit order, letter case).
 */
public class KeyboardKeyLookup {

    /** Code of the done key of the app's layouts, next to Keyboard.KEYCODE_DONE. */
    private static final int KEYCODE_DONE_ALIAS = -998;

    public static boolean isLetterKey(int code) {
        return (code >= 'a' && code <= 'z') || (code >= 'A' && code <= 'Z');
    }

    public static boolean isNumberKey(int code) {
        return code >= '0' && code <= '9';
    }

    public static boolean isZeroKey(int code) {
        return code == '0';
    }

    public static boolean isSpaceKey(int code) {
        return code == ' ';
    }

    public static boolean isDoneKey(int code) {
        return code == Keyboard.KEYCODE_DONE || code == KEYCODE_DONE_ALIAS;
    }

    public static boolean isDeleteKey(int code) {
        return code == Keyboard.KEYCODE_DELETE;
    }

    /** The key whose first code is code, or null. */
    public static Keyboard.Key findKey(Keyboard keyboard, int code) {
        if (keyboard == null) {
            return null;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes != null && key.codes.length > 0 && key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** Puts the digit keys in a random order (their codes and labels move together). */
    public static void shuffleKeys(Keyboard keyboard) {
        if (keyboard == null) {
            return;
        }
        List<Keyboard.Key> digitKeys = new ArrayList<>();
        List<Integer> digits = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes != null && key.codes.length > 0 && isNumberKey(key.codes[0])) {
                digitKeys.add(key);
                digits.add(key.codes[0]);
            }
        }
        Collections.shuffle(digits);
        for (int i = 0; i < digitKeys.size(); i++) {
            Keyboard.Key key = digitKeys.get(i);
            int code = digits.get(i);
            key.codes[0] = code;
            key.label = String.valueOf((char) code);
        }
    }

    /** Switches every letter key to lower case when isUpper, else to upper case. */
    public static void switchLetterCase(boolean isUpper, Keyboard keyboard) {
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes == null || key.codes.length == 0 || !isLetterKey(key.codes[0]) || key.label == null) {
                continue;
            }
            String label = key.label.toString();
            label = isUpper ? label.toLowerCase() : label.toUpperCase();
            key.label = label;
            key.codes[0] = label.charAt(0);
        }
    }
}
