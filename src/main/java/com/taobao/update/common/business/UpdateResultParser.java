/*
 * Turns the JSON body of an update-list answer into an UpdateResult. parse fills the top-level
 * fields first. When a "group" object is present, it then builds an UpdateGroup and calls
 * parseItem once for each object entry of that group's items array. The class keeps no state.
 */
package com.taobao.update.common.business;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "data" object of an update-list answer into an UpdateResult. Keys are the result's
 * field names; "group" holds a "tag" and the "items" of the update, each with UpdateItem's field
 * names. A missing key keeps the field's default; null data gives null.
 */
public final class UpdateResultParser {

    /**
     * Static helper only; the private constructor stops it from being instantiated.
     */
    private UpdateResultParser() {
    }

    public static UpdateResult parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        UpdateResult result = new UpdateResult();
        // Number and boolean fields fall back to the value a fresh UpdateResult already holds, so
        // an absent key keeps that value; string fields fall back to null instead.
        result.success = data.optBoolean("success", result.success);
        result.forceUpdate = data.optBoolean("forceUpdate", result.forceUpdate);
        result.errorCode = data.optInt("errorCode", result.errorCode);
        result.downloadUrl = data.optString("downloadUrl", null);
        result.fileName = data.optString("fileName", null);
        result.fileSize = data.optLong("fileSize", result.fileSize);
        result.patchSize = data.optLong("patchSize", result.patchSize);
        result.hash = data.optString("hash", null);
        result.mode = data.optInt("mode", result.mode);
        result.title = data.optString("title", null);
        result.content = data.optString("content", null);
        result.priority = data.optInt("priority", result.priority);
        result.extra = data.optString("extra", null);
        result.packageName = data.optString("packageName", null);
        // optJSONObject gives null when "group" is absent or is not an object, and then no group
        // is set on the result.
        JSONObject group = data.optJSONObject("group");
        if (group != null) {
            UpdateGroup updateGroup = new UpdateGroup();
            updateGroup.setTag(group.optString("tag", null));
            List<UpdateItem> items = new ArrayList<UpdateItem>();
            JSONArray array = group.optJSONArray("items");
            // The null check on the array sits in the loop condition, so a missing items array
            // still gives an empty, non-null item list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array; for example, [{...}, 3] gives one item.
                if (json != null) {
                    items.add(parseItem(json));
                }
            }
            updateGroup.setItems(items);
            result.setGroup(updateGroup);
        }
        return result;
    }

    private static UpdateItem parseItem(JSONObject json) {
        UpdateItem item = new UpdateItem();
        item.version = json.optString("version", null);
        item.md5 = json.optString("md5", null);
        item.downloadUrl = json.optString("downloadUrl", null);
        // Unlike the result's numbers, item numbers fall back to a literal 0 rather than to
        // UpdateItem's own defaults.
        item.size = json.optLong("size", 0);
        item.publishTime = json.optLong("publishTime", 0);
        item.title = json.optString("title", null);
        item.changelog = json.optString("changelog", null);
        item.packageName = json.optString("packageName", null);
        JSONArray tags = json.optJSONArray("tags");
        // tags is assigned only when the array exists; otherwise the field keeps whatever the new
        // UpdateItem holds.
        if (tags != null) {
            item.tags = new ArrayList<String>();
            for (int i = 0; i < tags.length(); i++) {
                item.tags.add(tags.optString(i));
            }
        }
        return item;
    }
}
