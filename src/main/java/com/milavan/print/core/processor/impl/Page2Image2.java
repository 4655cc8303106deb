/*
 * Renders a Page onto an ARGB ResourceSurface from the default ResourceFactory: the surface is the
 * page width and height times scale, it is filled white through its DrawTarget, and then a
 * GraphicsPainterFactory painter draws the page.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.processor.Processor;
import com.milavan.print.core.template.base.element.Page;
import com.milavan.print.graphics.image.ImageType;

import app.util.BoundingBox;
import app.util.DrawTarget;
import app.util.PathItem;
import app.util.ResourceFactories;
import app.util.ResourceFactory;
import app.util.ResourceSurface;

public class Page2Image2 implements Processor<Page, ResourceSurface> {

    final double scale;

    final double rotate;

    /**
     * Defaults to scale 1 and rotate 0.
     */
    public Page2Image2() {
        this(1,0);
    }

    public Page2Image2(double scale, double rotate) {
        this.scale = scale;
        this.rotate = rotate;
    }

    @Override
    public ResourceSurface process(Page source) {
        ResourceFactory rf = ResourceFactories.getDefault();

        // Casting truncates: a 300.9-wide page at scale 1 gives a 300-pixel surface.
        int w = (int) (source.width() * scale);
        int h = (int) (source.height() * scale);

        ResourceSurface image = rf.createImage(w,h, ImageType.ARGB);

        DrawTarget graphics2D = image.getContext();

        graphics2D.setColor(PathItem.WHITE);
        graphics2D.fill(new BoundingBox(0,0,w,h));


        GraphicsPainterFactory.newPainter(image.getContext(), scale, rotate).draw(source, source.newContext());

        return image;
    }
}
