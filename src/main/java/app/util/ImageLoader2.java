/*
 * Loads an image file from a path as a BufferedImage through ImageIO, rethrowing read failures
 * unchecked.
 */
package app.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Reads an image file.
 */
public final class ImageLoader2 {

    public static BufferedImage load(String path) {
        try {
            // ImageIO.read returns null rather than throwing when no installed reader recognises
            // the file.
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
