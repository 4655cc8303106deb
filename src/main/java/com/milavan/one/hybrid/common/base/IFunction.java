package com.milavan.one.hybrid.common.base;

/**
 * A function the app hands to the container, e.g. the template source a page's URL is looked up in
 * ({@link com.milavan.one.hybrid.common.utils.RenderUtils#setTemplateHandler}).
 */
public interface IFunction<P, R> {
    R handle(P param);
}
