/*
 * A PageProcessor ranked Integer.MAX_VALUE whose process leaves the pages unchanged.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.template.base.element.Page;

import java.util.List;

public class InjectPageContextProcessor implements PageProcessor {
    @Override
    public int order() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void process(List<Page> pages) {
    }
}
