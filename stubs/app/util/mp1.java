// Stand-in for the APM engine's (Tencent Matrix) resource-leak config, imported under this name.
package app.util;

import com.tencent.mrs.plugin.IDynamicConfig;

public class mp1 {
    public IDynamicConfig config;

    public static class b {
        private final mp1 config = new mp1();

        public b b(IDynamicConfig dynamicConfig) {
            config.config = dynamicConfig;
            return this;
        }

        public mp1 a() {
            return config;
        }
    }
}
