package de.elsato.jstun.util;

/**
 * Thrown by the STUN utility classes when a value can't be converted, e.g. a malformed address.
 */
public class UtilityException extends Exception {

    public UtilityException(String message) {
        super(message);
    }
}
