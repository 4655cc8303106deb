/*
 * Holds, in one shared instance, the app context, app key, ttid, version and environment mode that
 * the Mtop gateway needs, and pushes them into the SDK's global config and into each named gateway
 * instance. Startup is expected to call initWithStage (context, key and ttid into SDKConfig), then
 * initDeviceInfo (version), then initNetwork, which reads ttid, appVersion and envMode from the
 * fields. A step left out leaves those values null in every instance. setEnvMode may come before
 * or after: it keeps the mode for initNetwork and switches existing instances once a context is
 * known.
 */
package app.util;

import android.app.Application;
import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * Application-wide network environment: the app context, keys and ttid handed to the Mtop
 * gateway, and the environment mode of its instances.
 */
public class AppEnvironment2 {
    /** The named gateway instances the requests use. */
    private static final String[] INSTANCE_IDS = {Mtop.DEFAULT_INSTANCE_ID, "milavan", "cainao"};

    private static final AppEnvironment2 INSTANCE = new AppEnvironment2();

    private Context context;
    private String appKey;
    private String ttid;
    private String process;
    private String appVersion;
    private EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private volatile boolean initialized;

    public static AppEnvironment2 getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.context = application.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The app's id on the platform services: its app key on Android.
     */
    public String getAppId() {
        // Example: app key "abc" gives "abc@android"; before any app key is set the id is null.
        return appKey == null ? null : appKey + "@android";
    }

    public void initWithStage(Application application, String appKey, String ttid, String process) {
        init(application);
        this.appKey = appKey;
        this.ttid = ttid;
        this.process = process;
        SDKConfig.getInstance().setGlobalContext(context).setGlobalAppKey(appKey).setGlobalTtid(ttid);
    }

    public void initDeviceInfo(Application application, String version, String appKey, String ttid) {
        this.appVersion = version;
        this.appKey = appKey;
        this.ttid = ttid;
        MtopSetting.setAppVersion(version);
    }

    public void initNetwork(Application application, String appKey) {
        this.appKey = appKey;
        for (String id : INSTANCE_IDS) {
            // Each id gets the same setup, so all three instances share key, version and mode;
            // ttid is passed as the field holds it at this moment.
            Mtop mtop = Mtop.instance(id, application, ttid);
            mtop.getMtopConfig().appKey = appKey;
            mtop.getMtopConfig().appVersion = appVersion;
            mtop.switchEnvMode(envMode);
        }
    }

    public void finishInit() {
        initialized = true;
    }

    public void setEnvMode(EnvModeEnum envMode) {
        this.envMode = envMode;
        SDKConfig.getInstance().setGlobalEnvMode(envMode);
        // Without a context the mode is only stored and set globally, and initNetwork applies it
        // to the instances later.
        if (context != null) {
            for (String id : INSTANCE_IDS) {
                Mtop.instance(id, context, ttid).switchEnvMode(envMode);
            }
        }
    }
}
