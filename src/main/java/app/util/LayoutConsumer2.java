/*
 * A Consumer2 bound to one Layout. Each accepted object is cast to Element, so any other type
 * throws ClassCastException, and is then passed with that layout to Layout.copyElementInto.
 * andThen chains through Consumers.
 */
package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;

public final /* synthetic */ class LayoutConsumer2 implements Consumer2 {
    public final /* synthetic */ Layout f$0;

    public /* synthetic */ LayoutConsumer2(Layout layout) {
        this.f$0 = layout;
    }

    @Override
    public final void accept(Object obj) {
        Layout.copyElementInto(this.f$0, (Element) obj);
    }

    @Override
    public /* synthetic */ Consumer2 andThen(Consumer2 consumer2) { return Consumers.andThen(this, consumer2); }
}
