// Stand-in for the APM engine's (Tencent Matrix) trace plugin, imported under this name. i()
// starts it; this stand-in watches nothing, so it reports no issues.
package app.util;

public class mv4 {
    private final kv4 config;
    private boolean started;

    public mv4(kv4 config) {
        this.config = config;
    }

    public kv4 getConfig() {
        return config;
    }

    public void i() {
        started = true;
        pj2.c("Matrix.TracePlugin", "start, fps: %s, anr: %s", config.fpsEnable, config.anrEnable);
    }

    public boolean isStarted() {
        return started;
    }
}
