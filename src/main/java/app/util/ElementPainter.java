/*
 * Adapts element painting to the Consumer2 callback shape. It captures a draw target, a scale and
 * a context once, then paints each element it receives through LayoutPainterImpl with those same
 * three values.
 */
package app.util;

import com.milavan.print.core.painter.impl.graphics.impl.LayoutPainterImpl;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;

public final class ElementPainter implements Consumer2 {
    public final DrawTarget target;
    public final double scale;
    public final Context context;

    public ElementPainter(DrawTarget target, double scale,
            Context context) {
        this.target = target;
        this.scale = scale;
        this.context = context;
    }

    /**
     * The argument is cast to Element, so passing any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object element) {
        LayoutPainterImpl.paintElement(this.target, this.scale, this.context,
                (Element) element);
    }

    @Override
    public Consumer2 andThen(Consumer2 next) {
        return Consumers.andThen(this, next);
    }
}
