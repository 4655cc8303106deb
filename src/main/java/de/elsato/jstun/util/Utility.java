package de.elsato.jstun.util;

/**
 * Number conversions of the STUN classes.
 */
public final class Utility {

    private Utility() {
    }

    /** A value 0..255 as one (unsigned) byte, e.g. 200 gives (byte) 0xC8. */
    public static byte integerToOneByte(int value) throws UtilityException {
        if (value < 0 || value > 255) {
            throw new UtilityException("Integer value " + value + " is larger than 2^8 or negative");
        }
        return (byte) value;
    }
}
