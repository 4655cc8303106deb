package com.milavan.print.core.template.base.context;

import app.util.Function2;
import app.util.Functions;

/**
 * Adapts Inject.parseDirection as a Function2. Non-String input throws ClassCastException.
 */
public final class DirectionConverter implements Function2 {
    @Override
    public Function2 andThen(Function2 after) {
        return Functions.andThen(this, after);
    }

    @Override
    public final Object apply(Object value) {
        return Context.Inject.parseDirection((String) value);
    }
}
