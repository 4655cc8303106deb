/*
 * Prints template Page objects: for each index it clips a copy of the graphics to the imageable
 * area, builds a fresh context from the page, and draws the page through a painter from
 * GraphicsPainterFactory with the inherited scale and rotate.
 */
package com.milavan.print.core.print.printable;

import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.print.Notepad;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Page;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import app.util.Graphics2DTarget;
import app.util.LogManager2;
import app.util.Logger4;

public class PagePrintable extends NotepadPrintable<Page> implements Printable {

    private static final Logger4 log = LogManager2.getLogger("template_print");


    public PagePrintable(Notepad<Page> notepad, double scale, double rotate) {
        super(notepad, scale, rotate);
    }

    @Override
    protected void innerPrint(Graphics graphics, PageFormat pageFormat, int pageIndex) {

        int x = (int) pageFormat.getImageableX();
        int y = (int) pageFormat.getImageableY();
        int w = (int) pageFormat.getImageableWidth();
        int h = (int) pageFormat.getImageableHeight();

        // create translates the copy to the imageable origin and clips it to w by h, so the
        // painter draws from 0,0 inside the printable area; disposing only the copy in finally
        // leaves the caller's graphics untouched.
        Graphics clipped = graphics.create(x, y, w, h);

        Page page = notepad.at(pageIndex);

        Context ctx = page.newContext();
        try {
            GraphicsPainterFactory.newPainter(new Graphics2DTarget((Graphics2D) clipped), scale, rotate).draw(page, ctx);
        } finally {
            clipped.dispose();
        }
    }
}
