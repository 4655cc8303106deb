package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;

import java.util.List;

/**
 * Collects the floating elements of a layout into the given list.
 */
public final class FloatingElementConsumer implements Consumer2 {
    public final List result;

    public FloatingElementConsumer(List result) {
        this.result = result;
    }

    @Override
    public void accept(Object element) {
        Layout.collectFloatingElement(this.result, (Element) element);
    }
}
