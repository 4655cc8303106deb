/*
 * Checked error for a lookup key that has no bound target.
 */
package com.milavan.phoenix;

public class PageNotFoundException extends Exception {
    public PageNotFoundException(String message) {
        super(message + " page not found");
    }
}
