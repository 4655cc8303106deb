package com.milavan.print.core.script.js.impl;

import com.milavan.print.core.script.js.JsEngine;
import com.milavan.print.core.script.js.JsException;

import java.util.Map;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.Value;

import app.util.CacheUtils;

public class GraalJsEngine implements JsEngine {

    final Engine engine;

    public GraalJsEngine(Engine engine) {
        this.engine = engine;
    }

    @Override
    public void close(boolean force) {
        engine.close(force);
    }

    /**
     * Evaluates the code in a new context and returns the value bound to '_outString'.
     */
    @Override
    public String eval(String code, Map<String, Object> bindings) throws JsException {
        Context context = null;
        try {
            context = Context.newBuilder()
                    .engine(engine)
                    .allowHostAccess(HostAccess.ALL)
                    .build();
            Value bindingsValue = context.getBindings("js");
            CacheUtils.forEach(bindings, bindingsValue::putMember);
            context.eval(Source.create("js", code));
            return bindingsValue.getMember("_outString").asString();
        } finally {
            if (context != null) {
                context.close();
            }
        }
    }
}
