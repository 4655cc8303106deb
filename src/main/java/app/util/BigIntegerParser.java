package app.util;

import java.math.BigInteger;

/**
 * Reads a template attribute as a BigInteger.
 */
public final class BigIntegerParser implements Function2<String, BigInteger> {

    @Override
    public BigInteger apply(String value) {
        return new BigInteger(value.trim());
    }
}
