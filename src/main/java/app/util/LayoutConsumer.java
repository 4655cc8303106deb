/*
 * On each accept, casts the object to Layout and passes it with the held list to
 * Layout.collectFloatingLayout. A non-Layout argument throws ClassCastException. andThen chains
 * through Consumers.andThen.
 */
package app.util;

import com.milavan.print.core.template.base.element.Layout;

import java.util.List;

public final class LayoutConsumer implements Consumer2 {

    public final List layouts;

    public LayoutConsumer(List layouts) {
        this.layouts = layouts;
    }

    @Override
    public final void accept(Object layout) {
        Layout.collectFloatingLayout(this.layouts, (Layout) layout);
    }

    @Override
    public Consumer2 andThen(Consumer2 consumer2) {
        return Consumers.andThen(this, consumer2);
    }
}
