// Stand-in for the APM engine's (Tencent Matrix) entry, imported under this name: built from the
// application, an issue listener and plugins; c() installs the single instance.
package app.util;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class mj2 {
    private static volatile mj2 instance;

    private final Application application;
    private final js0 listener;
    private final List<Object> plugins;

    private mj2(Application application, js0 listener, List<Object> plugins) {
        this.application = application;
        this.listener = listener;
        this.plugins = plugins;
    }

    /** Installs the instance once; later calls keep the first one. */
    public static mj2 c(mj2 matrix) {
        if (instance == null) {
            synchronized (mj2.class) {
                if (instance == null) {
                    instance = matrix;
                }
            }
        }
        return instance;
    }

    public static boolean isInstalled() {
        return instance != null;
    }

    public Application getApplication() {
        return application;
    }

    public js0 getListener() {
        return listener;
    }

    public List<Object> getPlugins() {
        return plugins;
    }

    public static class b {
        private final Application application;
        private js0 listener;
        private final List<Object> plugins = new ArrayList<>();

        public b(Application application) {
            this.application = application;
        }

        public b b(js0 listener) {
            this.listener = listener;
            return this;
        }

        public b c(Object plugin) {
            plugins.add(plugin);
            return this;
        }

        public mj2 a() {
            return new mj2(application, listener == null ? new js0(application) : listener, plugins);
        }
    }
}
