/*
 * Renders a Page onto an ARGB ResourceSurface like Page2Image2, but picks the scale per page so
 * the page fits the paper template's width band; without a template it uses the fixed scale given
 * to the constructor.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.processor.Processor;
import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;
import com.milavan.print.core.template.base.element.Page;
import com.milavan.print.graphics.image.ImageType;

import app.util.BoundingBox;
import app.util.DrawTarget;
import app.util.PathItem;
import app.util.ResourceFactories;
import app.util.ResourceFactory;
import app.util.ResourceSurface;

public class Page2Image3 implements Processor<Page, ResourceSurface> {

    final double defaultScale;

    final double rotate;

    final PrintPaperTemplateEnum printPaperTemplateEnum;


    public Page2Image3(PrintPaperTemplateEnum printPaperTemplateEnum, double scale, double rotate) {
        this.printPaperTemplateEnum = printPaperTemplateEnum;
        this.defaultScale = scale;
        this.rotate = rotate;
    }

    private double getPageScale(Page page) {
        // The rounded ratio defaultWidth / pageWidth is kept when it puts the scaled width inside
        // the band; otherwise the exact ratio is used so the width hits defaultWidth. With
        // ONE_SHEET (default 560), a 190-wide page rounds to 3 and 570 fits, so the scale is 3; a
        // 200-wide page also rounds to 3, but 600 exceeds 576, so the scale is 2.8.
        if (printPaperTemplateEnum != null) {
            double pageWidth = page.width();
            long scale = Math.round(printPaperTemplateEnum.defaultWidth / pageWidth);
            if (printPaperTemplateEnum.matchWidth(scale * pageWidth)) {
                return scale;
            } else {
                return printPaperTemplateEnum.defaultWidth / pageWidth;
            }

        } else {
            return defaultScale;
        }

    }

    @Override
    public ResourceSurface process(Page source) {

        ResourceFactory rf = ResourceFactories.getDefault();

        double scale = getPageScale(source);

        int w = (int) (source.width() * scale);
        int h = (int) (source.height() * scale);

        ResourceSurface image = rf.createImage(w, h, ImageType.ARGB);

        DrawTarget graphics2D = image.getContext();

        graphics2D.setColor(PathItem.WHITE);
        graphics2D.fill(new BoundingBox(0, 0, w, h));


        GraphicsPainterFactory.newPainter(image.getContext(), scale, rotate).draw(source, source.newContext());

        return image;
    }
}
