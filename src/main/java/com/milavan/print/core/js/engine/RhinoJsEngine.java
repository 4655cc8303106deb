package com.milavan.print.core.js.engine;

import com.milavan.print.core.script.js.JsEngine;
import com.milavan.print.core.script.js.JsException;

import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import app.util.CacheUtils;

public class RhinoJsEngine implements JsEngine {
    final Context rhino;

    public RhinoJsEngine(Context rhino) {
        this.rhino = rhino;
    }


    @Override
    public void close(boolean async) {
        // The context is bound to the thread that created the engine, and only that thread can
        // exit it; the timeout monitor closes engines from its own thread.
        if (Context.getCurrentContext() == rhino) {
            Context.exit();
        }
    }

    @Override
    public String eval(String script, Map<String, Object> properties) throws JsException {

        // A fresh scope is built on every call, so properties and globals from one script never
        // reach the next. The standard objects come without Rhino's Java package bindings.
        Scriptable scope = rhino.initSafeStandardObjects();
        CacheUtils.forEachEntry(properties, (key, value) -> ScriptableObject.putProperty(scope, key, value));
        try {
            rhino.evaluateString(
                    scope,
                    script,
                    getClass().getSimpleName(),
                    1,
                    null
            );
        } catch (RhinoException e) {
            // Zero-based, as PrintScript.jsLineByNumber takes it.
            throw new JsException(e.lineNumber() - 1, e.details(), e);
        }
        // The script must assign its result to the global _outString; any return value of the
        // script itself is ignored.
        return CacheUtils.asString(ScriptableObject.getProperty(scope, "_outString"));
    }

}
