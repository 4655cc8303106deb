/*
 * Wraps FontDynamicServiceImpl.loadFont as a Consumer2, binding the service, an MD5 digest and a
 * font manager when it is constructed, so that each accepted Font is passed to loadFont along with
 * them.
 */
package com.milavan.print.core.prepare.dynamic.impl;

import cn.hutool.crypto.digest.MD5;

import app.util.Consumer2;
import app.util.Consumers;
import app.util.FontManager;

public final class FontSaveConsumer implements Consumer2 {
    public final FontDynamicServiceImpl fontService;
    public final MD5 digest;
    public final FontManager callback;

    @Override
    public final void accept(final Object o) {
        // The accepted object must be a FontDynamicServiceImpl.Font, or the cast throws.
        FontDynamicServiceImpl.loadFont(this.fontService, this.digest, this.callback, (FontDynamicServiceImpl.Font) o);
    }

    public FontSaveConsumer(final FontDynamicServiceImpl fontService, final MD5 digest, final FontManager callback) {
        this.fontService = fontService;
        this.digest = digest;
        this.callback = callback;
    }

    @Override
    public Consumer2 andThen(final Consumer2 pg) {
        // Composition is left to Consumers.andThen, with this consumer first.
        return Consumers.andThen(this, pg);
    }
}
