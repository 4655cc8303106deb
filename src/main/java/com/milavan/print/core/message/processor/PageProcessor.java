/*
 * Hook that receives the arranged page list and may modify its pages.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.template.base.element.Page;

import java.util.List;

public interface PageProcessor extends Order {

    void process(List<Page> pages);
}
