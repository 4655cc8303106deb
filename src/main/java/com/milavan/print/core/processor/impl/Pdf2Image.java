/*
 * Loads a PDF from a stream with PDFBox and renders each page, in page order, to an RGB image at
 * the configured DPI, returning one image per page.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.processor.Processor;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Pdf转图片
 */
public class Pdf2Image implements Processor<InputStream, List<BufferedImage>> {
    final float scale;
    final float dpi;

    public Pdf2Image(float scale,float dpi) {
        this.scale = scale;
        this.dpi = dpi;
    }

    /**
     * SneakyThrows lets IOException from loading or rendering escape without a throws clause.
     */
    @SneakyThrows
    @Override
    public List<BufferedImage> process(InputStream is) {
        PDDocument document = null;
        try {
            document = PDDocument.load(is);
            PDFRenderer renderer = new PDFRenderer(document);
            int num = document.getNumberOfPages();
            // A PDF with no pages gives an empty list.
            List<BufferedImage> images = new ArrayList<>(num);
            for (int i = 0; i < num; i++) {
                BufferedImage bufferedImage = renderer.renderImageWithDPI(i, this.dpi, ImageType.RGB);
                images.add(bufferedImage);
            }
            return images;
        }
        finally {
            // The document is closed whether rendering succeeds or fails; the null check covers a
            // failed load, where no document exists.
            if(document != null){
                document.close();
            }
        }
    }
}
