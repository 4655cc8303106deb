/*
 * Enters a Rhino context on the calling thread, sets optimization level -1 (interpreted mode), and
 * wraps it in a new engine on each call.
 */
package com.milavan.print.core.js.engine;

import com.milavan.print.core.script.js.JsEngine;
import com.milavan.print.core.script.js.JsEngineFactory;

import org.mozilla.javascript.Context;

public class RhinoJsEngineFactory implements JsEngineFactory {
    @Override
    public JsEngine create() {
        Context rhino = Context.enter();
        rhino.setOptimizationLevel(-1);
        return new RhinoJsEngine(rhino);
    }
}
