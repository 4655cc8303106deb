/*
 * Two layout orientations, horizontal and vertical, with no extra data.
 */
package com.milavan.print.graphics.basic;

public enum Orientation {
    horizontal,
    vertical;
}
