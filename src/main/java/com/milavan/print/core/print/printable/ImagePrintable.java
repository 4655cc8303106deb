/*
 * Prints a notepad of pre-rendered BufferedImages, one per page index, each stretched to fill the
 * page's imageable area.
 */
package com.milavan.print.core.print.printable;

import com.milavan.print.core.print.Notepad;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class ImagePrintable extends NotepadPrintable<BufferedImage> implements Printable {

    public ImagePrintable(Notepad<BufferedImage> notepad, double scale, double rotate) {
        super(notepad, scale, rotate);
    }


    @Override
    protected void innerPrint(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // The imageable bounds are truncated to int, and drawImage scales the image to exactly w
        // by h, so its proportions are kept only when they match the area's.
        int x = (int) pageFormat.getImageableX();
        int y = (int) pageFormat.getImageableY();
        int w = (int) pageFormat.getImageableWidth();
        int h = (int) pageFormat.getImageableHeight();
        graphics.drawImage(notepad.at(pageIndex), x, y, w, h, null);
    }
}
