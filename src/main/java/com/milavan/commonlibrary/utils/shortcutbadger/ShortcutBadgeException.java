/*
 * Checked exception carrying a message, optionally wrapping the exception that caused it.
 */
package com.milavan.commonlibrary.utils.shortcutbadger;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception ex) {
        super(message, ex);
    }

}
