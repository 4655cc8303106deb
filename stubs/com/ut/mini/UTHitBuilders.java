/*
 * Stand-in for the user-tracking (UT) analytics SDK: UTHitBuilders, the hit builders.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        public static final String FIELD_PAGE = "PAGE";
        public static final String FIELD_EVENT_ID = "EVENTID";
        public static final String FIELD_ARG1 = "ARG1";
        public static final String FIELD_ARG2 = "ARG2";
        public static final String FIELD_ARG3 = "ARG3";

        private final Map<String, String> mHit = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                if (value == null) {
                    mHit.remove(key);
                } else {
                    mHit.put(key, value);
                }
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    setProperty(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public UTHitBuilder setEventPage(String page) {
            return setProperty(FIELD_PAGE, page);
        }

        public String getProperty(String key) {
            return mHit.get(key);
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    /**
     * A click or other action on a named control (event 2101).
     */
    public static class UTControlHitBuilder extends UTHitBuilder {

        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }

        public UTControlHitBuilder(String pageName, String controlName) {
            setProperty(FIELD_PAGE, pageName);
            setProperty(FIELD_EVENT_ID, "2101");
            setProperty(FIELD_ARG1, pageName == null ? controlName : pageName + "_" + controlName);
        }
    }

    /**
     * A custom event (event 19999) with an optional page and duration.
     */
    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            setProperty(FIELD_EVENT_ID, "19999");
            setProperty(FIELD_ARG1, eventLabel);
        }

        @Override
        public UTCustomHitBuilder setEventPage(String page) {
            super.setEventPage(page);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long duration) {
            setProperty(FIELD_ARG3, String.valueOf(duration));
            return this;
        }
    }
}
