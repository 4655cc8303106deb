package app.util;

import io.unicorn.embedding.engine.loader.FlutterLoader;

/** Holds the one renderer engine loader of the process. */
public class EngineInjector {
    private static final EngineInjector INSTANCE = new EngineInjector();
    private final FlutterLoader loader = new FlutterLoader();

    public static EngineInjector getInstance() {
        return INSTANCE;
    }

    public FlutterLoader getLoader() {
        return loader;
    }
}
