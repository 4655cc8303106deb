/*
 * Serialises a Page to SVG text: a Batik SVGGraphics2D backed by a fresh DOM document receives the
 * painter's drawing, and its content is streamed into a string.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.processor.Processor;
import com.milavan.print.core.template.base.element.Page;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

import app.util.Graphics2DTarget;

public class Page2Svg implements Processor<Page, String> {


    @Override
    public String process(Page source) {


        DOMImplementation dom = GenericDOMImplementation.getDOMImplementation();

        Document document = dom.createDocument("http://www.w3.org/2000/svg", "svg", null);

        SVGGraphics2D graphics2D = new SVGGraphics2D(document);

        GraphicsPainterFactory.newPainter(new Graphics2DTarget(graphics2D), 1, 1).draw(source, source.newContext());

        StringWriter writer = new StringWriter();

        try {
            // Passing false tells Batik not to write styling as CSS style attributes; the
            // IOException that stream declares is rethrown unchecked because process cannot
            // declare it.
            graphics2D.stream(writer, false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        return writer.toString();

    }


}
