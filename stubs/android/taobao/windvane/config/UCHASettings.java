/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.config;

/** Statistics keys for the UC core. */
public class UCHASettings {
    public String appid;
    public String appSecret;
    public boolean debug;
}
