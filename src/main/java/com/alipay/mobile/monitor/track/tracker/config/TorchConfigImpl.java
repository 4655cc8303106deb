/*
 * Decides whether an SPM string names an IPV page, using exact and prefix rules grouped by the
 * text before the first dot. update() parses the base config, then fetches each key listed in its
 * config_key and merges that config's rule maps into the base. isIPVPage looks up the group and
 * tests both kinds of rule.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class TorchConfigImpl implements TorchConfig {
    private IPVConfigPOJO ipvConfig;

    public void update(String torchGPathIPVPagesConfig, ConfigService configService) {
        LoggerFactory.getTraceLogger().debug("TorchConfig", "TorchConfig=" + torchGPathIPVPagesConfig);
        try {
            // If parsing fails, the object from the previous update stays in use.
            ipvConfig = JSON.parseObject(torchGPathIPVPagesConfig, IPVConfigPOJO.class);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TorchConfig", e);
        }
        if (ipvConfig != null && ipvConfig.config_key != null && !ipvConfig.config_key.isEmpty()) {
            for (String key : ipvConfig.config_key) {
                String config;
                if (configService == null) {
                    config = SimpleConfigGetter.INSTANCE.getConfig(key);
                } else {
                    config = configService.getConfig(key);
                }
                if (config != null) {
                    try {
                        IPVConfigPOJO ext = JSON.parseObject(config, IPVConfigPOJO.class);
                        // putAll replaces whole lists, so a later key's entry for the same group
                        // overwrites the earlier list rather than extending it.
                        ipvConfig.match_spms.putAll(ext.match_spms);
                        ipvConfig.pattern_spms.putAll(ext.pattern_spms);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("UEPComputeConfigImpl", e);
                    }
                }
            }
        }
    }

    @Override
    public boolean isIPVPage(String spm) {
        if (ipvConfig == null) {
            return false;
        }
        if (spm != null) {
            int index = spm.indexOf(".");

            // For example, "a1.b2.c3" gives index 2, spmA "a1" and spmBC "b2.c3". A leading dot, a
            // trailing dot or no dot fails this test and returns false.
            if (index > 0 && index < spm.length() - 1) {
                String spmA = spm.substring(0, index);
                String spmBC = spm.substring(index + 1);
                List<String> list;
                if ((list = ipvConfig.match_spms.get(spmA)) != null && list.contains(spmBC)) {
                    return true;
                }
                if ((list = ipvConfig.pattern_spms.get(spmA)) != null && !list.isEmpty()) {
                    for (String pattern : list) {
                        // Prefixes are tested against the full spm, including the group part, not
                        // against spmBC.
                        if (spm.startsWith(pattern)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
