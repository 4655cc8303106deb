/*
 * Stand-in for the older TBS statistics API. Each event is turned into a UT hit and handed to the
 * UT tracker stand-in.
 */
package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TBS {

    private static String sUserNick;
    private static String sUserId;

    private static void send(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setEventPage(page);
        builder.setProperty(UTHitBuilders.UTHitBuilder.FIELD_EVENT_ID, String.valueOf(eventId));
        builder.setProperty(UTHitBuilders.UTHitBuilder.FIELD_ARG1, arg1);
        builder.setProperty(UTHitBuilders.UTHitBuilder.FIELD_ARG2, arg2);
        builder.setProperty(UTHitBuilders.UTHitBuilder.FIELD_ARG3, arg3);
        builder.setProperties(args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    private static Map<String, String> kv(String... args) {
        Map<String, String> map = new HashMap<>();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                if (arg == null) {
                    continue;
                }
                int eq = arg.indexOf('=');
                if (eq > 0) {
                    map.put(arg.substring(0, eq), arg.substring(eq + 1));
                } else {
                    map.put("arg" + i, arg);
                }
            }
        }
        return map;
    }

    /**
     * The account is only kept: send never adds sUserNick or sUserId to a hit, unlike the real
     * TBS, whose later events then carry that account.
     */
    public static void updateUserAccount(String nick, String userId) {
        sUserNick = nick;
        sUserId = userId;
    }

    public static void uninit() {
        sUserNick = null;
        sUserId = null;
    }

    public static class Adv {
        public static void ctrlClicked(String page, CT type, String control, String... args) {
            send(page, 2101, type + "-" + control, null, null, kv(args));
        }

        public static void ctrlClicked(CT type, String control, String... args) {
            send(null, 2101, type + "-" + control, null, null, kv(args));
        }

        public static void ctrlClickedOnPage(String page, CT type, String control, String... args) {
            ctrlClicked(page, type, control, args);
        }
    }

    public static class Page {
        public static void ctrlClicked(CT type, String control) {
            send(null, 2101, type + "-" + control, null, null, null);
        }

        public static void buttonClicked(String control) {
            ctrlClicked(CT.Button, control);
        }

        public static void itemSelected(CT type, String control, int index) {
            send(null, 2101, type + "-" + control, String.valueOf(index), null, null);
        }
    }

    public static class Ext {
        public static void commitEvent(String page, int eventId, Object arg1) {
            commitEvent(page, eventId, arg1, null, null);
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2) {
            commitEvent(page, eventId, arg1, arg2, null);
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            send(page, eventId, arg1 == null ? null : arg1.toString(), arg2 == null ? null : arg2.toString(),
                    arg3 == null ? null : arg3.toString(), kv(args));
        }

        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            commitEvent(null, eventId, arg1, arg2, arg3, args);
        }

        public static void commitEvent(String eventName, Properties properties) {
            Map<String, String> map = new HashMap<>();
            if (properties != null) {
                for (String name : properties.stringPropertyNames()) {
                    map.put(name, properties.getProperty(name));
                }
            }
            send(null, 19999, eventName, null, null, map);
        }

        public static void commitEventBegin(String eventName, Properties properties) {
            commitEvent(eventName, properties);
        }
    }
}
