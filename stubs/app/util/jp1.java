// Stand-in for the APM engine's (Tencent Matrix) resource-leak plugin, imported under this name.
// i() starts it; this stand-in watches nothing, so it reports no issues.
package app.util;

public class jp1 {
    private final mp1 config;
    private boolean started;

    public jp1(mp1 config) {
        this.config = config;
    }

    public mp1 getConfig() {
        return config;
    }

    public void i() {
        started = true;
        pj2.c("Matrix.ResourcePlugin", "start");
    }

    public boolean isStarted() {
        return started;
    }
}
