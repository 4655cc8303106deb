package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Page;
/**
 * Places each body element of a page at absolute coordinates from the body origin.
 */
public final class PageAbsoluteConsumer implements Consumer2<Element> {
    public final CoordinateOrigin origin;

    public PageAbsoluteConsumer(CoordinateOrigin origin) {
        this.origin = origin;
    }

    @Override
    public void accept(Element element) {
        Page.applyAbsoluteCoordinates(origin, element);
    }
}
