/*
 * Shares one logger named "collect" with every class that implements the interface.
 */
package com.milavan.print.core;

import app.util.SlsLogFactory;
import app.util.SlsLogger;

public interface SlsLogSupport {
    SlsLogger LOG = SlsLogFactory.getLogger("collect");
}
