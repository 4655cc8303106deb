/*
 * When debug mode is enabled, overlays each page with a grid of thin lines spaced UNIT apart after
 * conversion to pixels. abscissa adds horizontal lines running down the page, and yAxis adds
 * vertical lines running across it. Both take their colour from penStyle, which makes every
 * UNIT-th line red and the rest blue, so with UNIT = 5 the lines at indexes 0, 5, 10 and so on are
 * red.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.template.base.element.Line;
import com.milavan.print.core.template.base.element.Page;

import java.util.List;

import app.util.Debug;
import app.util.DoubleValues;
import app.util.PathItem;
import app.util.Pen;
import app.util.Size2;

public class CoordinateSystemProcessor implements PageProcessor {
    final static int UNIT = 5;
    final static double LINE_WIDTH = 0.1;

    private void abscissa(Page page) {
        final Size2 size = page.getSize();
        final double width = size.width(), height = size.height();
        final double unit = DoubleValues.toPixels(UNIT);
        // Gives one line per whole unit plus the line at zero. For example, a height of 100 px
        // with a unit of 20 px gives 6 lines, at y = 0, 20, ..., 100.
        final int num = (int) (height / unit) + 1;
        for (int i = 0; i < num; i++) {
            final Pen pen = penStyle(i);
            final Line line = new Line();
            line.setStartX(0.0);
            line.setEndX(width);
            line.setStartY(i * unit);
            line.setEndY(i * unit);
            line.setPenStyle(pen);
            page.addElement(line);
        }
    }

    private void yAxis(Page page) {
        final Size2 size = page.getSize();
        final double width = size.width(), height = size.height();
        final double unit = DoubleValues.toPixels(UNIT);
        final int num = (int) (width / unit) + 1;
        for (int i = 0; i < num; i++) {
            final Pen pen = penStyle(i);
            final Line line = new Line();
            line.setStartY(0.0);
            line.setEndY(height);
            line.setStartX(i * unit);
            line.setEndX(i * unit);
            line.setPenStyle(pen);
            page.addElement(line);
        }
    }

    @Override
    public int order() {
        return Integer.MAX_VALUE;
    }

    Pen penStyle(int i) {
        Pen pen = new Pen();
        pen.setWidth(LINE_WIDTH);
        // With UNIT = 5, indexes 0 and 5 get red and indexes 1 to 4 get blue.
        pen.setColorKeepWidth(i % UNIT == 0 ? PathItem.RED : PathItem.BLUE);
        return pen;
    }

    @Override
    public void process(List<Page> pages) {
        // When debug is disabled the pages are left untouched.
        if (Debug.isEnabled()) {
            for (Page page : pages) {
                abscissa(page);

                yAxis(page);
            }
        }
    }
}
