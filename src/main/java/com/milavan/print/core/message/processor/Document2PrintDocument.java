/*
 * Runs every injected DocumentProcessor over a task document in sorted order, changing the
 * document in place. Only afterwards does it build a PrintDocument from it, so the conversion sees
 * the processed contents. Each PrintDocument is appended to a list kept in the context from
 * ContextHolder.
 */
package com.milavan.print.core.message.processor;

import com.milavan.print.core.helper.ContextHolder;
import com.milavan.print.core.message.PropertyConstant;
import com.milavan.print.core.message.bean.PrintDocument;
import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.template.base.context.Context;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.util.CacheUtils;
import app.util.DocumentOrderComparator;
import app.util.LogManager2;
import app.util.Logger4;

public class Document2PrintDocument {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    final List<DocumentProcessor> processors;

    @Inject
    public Document2PrintDocument(Set<DocumentProcessor> processors) {
        this.processors = new ArrayList<>(processors);
        // The processors are sorted once here with DocumentOrderComparator, and that order holds
        // for every call to process.
        CacheUtils.sortList(this.processors, CacheUtils.comparatorOf(new DocumentOrderComparator()));
        for (DocumentProcessor processor : this.processors) {
            log.info("init DocumentProcessor {}", processor.getClass());
        }
    }

    public PrintDocument process(TaskMessage.Document document) {
        Context context = ContextHolder.context();

        for (DocumentProcessor documentProcessor : processors) {
            documentProcessor.process(document);
        }

        PrintDocument printDocument = PrintDocument.from(document);
        // The cast requires that the value stored under PRINTER_DOCUMENTS is a LinkedList. The
        // first call creates an empty one, and each processed document is then appended in call
        // order.
        LinkedList<PrintDocument> printDocuments = (LinkedList<PrintDocument>) context.computeIfAbsent(PropertyConstant.PRINTER_DOCUMENTS, LinkedList::new);
        printDocuments.add(printDocument);
        return printDocument;
    }
}
