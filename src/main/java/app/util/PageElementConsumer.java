/*
 * Consumer bound to one page size. Each element it accepts is positioned against that page by
 * Page.applyRelativeCoordinates, and andThen chains another consumer through Consumers.
 */
package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Page;

public final class PageElementConsumer implements Consumer2 {
    public final Size2 page;

    public PageElementConsumer(Size2 page) {
        this.page = page;
    }

    @Override
    public final void accept(Object element) {
        // The cast means any argument that is not an Element throws ClassCastException.
        Page.applyRelativeCoordinates(this.page, (Element)element);
    }

    @Override
    public Consumer2 andThen(Consumer2 after) {
        return Consumers.andThen(this, after);
    }
}
