/*
 * Wraps a JsEngine and reports whether it is still usable. alive() turns false once the holder's
 * age passes aliveTime, taken from RangeUtils.between over three and four hours, or once close has
 * run; close marks the holder dead before closing the engine.
 */
package com.milavan.print.core.script;

import com.milavan.print.core.script.js.JsEngine;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.RangeUtils;

public class EngineHolder {

    final AtomicBoolean alive = new AtomicBoolean(true);

    final long createTime = System.currentTimeMillis();

    final long aliveTime = RangeUtils.between(
            TimeUnit.HOURS.toMillis(3),
            TimeUnit.HOURS.toMillis(4));

    final JsEngine engine;

    public EngineHolder(JsEngine engine) {
        this.engine = engine;
    }

    public boolean alive() {
        if (System.currentTimeMillis() - createTime > aliveTime) {
            return false;
        }

        return alive.get();
    }

    public void close(boolean env) {
        alive.set(false);
        engine.close(env);
    }

    public JsEngine getEngine() {
        return engine;
    }
}
