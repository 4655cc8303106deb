// Stand-in for the Mtop gateway SDK's switches; the stand-in always speaks plain HTTP/JSON to the
// gateway of the setting, so the transport switches change nothing.
package mtopsdk.mtop.global;

public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();

    public static SwitchConfig getInstance() { return INSTANCE; }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) { return this; }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) { return this; }

    public boolean isStreamJsonEnable() { return false; }
}
