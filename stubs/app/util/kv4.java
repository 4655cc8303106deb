// Stand-in for the APM engine's (Tencent Matrix) trace config, imported under this name: the
// dynamic config and which traces (FPS, evil method, ANR, startup, ...) are on.
package app.util;

import com.tencent.mrs.plugin.IDynamicConfig;

public class kv4 {
    public IDynamicConfig config;
    public boolean fpsEnable;
    public boolean evilMethodEnable;
    public boolean anrEnable;
    public boolean startupEnable;
    public boolean debug;
    public boolean devEnv;

    public static class b {
        private final kv4 config = new kv4();

        public b b(IDynamicConfig dynamicConfig) {
            config.config = dynamicConfig;
            return this;
        }

        public b c(boolean enable) {
            config.evilMethodEnable = enable;
            return this;
        }

        public b d(boolean enable) {
            config.anrEnable = enable;
            return this;
        }

        public b e(boolean enable) {
            config.fpsEnable = enable;
            return this;
        }

        public b f(boolean enable) {
            config.startupEnable = enable;
            return this;
        }

        public b g(boolean debug) {
            config.debug = debug;
            return this;
        }

        public b h(boolean devEnv) {
            config.devEnv = devEnv;
            return this;
        }

        public kv4 a() {
            return config;
        }
    }
}
