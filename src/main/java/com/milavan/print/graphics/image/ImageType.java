/*
 * Kinds of image data, BINARY or ARGB, with no extra data.
 */
package com.milavan.print.graphics.image;

public enum ImageType {
    BINARY,//#000000黑白图
    ARGB;
}
