package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
/**
 * Grows a box to cover every child of a layout.
 */
public final class RectConsumer implements Consumer2<Element> {
    public final Layout layout;
    public final Size2 parentSize;
    public final BoundingBox rect;

    public RectConsumer(Layout layout, Size2 parentSize, BoundingBox rect) {
        this.layout = layout;
        this.parentSize = parentSize;
        this.rect = rect;
    }

    @Override
    public void accept(Element element) {
        Layout.accumulateRect(layout, parentSize, rect, element);
    }
}
