/*
 * Parses a JSON switch set into booleans for SPM tracking. update() stores the parsed object when
 * the text is valid JSON, pushes two switches straight into SpmTracker, and clears a per-feature
 * flag when its key holds the string "no". Every use87* getter and enableBizClickDelay also
 * require the enable87 flag, so setting enable87 to "no" turns them all off together.
 * limitReferPageInfo and cleanAutoPageInfo read the stored JSON on each call.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorTrackerConfigImpl implements BehaviorTrackerConfig {

    /**
     * Flags start true and update() only ever sets them false, so a cleared flag stays false for
     * this instance even if a later config omits the key or says "yes".
     */
    private boolean version87Enabled = true;
    private boolean use87SrcEnabled = true;
    private boolean use87FullTraceEnabled = true;
    private boolean use87DirectTraceEnabled = true;
    private boolean use87ExtParamsTraceEnabled = true;
    private boolean bizClickDelayEnabled = true;
    /**
     * Holds the last config that parsed; it is an empty object until update() gets valid JSON.
     */
    private JSONObject config = new JSONObject();

    public void update(String behaviorTrackConfig) {
        LoggerFactory.getTraceLogger().debug("BehaviorTrackerConfigImpl", "behaviorTrackConfig=" + behaviorTrackConfig);
        if (!TextUtils.isEmpty(behaviorTrackConfig)) {
            try {
                config = new JSONObject(behaviorTrackConfig);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("BehaviorTrackerConfigImpl", "convert to json error");
            }
            // The key's presence alone triggers this call, whatever its value.
            if(config.has("enable87")){
                SpmTracker.setEnableVersion87(true);
            }
            if (config.has("disableGetLoggingInfo")){
                SpmTracker.setEnableGetCurrentPageInfo(false);
            }
            try {
                if (config.has("enable87")) {
                    // getString turns numbers and booleans into text, so only the exact lowercase
                    // string "no" clears the flag; "No" or a JSON false leaves it set.
                    if ("no".equals(config.getString("enable87"))) {
                        version87Enabled = false;
                    }
                    
                }
                if (config.has("use87Src")) {
                    if ("no".equals(config.getString("use87Src"))) {
                        use87SrcEnabled = false;
                    }
                    
                }
                if (config.has("use87FullTrace")) {
                    if ("no".equals(config.getString("use87FullTrace"))) {
                        use87FullTraceEnabled = false;
                    }
                    
                }
                if (config.has("use87DirectTrace")) {
                    if ("no".equals(config.getString("use87DirectTrace"))) {
                        use87DirectTraceEnabled = false;
                    }
                }
                
                if (config.has("use87ExtParamsTrace")) {
                    if ("no".equals(config.getString("use87ExtParamsTrace"))) {
                        use87ExtParamsTraceEnabled = false;
                    }
                }
                
                if (config.has("enableBizClickDelay")) {
                    if ("no".equals(config.getString("enableBizClickDelay"))) {
                        bizClickDelayEnabled = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean enableVersion87() {
        return version87Enabled;
    }

    public boolean use87Src() {
        return version87Enabled && use87SrcEnabled;
    }


    public boolean use87FullTrace() {
        return version87Enabled && use87FullTraceEnabled;
    }


    public boolean use87DirectTrace() {
        return version87Enabled && use87DirectTraceEnabled ;
    }
    
    public boolean use87ExtParamsTrace() {
        return version87Enabled && use87ExtParamsTraceEnabled ;
    }

    public boolean enableBizClickDelay() {
        return version87Enabled && bizClickDelayEnabled ;
    }

    public boolean limitReferPageInfo(){
        // Returns true while the key is absent; the value is never read, so any value, "no"
        // included, makes this return false.
        return config!=null && !config.has("limitReferPageInfo");
    }

    public boolean cleanAutoPageInfo(){
        return config!=null && !config.has("cleanAutoPageInfo");
    }
}
