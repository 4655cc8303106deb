/*
 * Named page processing stages: create, arrange and other processing.
 */
package com.milavan.print.core.event.enums;

public enum PageProcessState {
    create,
    arrange,
    other_processing
}
