/*
 * Lazily creates one process-wide JsEngineFactory by reflection. The class is named by the system
 * property js.engine, with GraalJsEngineFactory as the default.
 */
package com.milavan.print.core.script.js;

import lombok.SneakyThrows;

public class JsEngineFactoryProvider {
    public static final String KEY = "js.engine";

    static volatile JsEngineFactory INSTANCE;

    @SneakyThrows
    public static JsEngineFactory jsEngineFactory() {
        if (INSTANCE == null) {
            synchronized (JsEngineFactoryProvider.class) {
                // The second check under the lock, together with the volatile field, stops
                // concurrent first calls from creating two factories.
                if (INSTANCE == null) {
                    String engine = System.getProperty(KEY, "com.milavan.print.core.script.js.impl.GraalJsEngineFactory");
                    INSTANCE = (JsEngineFactory) Class.forName(engine).newInstance();
                }
            }
        }
        return INSTANCE;
    }
}
