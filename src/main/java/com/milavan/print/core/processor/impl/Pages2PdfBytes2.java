/*
 * Builds a multi-page PDF in memory with PDFBox. process2bytes draws each Page in order through
 * drawPage, which records the page on a PdfBoxGraphics2D as a form XObject and places that form on
 * a new PDPage sized from the page, and then saves the document to bytes. One font text drawer is
 * shared by all pages and is installed only when fontEmbedding is true; process wraps the bytes in
 * a stream.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.painter.impl.graphics.GraphicsPainterFactory;
import com.milavan.print.core.pdf.PdfHelper;
import com.milavan.print.core.processor.Processor;
import com.milavan.print.core.template.base.element.Page;

import de.rototor.pdfbox.graphics2d.IPdfBoxGraphics2DFontTextDrawer;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2D;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DFontTextDrawer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

import app.util.Graphics2DTarget;
import app.util.Size2;

public class Pages2PdfBytes2 implements Processor<List<Page>, InputStream> {

    final double scale;

    final double rotate;

    final boolean fontEmbedding;

    public Pages2PdfBytes2(double scale, double rotate, boolean fontEmbedding) {
        this.scale = scale;
        this.rotate = rotate;
        this.fontEmbedding = fontEmbedding;
    }


    void drawPage(PDDocument document, Page page, boolean fe, IPdfBoxGraphics2DFontTextDrawer td) throws IOException {

        Size2 pageSize = page.getSize();
        // page size is rounded to whole units
        float pageW = (int) (pageSize.pdfWidth() * scale + 0.5);
        // Adding 0.5 before the cast rounds positive sizes to the nearest unit: 100.4 at scale 1.5
        // gives 151.1, so 151.
        float pageH = (int) (pageSize.pdfHeight() * scale + 0.5);

        PDRectangle mediaBox = new PDRectangle(pageW, pageH);

        PDPage pdPage = new PDPage(mediaBox);
        document.addPage(pdPage);

        PdfBoxGraphics2D pdGraphics2D = new PdfBoxGraphics2D(document, mediaBox);

        PdfImageCacheEncode imageEncoder = new PdfImageCacheEncode();
        pdGraphics2D.setImageEncoder(imageEncoder);

        if (fe) {
            pdGraphics2D.setFontTextDrawer(td);
        }

        pdGraphics2D.setImageEncoder(imageEncoder);

        PDPageContentStream contentStream = new PDPageContentStream(document, pdPage);

        GraphicsPainterFactory.newPainter(new Graphics2DTarget(pdGraphics2D), scale, rotate).draw(page, page.newContext());

        // dispose finishes the recorded drawing, and the form XObject is taken only after it.
        pdGraphics2D.dispose();

        PDFormXObject xFormObject = pdGraphics2D.getXFormObject();

        // Saving and restoring around drawForm keeps the form's graphics state from leaking into
        // the page's content stream.
        contentStream.saveGraphicsState();

        contentStream.drawForm(xFormObject);

        contentStream.restoreGraphicsState();

        contentStream.close();
    }


    @SneakyThrows
    public byte[] process2bytes(List<Page> source) {
        PdfBoxGraphics2DFontTextDrawer td = PdfHelper.newTextDrawer();

        PDDocument document = new PDDocument();

        ByteArrayOutputStream os = new ByteArrayOutputStream(4096);

        // The nested finally closes the text drawer even if closing the document throws.
        try {
            for (Page p : source) {
                drawPage(document, p, fontEmbedding, td);
            }
            document.save(os);
        } finally {
            try {
                document.close();
            } finally {
                td.close();
            }
        }

        return os.toByteArray();
    }

    @Override
    public InputStream process(List<Page> source) {
        // The stream reads the finished PDF bytes from memory.
        return new ByteArrayInputStream(process2bytes(source));
    }
}
