/*
 * Paints a page through the painter registered for Layout: header first, then footer, then the
 * page itself, with a null header or footer skipped. Because the page body is painted last,
 * anything it draws lands over the header and footer where they overlap. Without a registered
 * Layout painter the page produces no output.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.painter.impl.graphics.ElementGraphicsPainter;
import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.template.base.element.Page;

import app.util.DrawTarget;

public class PagePainterImpl extends AbstractGraphicsPainter<Page> {

    @Override
    public Class<? extends Element> support() {
        return Page.class;
    }

    @Override
    public void draw(DrawTarget target, Context ctx, double ratio, Page page) {
        ElementGraphicsPainter layoutConsumer = GraphicsPainterFactory.findConsumer(Layout.class);
        if (layoutConsumer != null) {
            Page.Header header = page.getHeader();
            Page.Footer footer = page.getFooter();
            if(header != null) layoutConsumer.paint(target, header, ratio, ctx);
            if(footer != null) layoutConsumer.paint(target, footer, ratio, ctx);
            layoutConsumer.paint(target, page, ratio, ctx);
        }
    }
}
