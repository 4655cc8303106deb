/*
 * Singleton that keeps JSON events under a string key in two stores: MemoryCache holds JSONObject
 * instances and KeyValueStore2 holds their serialized strings. Reads try MemoryCache first and
 * fall back to parsing the stored string, and saveAll writes to both stores. report calls remove
 * with its argument on MemoryCache and then on KeyValueStore2.
 */
package app.util;

import com.alibaba.fastjson.JSONObject;

public class Analytics {


    /**
     * Holder is loaded on the first call, so the JVM creates the instance lazily and exactly once,
     * even across threads.
     */
    public static Analytics getInstance() {
        return Holder.instance;
    }

    public void report(String json) {
        cacheEvent(json);

        uploadEvent(json);
    }

    public void uploadEvent(String json) {
        KeyValueStore2.getInstance().remove(json);
    }


    public void cacheEvent(String json) {
        MemoryCache.getInstance().remove(json);
    }


    /**
     * Checks the memory cache first; otherwise parses the string stored in KeyValueStore2 under the same
     * key.
     */
    public JSONObject loadEvent(String event) {

        if (MemoryCache.getInstance().contains(event)) {
            return loadFromCache(event);
        } else {
            return fetchRemote(event);
        }
    }

    public JSONObject fetchRemote(String event) {
        // A missing key yields the null default, and that null is passed straight to
        // JsonUtil2.fromJson.
        String json = KeyValueStore2.getInstance().getString(event, null);
        return JsonUtil2.fromJson(json, JSONObject.class);

    }

    public JSONObject loadFromCache(String event) {
        JSONObject object = null;
        try {
            Object eventObject = MemoryCache.getInstance().get(event);
            object = (JSONObject) eventObject;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return object;
    }


    public void saveEvent(String event, JSONObject json) {
        String jsonString = JsonUtil2.toJson(json);
        KeyValueStore2.getInstance().putString(event, jsonString);
    }

    public void cacheJson(String event, JSONObject json) {
        MemoryCache.getInstance().put(event, json);
    }

    /**
     * Fills the memory cache before KeyValueStore2.
     */
    public void saveAll(String event, JSONObject json) {
        cacheJson(event, json);
        saveEvent(event, json);
    }

    private static class Holder {

        static Analytics instance = new Analytics();
    }

    private Analytics() {
    }
}
