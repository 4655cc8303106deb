/*
 * Event reporting a printer together with a service event kind, both exposed through plain
 * getters. The printer is the EventObject source, so passing null throws IllegalArgumentException.
 */
package com.milavan.print.core.event.bean;

import com.milavan.print.core.event.enums.PrinterServiceEventEnums;
import com.milavan.print.core.print.bean.Printer;

import java.util.EventObject;

public class PrinterServiceEvent extends EventObject {

    final Printer printer;
    final PrinterServiceEventEnums eventEnums;

    public PrinterServiceEvent(Printer printer, PrinterServiceEventEnums eventEnums) {
        super(printer);
        this.printer = printer;
        this.eventEnums = eventEnums;
    }

    public PrinterServiceEventEnums getEventEnums() {
        return eventEnums;
    }

    public Printer getPrinter() {
        return printer;
    }
}
