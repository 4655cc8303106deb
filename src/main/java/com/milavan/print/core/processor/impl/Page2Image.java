/*
 * Renders a Page into a BufferedImage of the given color type: the image size is the page's image
 * size times scale, the canvas is filled white, and then a GraphicsPainterFactory painter draws
 * the page with scale and rotate.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.processor.Processor;
import com.milavan.print.core.template.base.element.Page;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import app.util.Graphics2DTarget;
import app.util.Size2;

public class Page2Image implements Processor<Page,BufferedImage> {

    final int colorMode;

    final double scale;

    final double rotate;

    public Page2Image(int colorMode,double scale,double rotate) {
        this.colorMode=colorMode;
        this.scale=scale;
        this.rotate=rotate;
    }

    @Override
    public BufferedImage process(Page source) {

        Size2 size = source.getSize();
        // Casting truncates: an image width of 200.7 at scale 1.5 gives 301.05 and so 301 pixels;
        // a zero result makes the BufferedImage constructor throw.
        int w = (int) (size.imageWidth() * scale);
        int h = (int) (size.imageHeight() * scale);

        BufferedImage image = new BufferedImage(w, h, colorMode);

        Graphics2D graphics2D = image.createGraphics();

        // The white fill uses a separate copy, so its color does not carry over into the painter's
        // graphics.
        Graphics2D clean = (Graphics2D) graphics2D.create();
        clean.setColor(Color.WHITE);
        clean.fill(new Rectangle(w, h));
        clean.dispose();
        try {
            GraphicsPainterFactory.newPainter(new Graphics2DTarget(graphics2D), scale,rotate).draw(source, source.newContext());
        } finally {
            graphics2D.dispose();
        }
        return image;
    }



}
