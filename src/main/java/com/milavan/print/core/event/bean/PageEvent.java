/*
 * Event carrying a list of pages and their processing state. The list itself is the EventObject
 * source, so it must be non-null; no getters are declared.
 */
package com.milavan.print.core.event.bean;

import com.milavan.print.core.event.enums.PageProcessState;
import com.milavan.print.core.template.base.element.Page;

import java.util.EventObject;
import java.util.List;

public class PageEvent extends EventObject {

    final List<Page> pages;
    //page process states
    final PageProcessState pageProcessState;

    public PageEvent(PageProcessState pageProcessState, List<Page> pages) {
        super(pages);
        this.pageProcessState = pageProcessState;
        this.pages = pages;
    }

}
