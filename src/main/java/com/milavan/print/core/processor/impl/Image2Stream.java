/*
 * Encodes BufferedImages with ImageIO into in-memory input streams in the configured format; the
 * collection form delegates to ProcessorHelper.processAll with this processor.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.processor.CollectionProcessor;
import com.milavan.print.core.processor.Processor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collection;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

import app.util.ProcessorHelper;

public class Image2Stream implements Processor<BufferedImage, InputStream>, CollectionProcessor<BufferedImage, InputStream> {

    final String imageFormatType;

    public Image2Stream(String imageFormatType) {
        this.imageFormatType = imageFormatType;
    }

    @Override
    public Collection<InputStream> collectionProcess(Collection<BufferedImage> sources) {
        return ProcessorHelper.processAll(this, sources);
    }

    @Override
    @SneakyThrows
    public InputStream process(BufferedImage target) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer exists for the format name, which becomes an
        // IllegalStateException; an IOException from encoding escapes unchecked through
        // @SneakyThrows.
        if (!ImageIO.write(target, imageFormatType, outputStream)) {
            throw new IllegalStateException("No ImageIO writer for format " + imageFormatType);
        }
        // The whole encoded image is held in memory.
        return new ByteArrayInputStream(outputStream.toByteArray());
    }


}
