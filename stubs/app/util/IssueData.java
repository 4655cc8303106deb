// Stand-in for the APM engine's (Tencent Matrix) issue record: the plugin tag (type), a key and
// the JSON details.
package app.util;

import org.json.JSONObject;

public class IssueData {
    private String type;
    private String key;
    private JSONObject data;

    public IssueData() {
    }

    public IssueData(String type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Issue{type=" + type + ", key=" + key + ", data=" + data + "}";
    }
}
