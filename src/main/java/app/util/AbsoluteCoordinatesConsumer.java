/*
 * Adapts Layout.applyAbsoluteCoordinates to a per-element callback, so a layout's absolute
 * placement can be applied to each element passed to accept.
 */
package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
/**
 * Places each child of a layout at absolute coordinates.
 */
public final class AbsoluteCoordinatesConsumer implements Consumer2<Element> {
    public final Layout layout;

    public AbsoluteCoordinatesConsumer(Layout layout) {
        this.layout = layout;
    }

    @Override
    public void accept(Element element) {
        Layout.applyAbsoluteCoordinates(layout, element);
    }
}
