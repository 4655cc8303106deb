/*
 * Splits an image surface into layers, one per pixel mapping: each mapping gets its own copy of
 * the source, and every pixel is read from the source, passed through the mapping and written to
 * that copy. A pixel counts as a mid tone when its channel average lies strictly between the WHITE
 * and BLACK thresholds. The default mappings keep mid tones in one layer and every other pixel in
 * the second, filling removed pixels with PathItem.WHITE.
 */
package com.milavan.print.core.processor.layered;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.ArgbUtils;
import app.util.BitmapImage2;
import app.util.ImageLoader2;
import app.util.PathItem;
import app.util.ResourceSurface;

/**
 * 图片分层
 */
public class ImageLayeringUtils {
    /**
     * Lower and upper bounds on the channel average, 10% and 90% of 255; as AtomicReference values
     * they can be changed at runtime, and noBlack reads them on every call.
     */
    public static final AtomicReference<Double> WHITE = new AtomicReference<>(25.5);
    public static final AtomicReference<Double> BLACK = new AtomicReference<>(229.5);

    public static final List<PixelMapping> DEFAULT_PIXEL_MAPPING = Collections.unmodifiableList(Arrays.asList(
            new PixelMapping("no_black") {
                @Override
                int mapping(int r, int g, int b) {
                    // Mid-tone pixels keep their colour and become fully opaque.
                    if(noBlack(r,g,b)) {
                        return ArgbUtils.argb(r,g,b,255);
                    }
                    return PathItem.WHITE.value();
                }
            },
            new PixelMapping("other") {
                @Override
                int mapping(int r, int g, int b) {
                    if(noBlack(r,g,b)) {
                        return PathItem.WHITE.value();
                    }
                    return ArgbUtils.argb(r,g,b,255);
                }
            }
    ));

    /**
     * Manual check: loads an image from a local file, splits it with the default mappings and
     * prints the source surface; the returned layers are not used.
     */
    public static void main(String[] args) {
       BufferedImage bufferedImage = ImageLoader2.load("/Users/demo/Downloads/lQDPJxbknmxQd2XNBCLNAliwalwA8HnNFv8Dd6KqkABAAA_600_1058.jpg");
       BitmapImage2 bitmapImage = new BitmapImage2(bufferedImage);

       split(bitmapImage,DEFAULT_PIXEL_MAPPING);
        System.out.println(bitmapImage.toString());
    }

    /**
     * Bounds are exclusive: r=g=b=128 gives an average of 128, inside 25.5 to 229.5, so true;
     * 255,255,255 gives 255, above 229.5, so false; 0,0,0 gives 0, below 25.5, so false.
     */
    public static boolean noBlack(int r, int g, int b) {
        double avg = (r + g + b) / 3.0;
        return avg > WHITE.get() && avg < BLACK.get();
    }

    static LayeredStrategy convert(ResourceSurface image, PixelMapping pixelMapping) {
        return new LayeredStrategy(image, pixelMapping);
    }

    static class LayeredStrategy {
        final ResourceSurface origin;
        final ResourceSurface image;
        final PixelMapping mapping;

        /**
         * origin is the source, shared by every strategy and only read; image is this strategy's
         * own copy and receives the mapped pixels, so layers never overwrite each other or the
         * source.
         */
        LayeredStrategy(ResourceSurface copy, PixelMapping mapping) {
            this.origin = copy;
            this.image = copy.copy();
            this.mapping = mapping;
        }

        public ResourceSurface image() {
            return image;
        }

        public void process(int x, int y) {
            // The value read here is treated by PixelMapping as packed RGB.
            int size = origin.getSize(x, y);
            int mapping = this.mapping.mapping(size);
            image.setViewport(x,y,mapping);
        }
    }

    public static List<ResourceSurface> split(ResourceSurface image,
                                              List<PixelMapping> pixelMappings) {
        List<LayeredStrategy> strategy = new ArrayList<>();
        for (PixelMapping pixelMapping : pixelMappings) {
            strategy.add(ImageLayeringUtils.convert(image, pixelMapping));
        }
        // Every strategy reads from the unchanged source, so the order of strategies does not
        // change any layer.
        for (int x = 0; x < image.width(); ++x) {
            for (int y = 0; y < image.height(); ++y) {
                for (LayeredStrategy layeredStrategy : strategy) {
                    layeredStrategy.process(x,y);
                }
            }
        }
        // Layers come back in pixelMappings order; an empty mapping list gives an empty result.
        List<ResourceSurface> images = new ArrayList<>();
        for (LayeredStrategy layeredStrategy : strategy) {
            images.add(layeredStrategy.image());
        }
        return images;
    }

}
