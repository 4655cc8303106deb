/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.config;

/** Switches read by the WindVane web views. */
public class WVCommonConfig {
    public static final WVCommonConfig commonConfig = new WVCommonConfig();

    public boolean useUCPlayer = false;
    public boolean needZipDegrade = false;
    public boolean isUseTBDownloader = true;
}
