/*
 * Image encoder for the PDFBox Graphics2D bridge that turns an AWT image into a lossless PDF image
 * object. It reuses an object already made for an image with the same hash code.
 */
package com.milavan.print.core.processor.impl;

import de.rototor.pdfbox.graphics2d.IPdfBoxGraphics2DImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import app.util.CacheUtils;

/**
 * 按图片哈希值缓存编码结果的图片编码器
 */
public class PdfImageCacheEncode implements IPdfBoxGraphics2DImageEncoder {
    /**
     * Keyed by Image.hashCode(); the concurrent map lets several threads share one encoder, and
     * entries stay for the encoder's lifetime.
     */
    final Map<Integer, PDImageXObject> cached = new ConcurrentHashMap<>();

    public PDImageXObject cached(PDDocument document, Image image) {
        return CacheUtils.getOrCreate(cached,
                image.hashCode(),
                key -> create(document, image));
    }

    @SneakyThrows
    PDImageXObject create(PDDocument document, Image image) {
        // The cast means only BufferedImage inputs can be encoded; any other Image type throws
        // ClassCastException.
        return LosslessFactory.createFromImage(document, (BufferedImage) image);
    }

    @Override
    public PDImageXObject encodeImage(PDDocument pdf, PDPageContentStream pdPageContentStream, Image image,
                                      IPdfBoxGraphics2DImageEncoderEnv env) {
        return cached(pdf, image);
    }
}
