/*
 * Holds the route API reply and turns its content string into a map of Target rules keyed by name.
 */
package com.milavan.sdk.router.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.phoenix.Target;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.top.model.ApiModel;

import java.util.HashMap;
import java.util.Map;

public class RouterResponse implements ApiModel {
    @JSONField(name = "content")
    public String content;

    @JSONField(name = "route_version")
    public int routeVersion;

    /**
     * Returns null when content is blank. Otherwise content must be a JSON object whose values are
     * JSON strings, and each value is parsed into a Target under the same key: an object with keys
     * a and b yields two entries.
     */
    public Map<String, Target> toRuleMap() {
        Map<String, Target> ruleMap = null;
        if (StringUtil.isNotBlank(content)) {
            Map<String, String> sMap = null;
            sMap = JSON.parseObject(content, new TypeReference<Map<String, String>>() {
            });
            ruleMap = new HashMap<>();
            for (String key : sMap.keySet()) {
                ruleMap.put(key, JSON.parseObject(sMap.get(key), Target.class));
            }
        }
        return ruleMap;
    }
}
