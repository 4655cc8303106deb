/*
 * Contract for a JavaScript engine that runs code with named bindings.
 */
package com.milavan.print.core.script.js;

import java.util.Map;

public interface JsEngine {

    void close(boolean force);

    String eval(String code, Map<String, Object> bindings) throws JsException;
}
