/*
 * Exposes the integer rank that each page and document processor declares.
 */
package com.milavan.print.core.message.processor;

public interface Order {
    int order();
}
