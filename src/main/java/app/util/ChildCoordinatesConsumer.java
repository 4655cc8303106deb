package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.table.Td;
/**
 * Places each child of a table cell from the cell content origin.
 */
public final class ChildCoordinatesConsumer implements Consumer2<Element> {
    public final CoordinateOrigin origin;

    public ChildCoordinatesConsumer(CoordinateOrigin origin) {
        this.origin = origin;
    }

    @Override
    public void accept(Element element) {
        Td.calculateChildCoordinates(origin, element);
    }
}
