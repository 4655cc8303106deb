/*
 * Wraps a single call as a Function2: it holds a file, a font manager and a font, and applying it
 * to an InputStream passes all four to FontDynamicServiceImpl.writeFontFile and returns that
 * call's result.
 */
package com.milavan.print.core.prepare.dynamic.impl;

import java.io.File;
import java.io.InputStream;

import app.util.FontManager;
import app.util.Function2;
import app.util.Functions;

public final class FontLoadFunction implements Function2 {
    public final File file;
    public final FontManager callback;
    public final FontDynamicServiceImpl.Font font;

    @Override
    public Function2 andThen(final Function2 me) {
        return Functions.andThen(this, me);
    }

    @Override
    public final Object apply(final Object o) {
        // The argument must be an InputStream, or the cast throws ClassCastException.
        return FontDynamicServiceImpl.writeFontFile(this.file, this.callback, this.font, (InputStream) o);
    }

    public FontLoadFunction(final File file, final FontManager callback, final FontDynamicServiceImpl.Font font) {
        this.file = file;
        this.callback = callback;
        this.font = font;
    }
}
