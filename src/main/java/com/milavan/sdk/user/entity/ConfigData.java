/*
 * Nests configuration three levels deep: ConfigData holds a KlitPostmanConfig, which holds a
 * KConfigData with a version number and two text values. Each level's toString includes the next.
 */
package com.milavan.sdk.user.entity;

public class ConfigData {

    /**
     * May be null, in which case toString prints klitPostmanConfig=null.
     */
    public KlitPostmanConfig klitPostmanConfig;

    public static class KConfigData {
        /**
         * An int, so it reads 0 when never set.
         */
        public int version;
        public String milavan_official_tel_title;
        public String milavan_official_tel;
        @Override
        public String toString() {
            return "KConfigData{" +
                    "version=" + version +
                    ", milavan_official_tel_title='" + milavan_official_tel_title + '\'' +
                    ", milavan_official_tel='" + milavan_official_tel + '\'' +
                    '}';
        }
    }


    public static class KlitPostmanConfig {
        public KConfigData data;

        @Override
        public String toString() {
            return "KlitPostmanConfig{" +
                    "data=" + data +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ConfigData{" +
                "klitPostmanConfig=" + klitPostmanConfig +
                '}';
    }

    public static class NewConfig {

    }
}
