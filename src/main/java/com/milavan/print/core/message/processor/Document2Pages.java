/*
 * Turns one task document into laid-out pages and reports each stage through the context's event
 * center. It first converts the document into a PrintDocument, then builds pages from its
 * templates and arranges them with the printer's horizontal and vertical offsets. Every injected
 * PageProcessor then runs over the arranged list, and element resources are prepared last. A
 * DocumentEvent marks the start of rendering, and PageEvents follow the create, arrange and
 * other_processing steps.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.event.bean.DocumentEvent;
import com.milavan.print.core.event.bean.PageEvent;
import com.milavan.print.core.event.enums.PageProcessState;
import com.milavan.print.core.event.service.EventCenterService;
import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.message.bean.PrintDocument;
import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.prepare.ElementResourcePrepare;
import com.milavan.print.core.prepare.PrepareService;
import com.milavan.print.core.print.bean.DocumentState;
import com.milavan.print.core.print.bean.Printer;
import com.milavan.print.core.print.bean.ProcessSegmentState;
import com.milavan.print.core.processor.impl.PagesRender;
import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.core.template.base.element.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import app.util.CacheUtils;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.PageOrderComparator;

@Singleton
@Named
public class Document2Pages {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    final PrintDocument2Pages printDocument2Pages;
    final Document2PrintDocument document2PrintDocument;
    final ElementResourcePrepare elementResourcePrepare;
    final PrepareService prepareService;
    final List<PageProcessor> processors;
    final PagesRender pagesRender = new PagesRender();

    @Inject
    public Document2Pages(PrintDocument2Pages printDocument2Pages,
                          ElementResourcePrepare elementResourcePrepare,
                          Document2PrintDocument document2PrintDocument,
                          Set<PageProcessor> processors,
                          PrepareService prepareService
    ) {
        this.printDocument2Pages = printDocument2Pages;
        this.elementResourcePrepare = elementResourcePrepare;
        this.document2PrintDocument = document2PrintDocument;
        // Copies the injected set into a list so that it can be sorted. The processors then run in
        // the order fixed by PageOrderComparator on the next line.
        this.processors = new ArrayList<>(processors);
        this.prepareService = prepareService;
        CacheUtils.sortList(this.processors, CacheUtils.comparatorOf(new PageOrderComparator()));
        for (PageProcessor processor : this.processors) {
            log.info("init page processor {}", processor.getClass());
        }
    }

    public List<Page> process(Context context, TaskMessage.Document document) {
        // The printer and the event center are fetched from the shared context, or created there
        // through computeIfAbsent. Later steps that share the context therefore see the same
        // instances.
        final Printer printer = context.computeIfAbsent(PropertyConstant.PRINTER_PROPERTIES, Printer::new);
        final EventCenterService eventCenterService = context.computeIfAbsent(PropertyConstant.EVENT_CENTER, EventCenterService::new);

        // Runs the document processors and records the resulting PrintDocument in the context
        // before any page is built.
        PrintDocument printDocument = document2PrintDocument.process(document);

        eventCenterService.publish(new DocumentEvent(ProcessSegmentState.rendering, document, DocumentState.running));


        List<Page> pageList = printDocument2Pages.process(printDocument);

        eventCenterService.publish(new PageEvent(PageProcessState.create, pageList));

        // Arrangement applies the printer offsets. From here on, the processors, the final event
        // and resource preparation all work on this arranged list, not on pageList.
        List<Page> arrange = pagesRender.render(pageList, printer.getHorizontalOffset(), printer.getVerticalOffset());

        eventCenterService.publish(new PageEvent(PageProcessState.arrange, arrange));

        // Each processor changes the shared pages in place, so a later processor sees the elements
        // that earlier ones added.
        for (PageProcessor pageProcessor : processors) {
            pageProcessor.process(arrange);
        }
        eventCenterService.publish(new PageEvent(PageProcessState.other_processing, arrange));

        // Runs after the processors, so any elements they added to the pages are already present
        // when resources are prepared.
        elementResourcePrepare.prepareElementResource(document, arrange);

        return arrange;

    }

}
