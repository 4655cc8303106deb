// Stand-in for the APM engine's (Tencent Matrix) issue class, imported under this name.
package app.util;

import org.json.JSONObject;

public class c42 extends IssueData {
    public c42() {
    }

    public c42(String type, JSONObject data) {
        super(type, data);
    }
}
