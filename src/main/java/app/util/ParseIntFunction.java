/*
 * Parses text to an Integer with Integer.valueOf, which throws NumberFormatException on
 * non-numeric or null input.
 */
package app.util;

public final class ParseIntFunction implements Function2<String, Integer> {
    @Override
    public Function2 andThen(Function2 function2) {
        return Functions.andThen(this, function2);
    }

    @Override
    public final Integer apply(String obj) {
        return Integer.valueOf(obj);
    }
}
