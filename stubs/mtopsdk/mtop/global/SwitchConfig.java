// Stand-in for the Mtop gateway SDK's switches; the stand-in always speaks plain HTTP/JSON, so
// the switches are only remembered.
package mtopsdk.mtop.global;

public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private volatile boolean spdySwitchOpen = true;
    private volatile boolean spdySslSwitchOpen = true;

    public static SwitchConfig getInstance() { return INSTANCE; }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) { spdySwitchOpen = open; return this; }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) { spdySslSwitchOpen = open; return this; }

    public boolean isGlobalSpdySwitchOpen() { return spdySwitchOpen; }

    public boolean isGlobalSpdySslSwitchOpen() { return spdySslSwitchOpen; }

    public boolean isStreamJsonEnable() { return false; }
}
