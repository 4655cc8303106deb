/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.config;

/** App identity handed to WindVaneSDK.init. */
public class WVAppParams {
    public String ttid;
    public String appKey;
    public String appTag;
    public String appVersion;
    public String ucsdkappkeySec;
    public UCHASettings ucHASettings;
}
