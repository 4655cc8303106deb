/*
 * Adapts javax.print job callbacks to a single consumer: the constructor chains
 * PrintJobEventConsumer ahead of the caller's consumer with andThen, and each of the six
 * PrintJobListener callbacks hands its event unchanged to that chain. The static logPrintEvent
 * writes the print service name and the event type to the template_print logger.
 */
package com.milavan.print.core.print.listener;

import java.util.HashMap;
import java.util.Map;

import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import app.util.Consumer2;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.PrintJobEventConsumer;

@Getter
@EqualsAndHashCode
@ToString
public class PrintJobEventListenerAdapter implements PrintJobListener {

    private static final Logger4 log= LogManager2.getLogger("template_print");

    private static final Map<Integer, String> EVENT_TYPE = new HashMap<>();

    final Consumer2<PrintJobEvent> consumer;

    public PrintJobEventListenerAdapter(Consumer2<PrintJobEvent> consumer) {
        // The field holds the chained result, not the argument, so the lombok getter returns the
        // combined consumer.
        this.consumer = new PrintJobEventConsumer().andThen(consumer);
    }

    public static void logPrintEvent(PrintJobEvent ev) {
        logEvent(ev);
    }

    private static void logEvent(PrintJobEvent ev) {
        log.info("printer {} print event {} ", ev.getPrintJob().getPrintService().getName(), ev.getPrintEventType());
    }

    /**
     * Every callback routes to the same consumer, so the consumer has to tell events apart through
     * getPrintEventType.
     */
    @Override
    public void printDataTransferCompleted(PrintJobEvent pje) {
        consumer.accept(pje);
    }

    @Override
    public void printJobCanceled(PrintJobEvent pje) {
        consumer.accept(pje);
    }

    @Override
    public void printJobCompleted(PrintJobEvent pje) {
        consumer.accept(pje);
    }

    @Override
    public void printJobFailed(PrintJobEvent pje) {
        consumer.accept(pje);
    }

    @Override
    public void printJobNoMoreEvents(PrintJobEvent pje) {
        consumer.accept(pje);
    }

    @Override
    public void printJobRequiresAttention(PrintJobEvent pje) {
        consumer.accept(pje);
    }

}
