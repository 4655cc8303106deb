// Stand-in for the Inside SDK's behavior record (not served by any registry; its fields keep the
// SDK's scrambled names): a = business type, b = kind, c = event id, g = behavior property,
// h = domain, i = ITU set, plus extra parameters added by a(key, value).
package com.alipay.android.phone.inside.log.api.behavior;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavior {
    public String a;
    public BehaviorType b;
    public String c;
    public String g;
    public String h;
    public String i;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return "Behavior{bizType=" + a + ", type=" + b + ", eventId=" + c + ", behaviorPro=" + g
                + ", domain=" + h + ", ituSet=" + i + ", params=" + params + "}";
    }
}
