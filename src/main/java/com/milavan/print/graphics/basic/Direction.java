/*
 * Text direction constants; only rtl reports true from isR2l.
 */
package com.milavan.print.graphics.basic;

public enum Direction {
    ltr(false),
    rtl(true);

    final boolean r2l;

    Direction(boolean r2l) {
        this.r2l = r2l;
    }

    public boolean isR2l() {
        return r2l;
    }
}
