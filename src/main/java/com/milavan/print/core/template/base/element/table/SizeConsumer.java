/*
 * Applies one fixed Size2 to each element it receives through Table.Help.applyRelativeCoordinates,
 * so a single size can be fed to a forEach traversal; andThen chains through Consumer2Defaults.
 */
package com.milavan.print.core.template.base.element.table;

import com.milavan.print.core.template.base.element.Element;

import app.util.Consumer2;
import app.util.Consumer2Defaults;
import app.util.Size2;

public final class SizeConsumer implements Consumer2<Element> {
    public final Size2 size;

    public SizeConsumer(Size2 size) {
        this.size = size;
    }

    @Override
    public final void accept(Element e) {
        Table.Help.applyRelativeCoordinates(this.size, e);
    }

    @Override
    public Consumer2 andThen(Consumer2 other) {
        return Consumer2Defaults.andThen(this, other);
    }
}
