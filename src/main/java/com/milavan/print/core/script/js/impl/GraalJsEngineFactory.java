/*
 * Builds a GraalJsEngine over a new Graal polyglot Engine with default settings, so each call
 * yields an independent engine.
 */
package com.milavan.print.core.script.js.impl;

import com.milavan.print.core.script.js.JsEngine;
import com.milavan.print.core.script.js.JsEngineFactory;

import org.graalvm.polyglot.Engine;

public class GraalJsEngineFactory implements JsEngineFactory {

    @Override
    public JsEngine create() {
        Engine engine = Engine.newBuilder()
                .build();
        return new GraalJsEngine(engine);
    }
}
