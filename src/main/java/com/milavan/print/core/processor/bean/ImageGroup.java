/*
 * Holds an id, a list of rendered images, and a width and height that it reports through the Sized
 * interface.
 */
package com.milavan.print.core.processor.bean;

import java.awt.image.BufferedImage;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import app.util.Sized;

@Getter
@EqualsAndHashCode
@ToString
public class ImageGroup implements Sized {

    final String id;

    final List<BufferedImage> images;

    /**
     * ImagePreview fills width and height from the first image's pixel size.
     */
    final double width;

    final double height;

    public ImageGroup(String id, List<BufferedImage> images, double width, double height) {
        this.id = id;
        this.images = images;
        this.width = width;
        this.height = height;
    }

    @Override
    public double width() {
        return width;
    }

    @Override
    public double height() {
        return height;
    }
}
