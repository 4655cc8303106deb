package app.util;

public final class ParseIntFunction implements Function2 {
    @Override
    public Function2 andThen(Function2 function2) {
        return Functions.andThen(this, function2);
    }

    /**
     * Input must be a String holding an int; anything else throws.
     */
    @Override
    public final Object apply(Object obj) {
        return Integer.valueOf((String) obj);
    }
}
