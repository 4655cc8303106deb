/*
 * Renders a page to an image surface through the supplied processor, then splits that surface into
 * one layer per pixel mapping, returned in mapping order.
 */
package com.milavan.print.core.processor.layered;

import com.milavan.print.core.processor.Processor;
import com.milavan.print.core.template.base.element.Page;

import java.util.List;

import app.util.ResourceSurface;

public class Page2LayeredImage implements Processor<Page, List<ResourceSurface>> {
   /**
    * Any page-to-surface processor can be plugged in; its output is the source that every layer is
    * read from.
    */
   final Processor<Page,ResourceSurface> page2Image;
   final List<PixelMapping> pixelMappings;

    public Page2LayeredImage(Processor<Page, ResourceSurface> page2Image, List<PixelMapping> pixelMappings) {
        this.page2Image = page2Image;
        this.pixelMappings = pixelMappings;
    }

    @Override
    public List<ResourceSurface> process(Page o) {
        return ImageLayeringUtils.split(page2Image.process(o),pixelMappings);
    }
}
