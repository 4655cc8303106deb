/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.data;

import java.lang.reflect.Type;

/** The JSON converter the client uses; one global instance, set by HttpConfig.setJsonConvertor. */
public abstract class Json {
    private static Json json = new FastJson();

    public static Json get() {
        return json;
    }

    public static Json set(Json newJson) {
        json = newJson;
        return json;
    }

    public abstract String toJson(Object src);

    public abstract <T> T toObject(String json, Class<T> claxx);

    public abstract <T> T toObject(String json, Type type);
}
