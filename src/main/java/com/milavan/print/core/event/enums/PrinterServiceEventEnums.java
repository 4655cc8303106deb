/*
 * Two kinds of printer service event: an addition and a removal.
 */
package com.milavan.print.core.event.enums;

public enum PrinterServiceEventEnums {
    REMOVE,
    ADD
}
