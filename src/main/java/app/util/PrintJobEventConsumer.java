/*
 * Adapts print-job event logging to Consumer2: accept casts each object to PrintJobEvent before
 * logging, and andThen chains through Consumers.
 */
package app.util;

import com.milavan.print.core.print.listener.PrintJobEventListenerAdapter;

import javax.print.event.PrintJobEvent;

public final class PrintJobEventConsumer implements Consumer2 {
    @Override
    public final void accept(Object obj) {
        PrintJobEventListenerAdapter.logPrintEvent((PrintJobEvent) obj);
    }

    @Override
    public Consumer2 andThen(Consumer2 consumer2Arg) {
        return Consumers.andThen(this, consumer2Arg);
    }
}
