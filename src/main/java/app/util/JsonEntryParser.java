/*
 * Turns a JSON object of named entries into ContentEntry objects. parseContentList walks the
 * top-level keys and pulls each entry's nested content object. It flattens that object to a string
 * map with jsonToMap and wraps the map with buildEntry. Entries that are not objects, or that lack
 * an object under content, are skipped.
 */
package app.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntryParser {
    public static final Map<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Iterator iterator = jsonObject.keys();
        // The try surrounds the whole loop, so one JSONException stops reading and returns the
        // pairs gathered so far.
        try {
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = jsonObject.getString(key);
                if (key == null || value == null) continue;
                hashMap.put(key, value);
            }
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return hashMap;
    }

    public static ContentEntry buildEntry(String name, Map<String, String> map, long version) {
        ContentEntry entry = new ContentEntry();
        entry.setContent(StringUtils2.fromMap(map));
        entry.setName(name);
        entry.setVersion(version);
        return entry;
    }

    public static List<ContentEntry> parseContentList(JSONObject jsonObject) {
        if (jsonObject != null) {
            LinkedList<ContentEntry> linkedList = new LinkedList<ContentEntry>();
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                JSONObject entryObject;
                String key = (String)iterator.next();
                try {
                    entryObject = jsonObject.getJSONObject(key);
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    entryObject = null;
                }
                if (entryObject == null) continue;
                JSONObject contentObject;
                try {
                    contentObject = entryObject.getJSONObject("content");
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    contentObject = null;
                }
                if (contentObject == null) continue;
                // For {"a":{"content":{"k":"v"}},"b":5}, only a yields an entry, holding {k=v}; b
                // is skipped because getJSONObject throws. The version is always 1.
                linkedList.add(JsonEntryParser.buildEntry(key, JsonEntryParser.jsonToMap(contentObject), 1L));
            }
            return linkedList;
        }
        // A null input gives null, not an empty list.
        return null;
    }

}
