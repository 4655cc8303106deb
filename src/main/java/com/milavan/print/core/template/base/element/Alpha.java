/*
 * Exposes an element's opacity as a double through one accessor.
 */
package com.milavan.print.core.template.base.element;

public interface Alpha {
    
    double alpha();
}
