/*
 * Base Printable that pages through a Notepad: print checks the index against limit, calls init,
 * delegates drawing to the subclass's innerPrint, and reports to the notepad through complete,
 * with the exception on failure or with null after the last page.
 */
package com.milavan.print.core.print.printable;

import com.milavan.print.core.print.Notepad;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import app.util.LogManager2;
import app.util.Logger4;

public abstract class NotepadPrintable<T> implements Printable {

    private static final Logger4 log = LogManager2.getLogger("template_print");

    protected final Notepad<T> notepad;

    protected final double scale;

    protected final double rotate;

    public NotepadPrintable(Notepad<T> notepad, double scale, double rotate) {
        this.notepad = notepad;
        this.scale = scale;
        this.rotate = rotate;
    }

    @Override
    public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Returning NO_SUCH_PAGE ends the job; with limit 3, indices 0 to 2 print and index 3
        // stops.
        if (notepad.limit() <= pageIndex) {
            return NO_SUCH_PAGE;
        }
        notepad.init();

        try {
            innerPrint((Graphics2D) graphics, pageFormat, pageIndex);
        } catch (RuntimeException e) {
            // The failure, including a ClassCastException from a non-Graphics2D argument, is
            // reported to the notepad before being rethrown to the print system.
            notepad.complete(e);
            throw e;
        }
        if (notepad.isLast(pageIndex)) {
            notepad.complete(null);
        }
        return PAGE_EXISTS;
    }

    protected abstract void innerPrint(Graphics graphics, PageFormat pageFormat, int pageIndex);

}
