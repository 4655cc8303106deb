// Stand-in for the mPaaS Torch IPV page config (not served by any registry): the JSON form of the
// config, more config keys to read, and the spm B.C parts matched exactly or by pattern per spm A.
package com.alipay.mobile.monitor.track.tracker.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPVConfigPOJO {

    public List<String> config_key;
    public Map<String, List<String>> match_spms = new HashMap<>();
    public Map<String, List<String>> pattern_spms = new HashMap<>();
}
