// Stand-in for the AliUser SDK's in-process event: its name and values.
package com.ali.user.mobile.eventbus;

import java.util.Map;

public class Event {
    public final String name;
    public final Map<String, Object> params;

    public Event(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
