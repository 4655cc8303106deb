/*
 * A Function2 that unwraps a DoubleValues argument into its held value and chains through
 * Functions.andThen.
 */
package app.util;

public final class ResultUnwrapper implements Function2 {

    @Override
    public Function2 andThen(Function2 next) {

        return Functions.andThen(this, next);

    }

    @Override
    public final Object apply(Object value) {

        // Any argument that is not a DoubleValues throws ClassCastException.
        return ((DoubleValues)value).getValue();

    }
}
