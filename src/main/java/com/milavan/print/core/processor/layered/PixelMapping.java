/*
 * Base for per-pixel colour rules: a packed pixel is unpacked into red, green and blue, and the
 * subclass returns the packed value to write.
 */
package com.milavan.print.core.processor.layered;

/**
 * 像素映射
 */
public abstract class PixelMapping {
    final String id;

    protected PixelMapping(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    final int mapping(int size) {
        // For 0x336699: r=0x33, g=0x66, b=0x99; bits 24 to 31 are ignored.
        int r = (size >> 16) & 0xff;
        int g = (size >> 8) & 0xff;
        int b = (size) & 0xff;
        return this.mapping(r,g,b);
    }

    abstract int mapping(int r, int g, int b);
}
