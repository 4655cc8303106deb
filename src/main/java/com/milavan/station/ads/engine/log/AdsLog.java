/*
 * Static logging facade that adds a fixed prefix to every tag and forwards each call to one
 * replaceable IAdsLog sink. The sink starts as an implementation whose methods do nothing, so
 * messages are dropped until setAdsLog installs a real one.
 */
package com.milavan.station.ads.engine.log;

public class AdsLog {
    /**
     * Prepended to each caller tag. For example, tag "Net" reaches the sink as "ADS_ENGINE&Net".
     */
    private static String TAG = "ADS_ENGINE&";

    private static IAdsLog log = new IAdsLog() {
        @Override
        public void d(String tag, String text) {

        }

        @Override
        public void i(String tag, String text) {

        }

        @Override
        public void w(String tag, String text) {

        }

        @Override
        public void e(String tag, String text) {

        }

        @Override
        public void e(String tag, String text, Exception e) {

        }

        @Override
        public void w(String tag, String text, Exception e) {

        }


    };

    /**
     * Each level builds the prefixed tag only when a sink is present.
     */
    public static void d(String tag, String text){
        if (log != null) {
            String tagText = TAG + tag;
            log.d(tagText, text);
        }
    }

    public static void e(String tag, String text){
        if (log != null) {
            String tagText = TAG + tag;
            log.e(tagText, text);
        }
    }

    public static void i(String tag, String text){
        if (log != null) {
            String tagText = TAG + tag;
            log.i(tagText, text);
        }
    }

    /**
     * Replaces the shared sink for all later calls. Passing null turns every logging method into a
     * no-op through its null check.
     */
    public static void setAdsLog(IAdsLog log) {
        AdsLog.log = log;
    }

    public static void w(String tag, String text){
        if (log != null) {
            String tagText = TAG + tag;
            log.w(tagText, text);
        }
    }

    public static void e(String tag, String text, Exception e){
        if (log != null) {
            String tagText = TAG + tag;
            log.e(tagText, text, e);
        }
    }

    public static void w(String tag, String text, Exception e){
        if (log != null) {
            String tagText = TAG + tag;
            log.w(tagText, text, e);
        }
    }
}
