/*
 * Gives one entry point for tracking switches, built on three config parsers plus on-demand
 * boolean switches. Each getter builds its backing parser the first time it is needed. The SPM
 * tracker and behavior parsers are always built together, and the IPV page parser is built on its
 * own. Whichever load runs first registers this object with ConfigService, and later changes to
 * the keys in getKeys are fed into the parsers already built. init() only forces the first load
 * early.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.ITrackConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Arrays;
import java.util.List;

public class TrackConfigImpl implements ITrackConfig, ConfigService.ConfigChangeListener, TrackConfig {

    private BehaviorTrackerConfigImpl behaviorConfig;
    private SpmTrackerConfigImpl spmConfig;
    private TorchConfigImpl torchConfig;

    /**
     * This is created eagerly and is independent of the other three; it registers its own listener
     * for the keys it reads.
     */
    private SpmTrackerBoolConfig boolConfig = new SpmTrackerBoolConfigImpl();

    /**
     * Guarded by the synchronized addConfigListenerOnce, so the two loaders together add this
     * listener at most once.
     */
    private boolean configListenerAdded;

    public void init(){
        loadSpmAndBehaviorConfig();
    }
    @Override
    public boolean enableVersion87() {
        // Any lazy load also builds spmConfig, so later spm getters skip loading.
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.enableVersion87();
    }

    @Override
    public boolean use87Src() {
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.use87Src();
    }

    @Override
    public boolean use87FullTrace() {
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.use87FullTrace();
    }

    @Override
    public boolean use87DirectTrace() {
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.use87DirectTrace();
    }

    @Override
    public boolean use87ExtParamsTrace() {
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.use87ExtParamsTrace();
    }

    @Override
    public boolean enableBizClickDelay() {
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.enableBizClickDelay();
    }

    @Override
    public boolean limitReferPageInfo(){
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.limitReferPageInfo();
    }

    @Override
    public boolean cleanAutoPageInfo(){
        if(behaviorConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return behaviorConfig.cleanAutoPageInfo();
    }

    @Override
    public boolean enableNebulaSpmBehavior() {
        if(spmConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return spmConfig.enableNebulaSpmBehavior();
    }

    @Override
    public boolean isInNebulaSpmBehaviorBlackList(String pageId) {
        if(spmConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return spmConfig.isInNebulaSpmBehaviorBlackList(pageId);
    }

    @Override
    public boolean disableTorchGPath() {
        // Always returns false; the guide path is never disabled by config here.
        return false;
    }

    @Override
    public boolean isIPVPage(String spm) {
        if(torchConfig == null){
            loadTorchConfig();
        }
        return torchConfig.isIPVPage(spm);
    }

    @Override
    public int getGPathMaxLength() {
        if(spmConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return spmConfig.getGPathMaxLength();
    }

    @Override
    public boolean newStayTimeEnable() {
        if(spmConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return spmConfig.newStayTimeEnable();
    }

    @Override
    public boolean useNewSatyTime() {
        if(spmConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return spmConfig.useNewSatyTime();
    }

    @Override
    public int getTorchStackMaxRemainHours() {
        if(spmConfig == null){
            loadSpmAndBehaviorConfig();
        }
        return spmConfig.getTorchStackMaxRemainHours();
    }

    public SpmTrackerBoolConfig getSpmTrackerBoolConfig(){
        return boolConfig;
    }

    /**
     * Delegates with needListen true, so the key is also watched for changes.
     */
    public boolean queryBoolConfig(String boolKey, boolean defaultValue){
        if(boolConfig == null){
            boolConfig = new SpmTrackerBoolConfigImpl();
        }
        return boolConfig.queryBoolConfig(boolKey, defaultValue);
    }

    private void loadSpmAndBehaviorConfig() {
        // Each call builds new parsers, so values start from the field defaults instead of
        // building on earlier updates.
        spmConfig = new SpmTrackerConfigImpl();
        behaviorConfig = new BehaviorTrackerConfigImpl();
        String antlogSpmTrackerConfig = SimpleConfigGetter.INSTANCE.getConfig("antlog_spmtracker_config");
        LoggerFactory.getTraceLogger().debug("TrackConfigImpl", "antlogSpmTrackerConfig=" + antlogSpmTrackerConfig);

        // An empty stored value skips update(), which leaves built-in defaults such as
        // torchStackMaxRemainHours 12 and both stay-time switches true.
        if (!TextUtils.isEmpty(antlogSpmTrackerConfig)) {
            spmConfig.update(antlogSpmTrackerConfig);
        }
        String behaviorTrackConfig = SimpleConfigGetter.INSTANCE.getConfig("spm_behavior_tracker");
        LoggerFactory.getTraceLogger().debug("TrackConfigImpl", "behaviorTrackConfig=" + behaviorTrackConfig);

        if (!TextUtils.isEmpty(behaviorTrackConfig)) {
            behaviorConfig.update(behaviorTrackConfig);
        }
        // If the lookup returns null, nothing is registered, and the other loader's later call can
        // still register.
        addConfigListenerOnce((ConfigService)(LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext())
                .findServiceByInterface(ConfigService.class.getName()));
    }

    private synchronized void addConfigListenerOnce(ConfigService configService) {
        if (configService != null && !configListenerAdded) {
            configListenerAdded = true;
            configService.addConfigChangeListener(this);
        }
    }

    private void loadTorchConfig() {
        torchConfig = new TorchConfigImpl();
        String torchGPathIPVPagesConfig = SimpleConfigGetter.INSTANCE.getConfig("ipv_page_spm_config");
        LoggerFactory.getTraceLogger().debug("TrackConfigImpl", "torchGPathIPVPagesConfig=" + torchGPathIPVPagesConfig);
        if (!TextUtils.isEmpty(torchGPathIPVPagesConfig)) {
            // No ConfigService is passed, so keys listed in config_key are read through
            // SimpleConfigGetter; change callbacks below pass the service instead.
            torchConfig.update(torchGPathIPVPagesConfig, null);
        }
        ConfigService configService = ((ConfigService)(LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext())
                .findServiceByInterface(ConfigService.class.getName()));
        // This object registers as a listener once, after whichever config loads first.
        addConfigListenerOnce(configService);
    }

    @Override
    public List<String> getKeys() {
        // These are the three keys whose changes this listener receives, matching the cases in
        // onConfigChange.
        return Arrays.asList("spm_behavior_tracker", "antlog_spmtracker_config", "ipv_page_spm_config");
    }

    @Override
    public void onConfigChange(String key, String value) {
        LoggerFactory.getTraceLogger().debug("TrackConfigImpl", "onConfigChange, " + key + "=" + value);
        ConfigService configService = ((ConfigService)(LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext())
                .findServiceByInterface(ConfigService.class.getName()));
        // Only null is filtered here; empty strings go on to each parser's own handling.
        if (value == null) {
            return;
        }
        switch (key) {
            case "spm_behavior_tracker":
                // Parsers not yet built are skipped, because their first lazy load reads the
                // current stored value.
                if (behaviorConfig != null) {
                    // Updates the existing instance in place, so behavior flags already set false
                    // stay false; only a fresh load resets them.
                    behaviorConfig.update(value);
                }
                break;
            case "antlog_spmtracker_config":
                if (spmConfig != null) {
                    spmConfig.update(value);
                }
                break;
            case "ipv_page_spm_config":
                if (torchConfig != null) {
                    torchConfig.update(value, configService);
                }
                break;
        }
    }
}
