/*
 * A PageProcessor with order 0 whose process leaves the page list unchanged.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.template.base.element.Page;

import java.util.List;

public class EmptyPageProcessor implements PageProcessor {
    @Override
    public int order() {
        return 0;
    }

    @Override
    public void process(List<Page> pages) {

    }
}
