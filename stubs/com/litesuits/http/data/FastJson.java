/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.data;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/** Json on fastjson. */
public class FastJson extends Json {
    @Override
    public String toJson(Object src) {
        return JSON.toJSONString(src);
    }

    @Override
    public <T> T toObject(String json, Class<T> claxx) {
        return JSON.parseObject(json, claxx);
    }

    @Override
    public <T> T toObject(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
