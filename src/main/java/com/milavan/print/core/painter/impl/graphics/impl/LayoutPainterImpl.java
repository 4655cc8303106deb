/*
 * Paints container elements: first the layout's own border, then each child through the painter
 * registered for the child's class, then optional debug outlines. Painters are looked up in
 * GraphicsPainterFactory by element class, and an element with no registered painter is skipped
 * silently rather than failing. Borders are drawn by building temporary Rectangle elements and
 * passing them to the Rectangle painter, so border styling follows that painter's rules. The
 * static paintElement entry gives other code the same class-based dispatch.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.core.DebugSupport;
import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.painter.impl.graphics.ElementGraphicsPainter;
import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;
import com.milavan.print.core.template.base.element.Rectangle;
import com.milavan.print.graphics.basic.LineStyle;

import app.util.ColorFactory;
import app.util.CoordinateOrigin;
import app.util.DrawTarget;
import app.util.ElementPainter;
import app.util.ItemGroup;
import app.util.PathItem;
import app.util.Pen;
import app.util.Size2;

/**
 * Layout类型渲染
 */
public class LayoutPainterImpl<T extends Layout> extends AbstractGraphicsPainter<T> {

    public static void paintElement(DrawTarget target, double scaleSize, Context ctx, Element element) {
        LayoutPainterImpl.paintWithFactory(target, scaleSize, ctx, element);
    }

    private static void paintWithFactory(DrawTarget target, double scale, Context context, Element element) {
        // The lookup uses the runtime class, so the painter chosen is the one registered for the
        // element's concrete type.
        Class<? extends Element> consumerKey = element.getClass();
        ElementGraphicsPainter consumer = GraphicsPainterFactory.findConsumer(consumerKey);
        if (consumer != null) {
            consumer.paint(target, element, scale, context);
        }
    }


    /**
     * Debug overlay: a solid outline on the full layout box, plus dashed and dotted outlines on
     * the box shifted by the margin and reduced by it, so the margin band shows between them.
     * Every pen in each group gets width 1 and full-intensity colour components.
     */
    private static void showBorders(DrawTarget target, Context ctx, double ratio, Layout layout) {

        Rectangle rect3 = new Rectangle();
        rect3.getPoint().set(layout.getPoint());
        rect3.getSize().set(layout.getSize());
        PathItem color1 = new PathItem(ColorFactory.component(255), ColorFactory.component(255), ColorFactory.component(255));
        ItemGroup bordersPenStyle3 = new ItemGroup();
        for (Pen pen : bordersPenStyle3.items) {
            pen.setLineStyle(LineStyle.solid);
            pen.setWidth(1d);
            pen.setColorKeepWidth(color1);
        }
        rect3.setBordersPenStyle(bordersPenStyle3);

        Rectangle rect = new Rectangle();
        rect.getSize().set(layout.getSize().minus(layout.getMargin()));
        rect.getPoint().set(layout.getPoint().plus(layout.getMargin()));
        ItemGroup bordersPenStyle = new ItemGroup();
        for (Pen pen : bordersPenStyle.items) {
            pen.setWidth(1d);
            pen.setLineStyle(LineStyle.dashed);
            pen.setColorKeepWidth(color1);
        }
        rect.setBordersPenStyle(bordersPenStyle);

        Rectangle rect2 = new Rectangle();
        rect2.getSize().set(layout.getSize().minus(layout.getMargin()));
        rect2.getPoint().set(layout.getPoint().plus(layout.getMargin()));
        ItemGroup bordersPenStyle2 = new ItemGroup();
        for (Pen pen : bordersPenStyle2.items) {
            pen.setWidth(1d);
            pen.setLineStyle(LineStyle.dotted);
            pen.setColorKeepWidth(color1);
        }
        rect2.setBordersPenStyle(bordersPenStyle2);

        // The rectangles are painted solid, dashed, then dotted; the dotted one shares the dashed
        // one's box and is drawn over it.
        ElementGraphicsPainter consumer1 = GraphicsPainterFactory.findConsumer(Rectangle.class);
        if (consumer1 != null) {
            consumer1.paint(target, rect3, ratio, ctx);
            consumer1.paint(target, rect, ratio, ctx);
            consumer1.paint(target, rect2, ratio, ctx);
        }
    }

    /**
     * A border is drawn only when a pen group is set and reports itself visible; a null group
     * means no border.
     */
    boolean bordersShow(Layout layout) {
        return layout.getBordersPenStyle() != null && layout.getBordersPenStyle().isVisible();
    }


    @Override
    public Class<? extends Element> support() {
        return Layout.class;
    }

    @Override
    public void draw(DrawTarget target, Context ctx, double ratio, Layout layout) {
        // The border goes first, so children painted afterwards draw over it.
        if (bordersShow(layout)) {
            CoordinateOrigin point = layout.getPoint();
            Size2 size = layout.getSize();
            Rectangle rect = new Rectangle();
            rect.getSize().set(size);
            rect.getPoint().set(point);
            rect.setBordersPenStyle(layout.getBordersPenStyle());
            ElementGraphicsPainter consumer = GraphicsPainterFactory.findConsumer(Rectangle.class);
            if (consumer != null)
                consumer.paint(target, rect, ratio, ctx);
        }

        // Children are painted on the same target without a sub-target, so their coordinates are
        // used as they are.
        layout.forEach(new ElementPainter(target, ratio, ctx));

        // Debug outlines come last so they stay visible over the children.
        if (DebugSupport.SHOW_BORDERS) {
            showBorders(target, ctx, ratio, layout);
        }

    }

}
