/*
 * Shapes the OTA query response as parsed by fastjson, with install-strategy codes and the popup,
 * count and quiet-hour defaults that AppUpdateUtils reads from installParams.
 */
package com.milavan.station.update;

public class QueryOtaFlowDTO {

    /**
     * AppUpdateUtils treats only FORCE_UPGRADE and FORCE_CLEAN_UPGRADE as forced; every other code
     * follows the count-limited popup path.
     */
    public static final int NORMAL_UPGRADE = 1;
    public static final int FORCE_UPGRADE = 2;
    public static final int CLEAN_UPGRADE = 3;
    public static final int FORCE_CLEAN_UPGRADE = 4;
    public static final int OPTION_UPGRADE = 5;

    public Data data;

    public static class Data {
        public String flowId;
        public long planId;
        public boolean needUpgrade;
        public String appVersion;
        public String packageUrl;
        public String packageMd5;
        public boolean retry;
        public InstallParams installParams;
    }

    public static class InstallParams {
        public String appType;
        public int remindCount = 5;
        public int installStrategy = NORMAL_UPGRADE;
        public String notifyTitle = "新版本来啦";
        public String releaseNote;
        public String packageName;
        /**
         * Parsed as periods split by ";", begin and end split by "&", hour and minute split by
         * "|"; this default gives two daytime windows, the same ones used when parsing fails.
         */
        public String doNotDisturbPeriod = "10|00&12|00;16|00&18|00";

        public boolean needStartAppAfterUpgrade;

        public boolean keepAliveEnabled;

        public boolean needSlientDownload;

        public boolean needReboot;
        public boolean showHomePageYellowBar;
        /**
         * Daily popup limits refilled into the local record on the first check of each new day.
         */
        public int homeNotifiyCount = 5;
        public int myNotifiyCount = 10;
    }

}
