/*
 * Function2 wrapper around Context.Inject.parseDouble; Inject.margins uses it to convert margin
 * text.
 */
package com.milavan.print.core.template.base.context;

import app.util.Function2;
import app.util.Functions;

public final class DoubleConverter implements Function2<String, Double> {
    @Override
    public Function2 andThen(Function2 after) {
        return Functions.andThen(this, after);
    }

    @Override
    public final Double apply(String value) {
        return Context.Inject.parseDouble(value);
    }
}
