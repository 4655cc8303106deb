/*
 * Creates JsEngine instances; JsEngineFactoryProvider picks which implementation is used.
 */
package com.milavan.print.core.script.js;

public interface JsEngineFactory {

    JsEngine create();
}
