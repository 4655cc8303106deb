package com.taobao.phenix.intf;

/**
 * Define a 2D size with prefer(target) width and height
 */
public class Size2D {
    /**
     * Plain mutable holder with no bounds check, so zero or negative values pass through.
     */
    public int width;
    public int height;
    public Size2D(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
