package com.milavan.print.core.script.js.impl;

import com.milavan.print.core.script.js.JsEngine;
import com.milavan.print.core.script.js.JsException;

import java.util.Map;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.SourceSection;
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
     * Evaluates the code in a new context and returns the value bound to '_outString'. A script
     * error is thrown as a JsException carrying its line.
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
        } catch (PolyglotException e) {
            // A cancelled eval is the timeout watch closing the engine, which the caller reports.
            if (e.isCancelled()) {
                throw e;
            }
            // Zero-based, as PrintScript.jsLineByNumber takes it; -1 when there is no location.
            SourceSection location = e.getSourceLocation();
            throw new JsException(location == null ? -1 : location.getStartLine() - 1, e.getMessage(), e);
        } finally {
            if (context != null) {
                context.close();
            }
        }
    }
}
