/*
 * Draws an image element from its resolved resource, which the element supplies as a pair of
 * loaded surface and load error. A loaded surface is drawn into the box built from the element's
 * size and point. When loading failed, the element's allowFailure flag decides between drawing
 * nothing and throwing a DownloadException that carries the source and the original error.
 */
package com.milavan.print.core.painter.impl.graphics.impl;

import com.milavan.print.base.exception.DownloadException;
import com.milavan.print.core.common.Pair;
import com.milavan.print.core.painter.impl.graphics.AbstractGraphicsPainter;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Image;

import app.util.BoundingBox;
import app.util.DrawTarget;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.ResourceSurface;

public class ImagePainterImpl extends AbstractGraphicsPainter<Image> {

    private final static Logger4 log = LogManager2.getLogger("template_print");

    @Override
    public Class<? extends Element> support() {
        return Image.class;
    }

    @Override
    public void draw(DrawTarget target, double scaleSize, Image image) {
        Pair<ResourceSurface, Throwable> image1 = image.getImage().get();
        ResourceSurface first = image1.first;
        if (first != null) { // 图片加载成功 绘图
            BoundingBox boundingBox = new BoundingBox(image.getSize(), image.getPoint());
            target.drawImage(first, boundingBox);
        }
        else if (! image.isAllowFailure()){
            // TODO add log
            throw new DownloadException(image.getSrc(), image1.getSecond());
        }

    }
}
