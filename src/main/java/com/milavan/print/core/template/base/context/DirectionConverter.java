/*
 * Adapts Context.Inject.parseDirection to Function2, so direction text can be passed to
 * Context.valueWithStr. andThen chains through Functions.andThen.
 */
package com.milavan.print.core.template.base.context;

import app.util.Function2;
import com.milavan.print.graphics.basic.Direction;
import app.util.Functions;

public final class DirectionConverter implements Function2<String, Direction> {
    @Override
    public Function2 andThen(Function2 after) {
        return Functions.andThen(this, after);
    }

    @Override
    public final Direction apply(String value) {
        return Context.Inject.parseDirection(value);
    }
}
