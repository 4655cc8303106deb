/*
 * Function2 wrapper around Context.Inject.margins. Inject's table uses it in the Margins reader,
 * with a new Margins as the fallback.
 */
package com.milavan.print.core.template.base.context;

import app.util.Function2;
import app.util.Margins;
import app.util.Functions;

public final class MarginsConverter implements Function2<String, Margins> {
    @Override
    public Function2 andThen(Function2 after) {
        return Functions.andThen(this, after);
    }

    @Override
    public final Margins apply(String value) {
        return Context.Inject.margins(value);
    }
}
